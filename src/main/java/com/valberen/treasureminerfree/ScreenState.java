/*
 * Keeps a table of named PopupPanels and tracks which one is current. registerScreen calls onShow
 * as each panel is added, and show calls onUpdate when it makes one current. The overridable hooks
 * here return 0 or do nothing.
 */
package com.valberen.treasureminerfree;

class ScreenState {
   boolean active;
   PopupPanel currentScreen;
   PopupPanelMap screens;

   ScreenState() {
      this.active = false;
      this.currentScreen = null;
      this.screens = (new PopupPanelMap()).init();
   }

   public final void deactivate() {
      this.active = false;
   }

   public final void registerScreen(String name, PopupPanel screen) {
      if(screen != null) {
         screen.onShow();
         this.screens.put(name, screen);
      }

   }

   /**
    * An unknown name leaves the current screen unchanged and returns false. restartAnimation
    * resets the panel's dialog after onUpdate has run.
    */
   public final boolean show(String name, boolean restartAnimation) {
      boolean found = true;
      if(!this.screens.containsKey(name)) {
         found = false;
      } else {
         this.currentScreen = this.screens.get(name);
         this.currentScreen.onUpdate();
         if(restartAnimation) {
            this.currentScreen.transitionTarget.dialog.reset();
         }
      }

      return found;
   }

   public int getResult() {
      return 0;
   }

   public final void activate() {
      this.active = true;
   }

   public final ScreenState init() {
      return this;
   }

   public void onEnter() {}

   public void onExit() {}

   public int getCode() {
      return 0;
   }

   public int getStatus() {
      return 0;
   }
}
