/*
 * Switches the top level between menu (mode 1), startup sequence (mode 0) and game (mode 2); it
 * sits in mode -1 until start selects the menu. update handles the open dialog first and then
 * advances the current mode, and drawFrame draws the mode's screen with any dialog on top. At most
 * one AlertScreen is open at a time. Messages that arrive while one is open wait in messageQueue
 * as SceneRequest records and are shown one by one as closeDialog runs. In game mode, opening a
 * dialog activates the game state and closing the last one deactivates it.
 */
package com.valberen.treasureminerfree;

class SceneManager extends Transition {
   AlertScreen dialog;
   RequestList messageQueue;
   int mode;
   ScreenState menuState;
   StartupSequence gameState;

   SceneManager() {
      this.dialog = null;
      this.messageQueue = (new RequestList()).init();
      this.mode = -1;
      this.menuState = null;
      this.gameState = null;
   }

   /**
    * While a dialog is open the result is always 0. A dialog whose mode has reached -1 is closed
    * here, with its queue discarded.
    */
   public final int getStateValue() {
      int result = 0;
      if(this.dialog != null) {
         if(this.dialog.getMode() == -1) {
            this.closeDialog(true);
         }
      } else {
         if(this.mode == 1) {
            if(this.menuState != null) {
               result = this.menuState.getResult();
            }
         } else if(this.mode == 2 && GameState.gameState != null) {
            result = GameState.gameState.getResult();
         }
      }

      return result;
   }

   /**
    * Never opens a second dialog over an open one; the request is queued with an empty argument
    * instead.
    */
   public final int showMessage(String scene) {
      if(this.dialog != null) {
         this.messageQueue.addLast((new SceneRequest()).configure(scene, "", false));
      } else {
         this.showPrompt(scene, false);
      }
      return 0;
   }

   /**
    * Unlike the other openers, this replaces any open dialog at once, drops everything queued, and
    * does not stop TimedGate.
    */
   public final int showDialog(String scene, StringHolder holder) {
      if(this.dialog != null) {
         this.clearQueue();
      }

      this.dialog = (new AlertScreen()).showAlert(scene, "", false, holder);
      if(this.mode == 2) {
         GameState.gameState.activate();
      }

      return 0;
   }

   /**
    * A new request is dropped, not queued, when the open dialog reports its alert as active.
    */
   public final int queueMessage(String scene, String arg, boolean replace) {
      if(this.dialog != null) {
         if(!this.dialog.isAlertActive()) {
            this.messageQueue.addLast((new SceneRequest()).configure(scene, arg, replace));
         }
      } else {
         this.dialog = (new AlertScreen()).showAlert(scene, arg, replace, null);
         TimedGate.stop();
         if(this.mode == 2) {
            GameState.gameState.activate();
         }
      }

      return 0;
   }

   public final int showPrompt(String scene, boolean replace) {
      if(this.dialog != null) {
         if(!this.dialog.isAlertActive()) {
            this.messageQueue.addLast((new SceneRequest()).configure(scene, "", replace));
         }
      } else {
         this.dialog = (new AlertScreen()).showAlert(scene, "", replace, null);
         TimedGate.stop();
         if(this.mode == 2) {
            GameState.gameState.activate();
         }
      }

      return 0;
   }

   /**
    * With discardQueue false, the next queued request opens immediately, so the game state stays
    * active until the queue runs dry.
    */
   public final int closeDialog(boolean discardQueue) {
      this.dialog = null;
      if(discardQueue) {
         this.messageQueue.clear();
         if(this.mode == 2) {
            GameState.gameState.deactivate();
         }
      } else if(this.messageQueue.count() > 0) {
         // Show the next queued message
         SceneRequest next = this.messageQueue.first();
         this.messageQueue.remove(next);
         this.dialog = (new AlertScreen()).showAlert(next.scene, next.arg, next.replace, null);
      } else if(this.mode == 2) {
         GameState.gameState.deactivate();
      }

      return 0;
   }

   @Override
   public final void drawFrame(float delta) {
      int mode = this.mode;
      if(mode == 1) {
         if(this.menuState != null) {
            this.menuState.getStatus();
         }
      } else if(mode == 0) {
         if(GameState.imageAssets != null) {
            GameState.imageAssets.draw();
         }

         if(this.menuState != null) {
            this.menuState.getStatus();
         }
      } else if(mode == 2 && GameState.gameState != null) {
         GameState.gameState.getStatus();
      }

      if(this.dialog != null) {
         this.dialog.render();
      }

   }

   /**
    * For mode 0, option picks the flag passed to StartupSequence.start. Entering mode 2 drops the
    * menu screen and calls onExit on the game state. Other mode values change nothing.
    */
   public final void setMode(int newMode, int option) {
      if(newMode == 1) {
         this.menuState = (new MenuScreen()).open();
         this.mode = 1;
      } else if(newMode == 0) {
         TimedGate.stop();
         this.mode = 0;
         if(option != 0) {
            this.gameState = (new StartupSequence()).start(true);
         } else {
            this.gameState = (new StartupSequence()).start(false);
         }
      } else if(newMode == 2) {
         TimedGate.stop();
         if(this.menuState != null) {
            this.menuState = null;
         }

         this.mode = 2;
         GameState.gameState.onExit();
      }
   }

   public final SceneManager initialize() {
      super.begin();
      return this;
   }

   @Override
   public final void start() {
      this.setMode(1, 0);
   }

   public final void clearQueue() {
      this.messageQueue.clear();
   }

   public final boolean isDialogOpen() {
      return this.dialog != null;
   }

   @Override
   public final void update() {
      if(this.dialog != null) {
         // Outcome 1 runs the dialog's action and -1 its alert type. Both are read before
         // closeDialog, because closing may replace this.dialog with the next queued one.
         int outcome = this.dialog.update();
         if(outcome != 0) {
            if(outcome == 1) {
               int action = this.dialog.getAction();
               this.closeDialog(false);
               MenuActions.handleAction(action);
            } else if(outcome == -1) {
               int alertType = this.dialog.getAlertType();
               this.closeDialog(false);
               if(alertType > 0) {
                  MenuActions.handleToggle(alertType);
               }
            }
         }
      }

      int mode = this.mode;
      if(mode == 1) {
         if(this.menuState != null) {
            int code = this.menuState.getCode();
            if(code == 1) {
               this.setMode(0, 0);
            } else if(code == 2) {
               this.setMode(0, 1);
            }
         }
      } else if(mode == 0) {
         if(this.menuState != null) {
            this.menuState.getCode();
         }

         // A result of -1 from the startup sequence means it has finished, and the game takes
         // over.
         if(this.gameState.processNext() == -1) {
            this.setMode(2, 0);
         }
      } else if(mode == 2 && GameState.gameState.getCode() == -1) {
         this.setMode(1, 0);
         GameState.gameState = null;
         TimedGate.updateTimer(true);
      }

   }

   @Override
   public final void end() {}
}
