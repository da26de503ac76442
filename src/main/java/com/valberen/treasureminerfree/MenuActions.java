package com.valberen.treasureminerfree;

class MenuActions {
   static int selectedSlot = 0;

	/**
	 * Routes menu action ids. Unknown ids and 107 do nothing. Actions 11, 119 and 120 all open the
	 * info dialog.
	 */
	public static void handleAction(int actionId) {
		if(actionId == 99) {
			AppHolder.menu.close();
		} else if(actionId == 1) {
			if(Dialogs.mainDialog != null) {
				Dialogs.mainDialog.open();
			}
		} else if(actionId == 11) {
			if(Dialogs.infoDialog != null) {
				Dialogs.infoDialog.open();
			}
		} else if(actionId == 88) {
			openFacebook();
		} else if(actionId == 89) {
			openTwitter();
		} else if(actionId == 90) {
			Browser.open("http://www.youtube.com/ExampleChannel");
		} else if(actionId == 100) {
			HelpTracker.start();
		} else if(actionId == 101) {
			AppHolder.menu.openMore();
		} else if(actionId == 199) {
			// Clears only a slot that exists. The slot is the one chosen earlier through
			// selectSlot.
			if(AppHolder.game.saveSlots.hasSlot(selectedSlot)) {
				AppHolder.game.saveSlots.clearSlot(selectedSlot);
				Ticks.arm();
			}
		} else if(actionId == 107) {
		} else if(actionId == 108) {
			AppHolder.game.onResume();
			if(Dialogs.resumeDialog != null) {
				Dialogs.resumeDialog.open();
			}
		} else if(actionId == 109) {
			AppHolder.menu.overlay.show();
		} else if(actionId == 110) {
			// Claims the reward before leaving the app for the page.
			BonusFlags.claimReward(120);
			openFacebook();
		} else if(actionId == 119) {
			if(Dialogs.infoDialog != null) {
				Dialogs.infoDialog.open();
			}
		} else if(actionId == 120) {
			if(Dialogs.infoDialog != null) {
				Dialogs.infoDialog.open();
			}
		}
	}

   public static void handleEvent(int eventId) {
      if(eventId == 99) {
         AppHolder.game.onConfirm();
         Transition.setActive(false);
      } else if(eventId == 98) {
         AppHolder.game.onDecline();
         Transition.setActive(false);
      }

   }

   public static void handleToggle(int toggleMode) {
      if(toggleMode == 1) {
         Transition.setActive(true);
      } else if(toggleMode == 2) {
         Transition.setActive(false);
      }

   }

   /**
    * Stores the slot before the confirm dialog opens, so action 199 knows which slot to clear.
    */
   public static void selectSlot(int slotIndex) {
      selectedSlot = slotIndex;
      Dialogs.slotDialog.createDialog("clearslot", false);
  }

   public static void openFacebook() {
	   // Uses the app scheme when the app is installed, and the web page otherwise.
	   if(AppCheck.isInstalled("com.facebook.katana")) {
		   Browser.open("fb://page/000000000000000");
	   } else {
		   Browser.open("http://www.facebook.com/examplepage");
	   }

   }

   public static void openTwitter() {
      if(AppCheck.isInstalled("com.twitter.android")) {
         Browser.open("twitter://user?screen_name=ExampleHandle");
      } else {
         Browser.open("http://twitter.com/ExampleHandle");
      }

   }
}
