/*
 * Animates one scene item from a start offset to an end offset, both taken relative to the item's
 * base position, along one of five easing curves. configure stores the parameters and reuses
 * inherited fields: pointerX holds the item index, pointerY the delay and pointerIndex the
 * duration. onRelease turns the offsets into absolute start and target points and precomputes the
 * arc constants. onMove and onPress only read those results, so onRelease has to run before them.
 * onMove then places the item once per call and returns true when the move is over.
 */
package com.valberen.treasureminerfree;

class MoveTween extends InputHandler {
   int startX = 0;
   int startY = 0;
   int endX = 0;
   int endY = 0;
   int easing = 0;
   float arcAngle = 0.0F;
   int baseX = 0;
   int baseY = 0;
   int targetX = 0;
   int targetY = 0;
   float deltaX = 0.0F;
   float deltaY = 0.0F;
   float arcScaleX = 0.0F;
   float arcScaleY = 0.0F;
   float arcOffsetX = 0.0F;
   float arcOffsetY = 0.0F;
   float arcPhase = 0.0F;

   /**
    * The persist flag is kept in pressed; onRelease reads it. Returns this so the call can be
    * chained.
    */
   public final MoveTween configure(int targetIndex, int startX, int endX, int startY, int endY, int delayMs, int durationMs, int easing, float arcAngle, boolean persist) {
      super.self();
      this.pointerX = targetIndex;
      this.startX = startX;
      this.endX = endX;
      this.startY = startY;
      this.endY = endY;
      this.easing = easing;
      this.arcAngle = arcAngle;
      this.pointerY = delayMs;
      this.pointerIndex = durationMs;
      this.pressed = persist;
      return this;
   }

   @Override
   public final void onPress(SceneView view) {
      view.items[pointerX].x = targetX;
      view.items[pointerX].y = targetY;
   }

   @Override
   public final boolean onMove(SceneView view, int elapsed) {
      // Time is counted from the end of the delay. Before the delay has passed, the item is not
      // touched.
      int elapsedMs = elapsed - pointerY;
      if(elapsedMs < 0) {
         return false;
      } else if(elapsedMs >= pointerIndex) {
         view.items[pointerX].x = targetX;
         view.items[pointerX].y = targetY;
         return true;
      } else {
         // For example, a duration of 400 with 100 ms past the delay gives t = 0.25; t stays in
         // [0, 1) here.
         float t = 1.0F * elapsedMs / pointerIndex;
         float x;
         float y;
         if(easing == 0) {
            x = deltaX * t;
            y = deltaY * t;
         } else if(easing == 1) {
            float angle = 90.0F * t;
            x = deltaX * (float)Math.sin(angle * ArrayUtil.degreesToRadians);
            y = deltaY * (float)Math.sin(angle * ArrayUtil.degreesToRadians);
         } else if(easing == 2) {
            float angle = 90.0F * t + 90.0F;
            x = deltaX - deltaX * (float)Math.sin(angle * ArrayUtil.degreesToRadians);
            y = deltaY - deltaY * (float)Math.sin(angle * ArrayUtil.degreesToRadians);
         } else if(easing == 3) {
            float angle = arcPhase * t;
            x = arcScaleX * (float)Math.sin(angle * ArrayUtil.degreesToRadians);
            y = arcScaleY * (float)Math.sin(angle * ArrayUtil.degreesToRadians);
         } else if(easing == 4) {
            float progressAngle = arcPhase * t;
            float remainingAngle = arcPhase - progressAngle;
            x = arcScaleX - arcOffsetX - arcScaleX * (float)Math.sin(remainingAngle * ArrayUtil.degreesToRadians);
            y = arcScaleY - arcOffsetY - arcScaleY * (float)Math.sin(remainingAngle * ArrayUtil.degreesToRadians);
         } else {
            x = 0.0F;
            y = 0.0F;
         }

         // The float offset is truncated toward zero only after the base is added.
         view.items[pointerX].x = (int)(x + (float)baseX);
         view.items[pointerX].y = (int)(y + (float)baseY);
         return false;
      }
   }

   @Override
   public final void onRelease(SceneView view) {
      // Offsets resolve against the item's layout base rather than its current x/y, so every run
      // starts from the same spot.
      int ownerX = view.items[pointerX].baseX;
      int ownerY = view.items[pointerX].baseY;
      baseX = startX + ownerX;
      baseY = startY + ownerY;
      targetX = endX + ownerX;
      targetY = endY + ownerY;
      deltaX = (float)(targetX - baseX);
      deltaY = (float)(targetY - baseY);
      // Outside 0..90 the arc fields keep their previous values; they start at 0, in which case
      // easings 3 and 4 hold the item at the start point.
      if(arcAngle >= 0.0F && arcAngle <= 90.0F) {
    	  arcScaleX = deltaX / (float)Math.sin(arcAngle * ArrayUtil.degreesToRadians);
    	  arcScaleY = deltaY / (float)Math.sin(arcAngle * ArrayUtil.degreesToRadians);
    	  arcOffsetX = arcScaleX - deltaX;
    	  arcOffsetY = arcScaleY - deltaY;
    	  arcPhase = 90.0F - arcAngle + 90.0F;
      }

      // The pressed flag, named persist in configure, snaps the item to the start point right
      // away.
      if(pressed) {
         view.items[pointerX].x = baseX;
         view.items[pointerX].y = baseY;
      }

   }
}
