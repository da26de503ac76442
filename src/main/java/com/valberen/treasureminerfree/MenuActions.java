package com.valberen.treasureminerfree;

class MenuActions {
   static int selectedSlot = 0;

	/**
	 * Routes menu action ids. Unknown ids and 107 do nothing.
	 */
	public static void handleAction(int actionId) {
		if(actionId == 99) {
			GameState.gameState.requestExit();
		} else if(actionId == 1 || actionId == 11) {
			// The main and info dialog objects of actions 1, 11, 119 and 120 do not exist in this
			// build; these actions do nothing.
		} else if(actionId == 88) {
			openFacebook();
		} else if(actionId == 89) {
			openTwitter();
		} else if(actionId == 90) {
			AssetLoader2.openUrl("http://www.youtube.com/ExampleChannel");
		} else if(actionId == 100) {
			HelpTracker.start();
		} else if(actionId == 199) {
			// Clears only a slot that exists. The slot is the one chosen earlier through
			// selectSlot.
			if(GameState.soundAssets.screen.hasEntry(selectedSlot)) {
				GameState.soundAssets.screen.removeEntry(selectedSlot);
				OneShotFlag.arm();
				// The cleared slot stays cleared after a restart.
				GameState.soundAssets.screen.saveProgress();
			}
		} else if(actionId == 107) {
		} else if(actionId == 108) {
			GameState.gameState.resetToMain();
		} else if(actionId == 110) {
			// Claims the reward before leaving the app for the page.
			BonusFlags.claimReward(120);
			// The open shop refreshes its buttons for the claimed reward.
			if(GameState.gameState.currentScreen != null) {
				GameState.gameState.currentScreen.onHide(110);
			}
			openFacebook();
		} else if(actionId == 131) {
			// A "deconst*" question confirmed: the pending deconstruction runs anyway.
			GameState.gameState.retryPendingAction();
		}
	}

   public static void handleEvent(int eventId) {
      if(eventId == 99) {
         GameState.gameState.retryPendingAction();
         TimedGate.stop();
      } else if(eventId == 98) {
         GameState.gameState.actionPending = false;
         TimedGate.stop();
      }

   }

   public static void handleToggle(int toggleMode) {
      if(toggleMode == 1) {
         TimedGate.start();
      } else if(toggleMode == 2) {
         TimedGate.stop();
      }

   }

   /**
    * Stores the slot before the confirm dialog opens, so action 199 knows which slot to clear.
    */
   public static void selectSlot(int slotIndex) {
      selectedSlot = slotIndex;
      App.highScores.showPrompt("clearslot", false);
  }

   public static void openFacebook() {
	   // Uses the app scheme when the app is installed, and the web page otherwise.
	   if(DeviceUtils.isPackageInstalled("com.facebook.katana")) {
		   AssetLoader2.openUrl("fb://page/000000000000000");
	   } else {
		   AssetLoader2.openUrl("http://www.facebook.com/examplepage");
	   }

   }

   public static void openTwitter() {
      if(DeviceUtils.isPackageInstalled("com.twitter.android")) {
         AssetLoader2.openUrl("twitter://user?screen_name=ExampleHandle");
      } else {
         AssetLoader2.openUrl("http://twitter.com/ExampleHandle");
      }

   }
}
