/*
 * Turns the player's depth into a HUD temperature gauge. maxDepth is the "depth" upgrade value of
 * the "gtemp" item. updateTemperature converts depth to a percentage of it, sets the gauge frame
 * and a colour texture that blinks in the hottest band, and keeps any excess beyond 100 percent as
 * overflow, which applyOverflow turns into a tool drain. requestReset sets a static flag so that
 * the next init raises that item's level before reading the depth. init must run before
 * updateTemperature, since maxDepth stays 0 until loadDepth.
 */
package com.valberen.treasureminerfree;

class TemperatureGauge {
   static boolean resetPending = false;
   ItemDef tempData = null;
   int maxDepth = 0;
   int surfaceLevel = 0;
   int overflow = 0;
   int lastLevel = -1;
   boolean warning = false;
   int warningStart = 0;
   int warningState = -1;

   public static void requestReset() {
      resetPending = true;
   }

   public final int loadDepth() {
      this.maxDepth = this.tempData.getUpgradeValue("depth");
      this.surfaceLevel = 0;
      return 0;
   }

   /**
    * Example with maxDepth 50: depth 30 gives 60 percent, level 60 and state 1. Depth 60 gives
    * 120, so overflow is 20 and level stays 100. The method returns the level, which is 0 at the
    * surface.
    */
   public final int updateTemperature(SceneView view, int depth) {
      int level = 100;
      // at the surface the gauge is read once more, so a ride or respawn from a hot row leaves no overflow
      if(depth == this.surfaceLevel && this.lastLevel == 0) {
         level = 0;
      } else {
         int percent = depth * 100 / this.maxDepth;
         // past full scale the gauge stays at 100 and the excess is kept as overflow
         if(percent > 100) {
            percent -= 100;
            this.overflow = percent;
         } else {
            this.overflow = 0;
            level = percent;
         }

         if(this.lastLevel != level) {
            this.lastLevel = level;
            view.setItemFrame("hudtemperature", level);
         }

         // Integer bands: 0 to 32 give state 0, 33 to 65 give 1, and 66 to 100 give 2, because 99
         // and 100 divide to 3 and are folded back to 2.
         int state = level / 33;
         if(state == 3) {
            state = 2;
         }

         // in the hottest band the line blinks between states 2 and 3
         if(state == 2) {
            if(!this.warning) {
               this.warning = true;
               this.warningStart = Engine.currentTimeMs;
               state = 3;
            } else if(Engine.currentTimeMs - this.warningStart >= 600) {
               this.warningStart = Engine.currentTimeMs;
               if(this.warningState == 3) {
                  state = 2;
               } else {
                  state = 3;
               }
            } else {
               state = this.warningState;
            }
         } else {
            this.warning = false;
         }

         if(state != this.warningState) {
            this.warningState = state;
            if(this.warningState == 3) {
               view.setItemTexture("hudtemperature", "hudenergyline4");
            } else {
               // State 0 shows "hudenergyline3", 1 shows "hudenergyline2", 2 shows
               // "hudenergyline1", and state 3 uses "hudenergyline4" set above.
               view.setItemTexture("hudtemperature", "hudenergyline" + String.valueOf(4 - (this.warningState + 1)));
            }
         }
      }

      return level;
   }

   public final void resetTemp() {
      this.tempData.raiseLevel(2);
      this.loadDepth();
   }

   public final TemperatureGauge init() {
      this.tempData = ItemDef.findByName("gtemp");
      if(resetPending) {
         resetPending = false;
         this.resetTemp();
      }

      this.loadDepth();
      return this;
   }

   /**
    * When overflow is positive, it spawns an effect at the pixel centre of the player's tile
    * position and drains that overflow percentage from the tool. It returns whether it did so and
    * does not reset overflow itself.
    */
   public final boolean applyOverflow() {
      if(this.overflow > 0) {
         GameState.gameState.spawnDigEffect((int)(GameState.gameState.player.tileX * TileMap.tileSize + GameState.gameState.player.spriteWidth * 0.5F), (int)(GameState.gameState.player.tileY * TileMap.tileSize + GameState.gameState.player.spriteHeight * 0.5F));
         GameState.gameState.player.tool.drainPercent(this.overflow);
         return true;
      } else {
         return false;
      }
   }
}
