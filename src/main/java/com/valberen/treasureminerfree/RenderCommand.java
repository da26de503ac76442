/*
 * Holds one deferred draw request: a setter picks a kind and an asset name, and draw later
 * dispatches on that kind. Sprite names are checked against Engine.imgAtlas, and animation and
 * text names against Engine.textureMap. A missing name falls back to kind 0, which draws nothing.
 */
package com.valberen.treasureminerfree;

class RenderCommand {
   // 0 none, 1 sprite, 2 animation frame, 3 text image, 4 panel, 5 effect, 6 notice
   int type;
   String assetName;
   int frame;

   RenderCommand() {
      this.type = 0;
      this.assetName = "";
      this.frame = 0;
   }

   public final RenderCommand init() {
      return this;
   }

   public final void setSprite(String name) {
      this.type = 1;
      this.assetName = name;
      if(!Engine.imgAtlas.containsKey(this.assetName)) {
         this.type = 0;
      }

   }

   /**
    * frame is stored even when the name is rejected, but only kind 2 passes it on to the draw.
    */
   public final void setAnimation(String name, int frame) {
      this.type = 2;
      this.assetName = name;
      this.frame = frame;
      if(!Engine.textureMap.containsKey(this.assetName)) {
         this.type = 0;
      }

   }

   public final void setEffect() {
      this.type = 5;
   }

   public final void setText(String name) {
      this.type = 3;
      this.assetName = name;
      if(!Engine.textureMap.containsKey(this.assetName)) {
         this.type = 0;
      }

   }

   public final void setPanel() {
      this.type = 4;
   }

   public final void setNotice() {
      this.type = 6;
   }

   public final void clear() {
      this.type = 0;
   }

   /**
    * Kind 4 touches the HUD instead of drawing, and kind 5 renders the current tile set. Kind 6
    * has no branch here, so a notice draws nothing; the result is 0 in every case.
    */
   public final int draw() {
      if(this.type != 0) {
         int type = this.type;
         if(type == 1) {
            Graphics.drawSimple(Engine.imgAtlas.get(this.assetName), 0.0F, 0.0F, 0);
         } else if(type == 3) {
            Graphics.drawSimple(Engine.textureMap.get(this.assetName), 0.0F, 0.0F, 0);
         } else if(type == 2) {
            Graphics.drawSimple(Engine.textureMap.get(this.assetName), 0.0F, 0.0F, this.frame);
         } else if(type == 4) {
            if(GameState.gameState.hudInput != null) {
               GameState.gameState.hudInput.setAlpha();
            }
         } else if(type == 5 && TileSet.current != null) {
            TileSet.current.render();
         }
      }

      return 0;
   }
}
