/*
 * Holds one queued dialog request: the scene name, its argument and the replace flag passed on to
 * AlertScreen.showAlert.
 */
package com.valberen.treasureminerfree;

class SceneRequest {
   String scene;
   String arg;
   boolean replace;

   SceneRequest() {
      this.scene = "";
      this.arg = "";
      this.replace = false;
   }

   public final SceneRequest configure(String scene, String arg, boolean replace) {
      this.scene = scene;
      this.arg = arg;
      this.replace = replace;
      return this;
   }
}
