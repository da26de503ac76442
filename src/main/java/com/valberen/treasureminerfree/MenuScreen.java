package com.valberen.treasureminerfree;

import com.cerberus.LangUtil;

/*---------------------------------------------
class MenuScreen {
---------------------------------------------*/
class MenuScreen extends ScreenState {

	// ui scene
	SceneView scene = null;

	// screen state
	int state = 1;

	// values
	static ImageInfo background;				// background image
	/**
	 * Set to true before open() to start in the intro state (11) instead of the main menu; open()
	 * clears it once the intro state is entered, so the intro plays only once per request.
	 */
	static boolean introPending;			// show intro pending
	/**
	 * Consumed only by getCode() while the shop (state 4) is showing and no dialog is open; the
	 * shop is then rebuilt and the flag reset, so a request made in any other state waits until
	 * the shop is next shown.
	 */
	static boolean restoreRequested;		// restore requested

	/*------------------------------
	restore - show the store widget
	------------------------------*/
	public static void requestRestore () {
		// set flag
		MenuScreen.restoreRequested = true;
	}

	/*-----------------------------
	change state
	-----------------------------*/
	public final void changeState (int state) {
		// remember old state
		int old_state = this.state;

		/* reset widgets */
		this.scene.enableItem("ilogo");							// enable logo
		// Group 30 is only activated by state 13, but it is switched off on every change so the
		// security widgets cannot stay visible after leaving that state.
		this.scene.deactivateGroup(30);							// disable dialog widgets

		// disable current widgets of state
		if (old_state == 11) {
			// disable intro widgets
			this.scene.deactivateGroup(8);
		}
		else if (old_state == 1) {
			// disable widgets
			this.scene.deactivateGroup(1);
		}
		else if (old_state == 3) {
			// disable widgets
			this.scene.deactivateGroup(3);
		}
		else if (old_state == 2) {
			// disable widgets
			this.scene.deactivateGroup(3);
			// State 2 shares group 3 with states 3, 4 and 13, so each of them deactivates group 3
			// plus its own extra group when left.
			this.scene.deactivateGroup(12);
		}
		else if (old_state == 4) {
			// disable widgets
			this.scene.deactivateGroup(3);
			// Group 18 is the shop-only group, activated only when entering state 4.
			this.scene.deactivateGroup(18);
		}
		else if (old_state == 12) {
			// custom widget off
			this.prepareSettingsWidgets();
		}
		else if (old_state == 13) {
			// disable widgets
			this.scene.deactivateGroup(3);
		}

		// change state
		this.state = state;

		// enable new screen
		if (this.state == 11) {
			// enable intro
			this.scene.openDialog("introin");					// start intro scene
		}
		else if (this.state == 12) {
			// custom widgets
			this.populateSettings();
		}
		else if (this.state == 2) {
			// enable widgets
			this.scene.activateGroup(3, false);
			// unload data
			if (BuildMode.phase == 1 || BuildMode.phase == 3) {
				// Only phases 1 and 3 unload storage on entering the slot list; open() unloads the
				// same id in every phase.
				GameState.soundAssets.screen.setWorld(101);
			}

			// enable widgets group
			this.scene.activateGroup(12, false);
			// enable slots
			this.populateSlots();
		}
		else if (this.state == 1) {
			// enable widgets
			this.scene.activateGroup(2, false);
			// Main menu uses groups 2 and 1, but leaving state 1 only deactivates group 1, so
			// group 2 stays active under the other states.
			this.scene.activateGroup(1, false);
			// slots
			this.populateMainMenu();
		}
		else if (this.state == 3) {
			// enable widgets group
			this.scene.activateGroup(3, false);
			// menu items
			this.populateUpgrades();
		}
		else if (this.state == 4) {
			// enable widgets group
			this.scene.activateGroup(3, false);
			// Order matters for the shop: the shared group 3 comes first, then the shop group, and
			// populateShop() then overwrites the shared slot widgets.
			this.scene.activateGroup(18, false);
			// menu items
			this.populateShop();
		}
		else if (this.state == 13) {
			// enable widgets group
			this.scene.activateGroup(3, false);
			// Group 30 is the one changeState() deactivates on every call, so it is visible only
			// while state 13 is current.
			this.scene.activateGroup(30, false);
			// menu items
			this.populateSecurity();
		}
	}

	/*-----------------------------
	get result code
	-----------------------------*/
	@Override
	public final int getResult () {
		/* screen finished */
		int result = 0;

		// check state
		if (this.state == 1) {
			// exit
			result = -1;
		}
		else if (this.state == 12) {
			// back to main menu
			this.changeState(1);
		}
		else if (this.state == 2) {
			// back to main menu
			this.changeState(1);
		}
		else if (this.state == 3) {
			// back to main menu
			this.changeState(1);
		}
		else if (this.state == 13 || this.state == 4) {
			// back to main menu
			this.changeState(1);
		}

		// finished
		return result;
	}

	/*-----------------------------
	handle slot click
	-----------------------------*/
	public final int handleClick (int slot) {
		// default result
		int result = 2;
		// Snapshot taken because the state-2 branch calls load(), which must not change which
		// branch runs.
		int current_state = this.state;

		// Result codes: 2 = leave menu with an existing save, 1 = leave with an empty slot, 0 =
		// stay in the menu. Only state 2 can return non-zero.
		if (current_state == 2) {
			// select save slot
			GameState.soundAssets.onEvent(slot);
			// no savegame in this slot
			if (!GameState.soundAssets.screen.hasEntry(slot)) {
				// The slot is loaded first and only then checked, so an empty slot is still
				// selected before the caller leaves with code 1.
				result = 1;
			}
		}
		else {
			// Slot numbers are 1-based while queue is 0-based, so slot 1 maps to queue[0]; a slot
			// above the queue length throws.
			if (current_state == 3) {
				// activate upgrade
				DelayedAction.queue[slot - 1].execute();
			}
			else if (current_state == 13) {
				// open privacy policy
				if (slot == 2) {
					// Language id 1 gets the first policy address, every other id the second.
					if (Language.getId() == 1) {
						AssetLoader2.openUrl("https://www.iubenda.com/privacy-policy/00000001");
					}
					else {
						AssetLoader2.openUrl("https://www.iubenda.com/privacy-policy/00000002");
					}
				}
			}
			else if (current_state == 4) {
				if (slot == 1) {
					// buy product
					if (GameState.fontAssets.isPurchased("biglatern")) {
						// An owned product is reported and no new purchase is started.
						App.highScores.showPrompt("shopallreadypurchased", false);
					}
					else if (GameState.fontAssets.checkProduct("biglatern") == 11) {
						// purchase() returning 11 is treated as a started purchase; any other
						// value shows the generic error.
						App.highScores.showDialog("shopwaitpurchase", new ShopResultAction().init());
					}
					else {
						// Any result of purchase() other than 11 ends here, including the case
						// where nothing was started.
						App.highScores.showPrompt("shoperror2", false);
					}
				}
				else if (slot == 2) {
					// buy product
					if (GameState.fontAssets.isPurchased("moneyboost")) {
						// Same flow as slot 1, for the second product.
						App.highScores.showPrompt("shopallreadypurchased", false);
					}
					else if (GameState.fontAssets.checkProduct("moneyboost") == 11) {
						// Same started-purchase value 11 as for slot 1.
						App.highScores.showDialog("shopwaitpurchase", new ShopResultAction().init());
					}
					else {
						// Any other purchase() result shows the generic error dialog.
						App.highScores.showPrompt("shoperror2", false);
					}
				}
				else if (slot == 3) {
					// restore purchases
					if (GameState.fontAssets.isPurchased("biglatern")) {
						// Restore is skipped only when the first product is owned; owning only the
						// second product still allows a restore.
						App.highScores.showPrompt("shoprestorenotneeded", false);
					}
					else if (GameState.fontAssets.restorePurchases() == 0) {
						// restore() returning 0 means the restore was started; this is unlike
						// purchase(), where 11 means started.
						App.highScores.showDialog("shopwaitrestore", new ShopResultAction().init());
					}
					else {
						// Any non-zero restore() result shows the generic error dialog.
						App.highScores.showPrompt("shoperror2", false);
					}
				}
			}
			// Every state other than 2 keeps the player in the menu, whatever the slot or shop
			// outcome.
			result = 0;
		}

		// Unknown states and unknown slots fall through to 0, except in state 2 where the default
		// is 2.
		return result;
	}

	/*-----------------------------
	enter
	-----------------------------*/
	@Override
	public final void onEnter () {
		/* called upon entering the screen from another */
	}

	/*-----------------------------
	exit
	-----------------------------*/
	@Override
	public final void onExit () {
		/* called upon leaving the screen to go to another */
	}

	/*-----------------------------
	update
	-----------------------------*/
	@Override
	public final int getCode () {
		/* create screen-specific payload and execute it */
		int code = 0;

		/* check for active dialog */
		if (App.highScores.dialog == null) {
			// check for pending slot refresh
			if (this.state == 2 && OneShotFlag.consumePending()) {
				// reload slots
				this.populateSlots();
			}

			// check if restore was requested
			if (MenuScreen.restoreRequested && this.state == 4) {
				// reset flag
				MenuScreen.restoreRequested = false;
				// refresh shop layout
				this.populateShop();
			}

			// normalize touched position
			Engine.normalizeTouch(this.scene.camX, this.scene.camY, this.scene.guiOffX, this.scene.guiOffY);

			// process scene element
			this.scene.update();

			// handle clicked gui event
			if (Engine.eventPending == true) {
				// check event type
				if (Engine.eventId == 4) {
					// check for custom event
					String event_name = Engine.eventName;
					// The intro is a chain of two dialogs: the close event of the first opens the
					// second, and the close of the second switches to the main menu.
					if (event_name.compareTo("introin") == 0) {
						// clear event
						Engine.clearEvent();

						// continue with intro scene
						this.scene.openDialog("introin2");
					}
					else if (event_name.compareTo("introin2") == 0) {
						// disabel custom widget
						this.changeState(1);

						// clear event
						Engine.clearEvent();
						// reset buttons
						Engine.touchReleased = false;
						// Touch flags are reset so the release that closed the intro is not taken
						// as a click in the main menu.
						Engine.touchDown = false;
					}

					// clear event
					Engine.clearEvent();
				}
				else if (Engine.eventId == 1) {
					// get eventname
					String event_name = Engine.eventName;
					// check event
					if (event_name.compareTo("btnmenu1") == 0) {
						// clear event
						Engine.clearEvent();

						// there is no savegame
						if (!GameState.soundAssets.screen.hasEntry(1)) {
							// select first slot
							GameState.soundAssets.onEvent(1);
							// show developer load
							this.showDevLoad();

							// leave menu
							code = 1;
						}
						else {
							// With a save in slot 1 the player picks a slot; with no save the game
							// starts at once on slot 1.
							this.changeState(2);
						}
					}
					else if (event_name.compareTo("btnmenu2") == 0) {
						// clear event
						Engine.clearEvent();

						// Menu button 2 does nothing in phases 2 and 3.
						if (BuildMode.phase != 2 && BuildMode.phase != 3) {
							// show developer load
							this.showDevLoad();

							// leave menu
							code = 2;
						}
					}
					else if (event_name.compareTo("btnflashad") == 0) {
						// clear event
						Engine.clearEvent();

						// show ad banner
						TimedGate.showFlashAd();
					}
					else if (event_name.compareTo("btnplayservice") == 0) {
						// clear event
						Engine.clearEvent();
					}
					else if (event_name.compareTo("btnleaderboard") == 0) {
						// clear event
						Engine.clearEvent();

						// show leaderboards
						Social.showLeaderboard();
					}
					else if (event_name.compareTo("btnachievement") == 0) {
						// clear event
						Engine.clearEvent();

						// show achievements
						Social.showAchievements();
					}
					else if (event_name.compareTo("btnmenugc") == 0) {
						// clear event
						Engine.clearEvent();
					}
					else if (event_name.compareTo("btnmaingc") == 0) {
						// clear event
						Engine.clearEvent();
					}
					else if (event_name.compareTo("btnmenuinshop") == 0) {
						// clear event
						Engine.clearEvent();

						// check billing support
						if (GameState.fontAssets.isStoreAvailable()) {
							// The shop opens only when billing is supported; otherwise an error is
							// shown if billing failed, or an unavailable notice if it is simply
							// not offered.
							this.changeState(4);
						}
						else {
							if (GameState.fontAssets.isStoreError()) {
								App.highScores.showPrompt("shoperror1", false);
							}
							else {
								App.highScores.showPrompt("shopunavailable", false);
							}
						}
					}
					else if (event_name.compareTo("showproduct1") == 0) {
						// clear event
						Engine.clearEvent();

						// show product details
						App.highScores.showPrompt("product1", false);
					}
					else if (event_name.compareTo("showproduct2") == 0) {
						// clear event
						Engine.clearEvent();

						// show product details
						App.highScores.showPrompt("product2", false);
					}
					else if (event_name.compareTo("btnmenu3") == 0) {
						// clear event
						Engine.clearEvent();

						this.changeState(3);
					}
					else if (event_name.compareTo("btnnews") == 0) {
						// clear event
						Engine.clearEvent();

						// show whats new dialog
						App.highScores.showPrompt("infowhatsnew", false);
					}
					else if (event_name.compareTo("btntwitter") == 0) {
						// clear event
						Engine.clearEvent();

						// open twitter panel
						App.highScores.showPrompt("twitter", false);
					}
					else if (event_name.compareTo("btnbuy") == 0) {
						// clear event
						Engine.clearEvent();

						// show full version links
						App.highScores.showPrompt("lite/viewfull", false);
					}
					else if (event_name.compareTo("btnyoutube") == 0) {
						// clear event
						Engine.clearEvent();

						// open video select dialog
						App.highScores.showPrompt("youtube", false);
					}
					else if (event_name.compareTo("btnsecurity") == 0) {
						// clear event
						Engine.clearEvent();

						this.changeState(13);
					}
					else if (event_name.compareTo("btnsetting") == 0) {
						// clear event
						Engine.clearEvent();

						// open settings
						this.changeState(12);
					}
					else if (event_name.compareTo("btnsound") == 0) {
						// clear event
						Engine.clearEvent();

						// enable/disable flag
						if (GameState.soundAssets.prefs.getBool("gamesound", false)) {
							// set new widget image
							this.scene.setItemFrame("ibtnsound", 46);

							// disable audio
							GameState.soundAssets.prefs.setBool("gamesound", false);
							// The preference is written before audio is changed and then saved, so
							// the stored value and the engine state match after each click.
							Engine.disableAudio();
							// save user settings
							GameState.soundAssets.screen.saveProgress();
						}
						else {
							// set new widget image
							this.scene.setItemFrame("ibtnsound", 45);

							// enable audio
							GameState.soundAssets.prefs.setBool("gamesound", true);
							Engine.enableAudio();
							// save user settings
							GameState.soundAssets.screen.saveProgress();
						}
					}
					else if (event_name.compareTo("btnlanguage1") == 0) {
						// clear event
						Engine.clearEvent();

						// check for german translation
						if (Language.getId() == 1 || Language.getCode().compareTo("de") == 0) {

							// set new language
							Language.setCode("en");
							// tell user he needs to restart the app
							if (Language.getId() == 1) {
								// show tell dialog
								App.highScores.showPrompt("changelanguage", false);
							}
							// set button images
							this.scene.setItemTexture("imgsetuplanguage1", "btnen1");
							// Button images mark English as chosen even though the restart dialog
							// is shown only when the running id is 1.
							this.scene.setItemTexture("imgsetuplanguage2", "btnger0");
						}
					}
					else if (event_name.compareTo("btnlanguage2") == 0) {
						// clear event
						Engine.clearEvent();

						// check for german translation
						if (Language.getId() == 2 || Language.getCode().compareTo("en") == 0) {

							// set new language
							Language.setCode("de");
							// tell user he needs to restart the app
							if (Language.getId() == 2) {
								// show tell dialog
								App.highScores.showPrompt("changelanguage", false);
							}
							// set button images
							this.scene.setItemTexture("imgsetuplanguage1", "btnen0");
							// Mirror of the English branch: the German button is shown as chosen.
							this.scene.setItemTexture("imgsetuplanguage2", "btnger1");
						}
					}
					else if (event_name.compareTo("btncontroll1") == 0) {
						// clear event
						Engine.clearEvent();

						// update setting
						if (GameState.soundAssets.prefs.getInt("appgamecontroll", 1) == 2) {
							// set values
							GameState.soundAssets.prefs.setInt("appgamecontroll", 1);
							// set widget images
							this.scene.setItemTexture("imgsetupcontroll1", "icontroll1on");
							// Controller setting 1 is the default used when the preference is
							// missing; clicking the active mode does nothing and saves nothing.
							this.scene.setItemTexture("imgsetupcontroll2", "icontroll2off");
							// save user settings
							GameState.soundAssets.screen.saveProgress();
						}
					}
					else if (event_name.compareTo("btncontroll2") == 0) {
						// clear event
						Engine.clearEvent();

						// update setting
						if (GameState.soundAssets.prefs.getInt("appgamecontroll", 1) == 1) {
							// set values
							GameState.soundAssets.prefs.setInt("appgamecontroll", 2);
							// set widget images
							this.scene.setItemTexture("imgsetupcontroll1", "icontroll1off");
							// Only a switch from 1 to 2 is stored; clicking mode 2 again changes
							// nothing.
							this.scene.setItemTexture("imgsetupcontroll2", "icontroll2on");
							// save user settings
							GameState.soundAssets.screen.saveProgress();
						}
					}
					else if (event_name.compareTo("btnworkmode") == 0) {
						// clear event
						Engine.clearEvent();

						// enable/disable flag
						if (GameState.soundAssets.prefs.getBool("appworkmodehelp", false)) {
							// store flag
							GameState.soundAssets.prefs.setBool("appworkmodehelp", false);
							// set new widget image
							this.scene.setItemTexture("ibtnworkmode", "icheckno");
						}
						else {
							// store flag
							GameState.soundAssets.prefs.setBool("appworkmodehelp", true);
							// set new widget image
							this.scene.setItemTexture("ibtnworkmode", "icheckyes");
						}

						// save user settings
						GameState.soundAssets.screen.saveProgress();
					}
					else if (event_name.compareTo("btnimprint") == 0) {
						// clear event
						Engine.clearEvent();

						// show credits
						App.highScores.showPrompt("lite/credits", false);
					}
					else if (event_name.compareTo("btnfacebook") == 0) {
						// clear event
						Engine.clearEvent();

						// show facebook dialog
						App.highScores.showPrompt("facebook", false);
					}
					else if (event_name.compareTo("btnfpm") == 0) {
						// clear event
						Engine.clearEvent();

						// show box dialog
						App.highScores.showPrompt("box1", false);
					}
					else if (event_name.compareTo("btncredit") == 0) {
						// clear event
						Engine.clearEvent();
					}
					else if (event_name.compareTo("headback") == 0) {
						// clear event
						Engine.clearEvent();

						// disabel custom widget
						this.changeState(1);
					}
					else if (event_name.compareTo("btnclear1") == 0) {
						// select save slot
						MenuActions.selectSlot(1);

						// clear event
						Engine.clearEvent();
					}
					else if (event_name.compareTo("btnclear2") == 0) {
						// select save slot
						MenuActions.selectSlot(2);

						// clear event
						Engine.clearEvent();
					}
					else if (event_name.compareTo("btnclear3") == 0) {
						// select save slot
						MenuActions.selectSlot(3);

						// clear event
						Engine.clearEvent();
					}
					else {
						// read event name
						String source_name = Engine.eventName;

						// clear event
						Engine.clearEvent();

						// check for upgrade or item menu
						if (source_name.indexOf("slotitem") != -1) {
							// get item
							int slotitem_result = this.handleClick(LangUtil.parseInt(ArrayUtil.replaceAll(source_name, "slotitem", "").trim()));

							// check result and switch to menu
							if (slotitem_result == 2) {
								// show developer load
								this.showDevLoad();

								// leave menu
								code = 2;
							}
							else if (slotitem_result == 1) {
								// show developer load
								this.showDevLoad();

								// leave menu
								code = 1;
							}
						}
					}
				}
			}
		}

		// normal return
		return code;
	}

	/*-----------------------------
	paint
	-----------------------------*/
	@Override
	public final int getStatus () {
		/* render the graphics */

		/* draw backdrop */
		Graphics.pushMatrix();
		{
			// scale area
			Graphics.scale(Engine.scaleX, Engine.scaleY);
			// draw background
			Graphics.drawSimple(MenuScreen.background, 0.0f, 0.0f, 0);
		}
		// The background uses the engine scale only, so it is not moved by the scene camera or GUI
		// offset.
		Graphics.popMatrix();

		/* draw scene elements */
		Graphics.pushMatrix();
		{
			// adjust for gui offset
			Graphics.translate(this.scene.guiOffX, this.scene.guiOffY);
			// adjust for camera position
			Graphics.scale(this.scene.camX, this.scene.camY);

			// draw scene
			this.scene.renderItems(1.0f);
		}
		// Scene items are drawn after the background so they appear on top of it.
		Graphics.popMatrix();

		// success
		return 0;
	}

	/*------------------
	prepare settings
	------------------*/
	public final void prepareSettingsWidgets () {
		// disable widgets
		this.scene.deactivateNamedItem("headline");
		// These named items are shared with the slot states; hiding them on leaving settings,
		// together with group 15, is all state 12 needs to be torn down.
		this.scene.deactivateNamedItem("headback");
		// Like headline and headback, ibg2 is switched on again by populateSettings().
		this.scene.deactivateNamedItem("ibg2");

		// Group 15 holds the settings widgets that populateSettings() activates.
		this.scene.deactivateGroup(15);
	}

	/*------------------
	populate settings
	------------------*/
	public final void populateSettings () {
		// reset slots
		TimedGate.checkDisabled();

		/* reuse custom widgets */
		this.scene.activateNamedItem("headline");
		// State 12 does not use the changeState() group system; it switches these named items on
		// by hand, matched by prepareSettingsWidgets().
		this.scene.activateNamedItem("headback");
		// ibg2 is the third of the named items that prepareSettingsWidgets() turns off again.
		this.scene.activateNamedItem("ibg2");

		// enable widgets group
		this.scene.activateGroup(15, false);

		/* menu items */
		// slot info
		String slot_info = ArrayUtil.replaceAll(Engine.context.getText(108), String.valueOf('+'), " ");
		// Localized texts store spaces as '+', so each text passes through the same replace before
		// display.
		this.scene.setItemText("headline", slot_info);

		// sound
		String game_sound = ArrayUtil.replaceAll(Engine.context.getText(109), String.valueOf('+'), " ");
		// Same '+'-to-space replacement as the headline.
		this.scene.setItemText("fntsetup1", game_sound);

		// language
		String game_language = ArrayUtil.replaceAll(Engine.context.getText(110), String.valueOf('+'), " ");
		// Same '+'-to-space replacement.
		this.scene.setItemText("fntsetup2", game_language);

		// controlls
		String game_controll = ArrayUtil.replaceAll(Engine.context.getText(115), String.valueOf('+'), " ");
		// Same '+'-to-space replacement.
		this.scene.setItemText("fntsetup3", game_controll);

		// controllmodes
		String game_controllsettings = ArrayUtil.replaceAll(Engine.context.getText(116), String.valueOf('+'), " ");
		// Same '+'-to-space replacement.
		this.scene.setItemText("fntsetup4", game_controllsettings);

		// work mode
		String work_mode = ArrayUtil.replaceAll(Engine.context.getText(111), String.valueOf('+'), " ");
		// Same '+'-to-space replacement.
		this.scene.setItemText("fntworkmode", work_mode);

		/* restore settings */
		// check if sound is on
		if (GameState.soundAssets.prefs.getBool("gamesound", false)) {
			// set button image
			this.scene.setItemFrame("ibtnsound", 45);
			// init audio system
			Engine.enableAudio();
			// Opening settings applies the stored sound flag again, so audio state follows the
			// preference even if it drifted.
		}
		else {
			// set button image
			this.scene.setItemFrame("ibtnsound", 46);
			// deinit audio system
			Engine.disableAudio();
		}

		// check language btn
		if (Language.getId() == 2 && Language.getCode().compareTo("de") != 0) {
			// set button images
			this.scene.setItemTexture("imgsetuplanguage1", "btnen1");
			// Language images are set only when the chosen code differs from the running id; if
			// they match, the layout defaults stay.
			this.scene.setItemTexture("imgsetuplanguage2", "btnger0");
		}
		else if (Language.getId() == 1 && Language.getCode().compareTo("en") != 0) {
			// set button images
			this.scene.setItemTexture("imgsetuplanguage1", "btnen0");
			// Mirror case: running id 1 with a code other than "en" marks German as chosen.
			this.scene.setItemTexture("imgsetuplanguage2", "btnger1");
		}

		// controll units
		if (GameState.soundAssets.prefs.getInt("appgamecontroll", 1) == 1) {
			// set button images
			this.scene.setItemTexture("imgsetupcontroll1", "icontroll1on");
			// Any stored value other than 1 is shown as mode 2.
			this.scene.setItemTexture("imgsetupcontroll2", "icontroll2off");
		}
		else {
			// set button images
			this.scene.setItemTexture("imgsetupcontroll1", "icontroll1off");
			// Values other than 1 or 2 end up shown as mode 2.
			this.scene.setItemTexture("imgsetupcontroll2", "icontroll2on");
		}

		// toggle switch
		if (!GameState.soundAssets.prefs.getBool("appworkmodehelp", false)) {
			// set toggle image
			this.scene.setItemTexture("ibtnworkmode", "icheckno");
		}
		else {
			// set toggle image
			this.scene.setItemTexture("ibtnworkmode", "icheckyes");
		}
	}

	/*----------------------
	populate slots menu
	----------------------*/
	public final void populateSlots () {
		// reset slots
		TimedGate.checkEnabled();

		/* menu items */
		// slot info
		this.scene.setItemText("headline", "MINE 1");

		// Localized label prefix; slot 1 shows as "<label> 1".
		String savegame_id = Engine.context.getText(79);

		// Only slot 1 is usable; slots 2 and 3 are enabled and then blanked and disabled straight
		// away.
		for (int iterator = 1; iterator <= 3; iterator += 1) {
			// enable slot
			this.scene.enableItem("slotitem" + String.valueOf(iterator));
			// Slot images are enabled first so the iterator > 1 branch can disable them again in a
			// known state.
			this.scene.enableItem("slotimage" + String.valueOf(iterator));

			// Slots above 1 are cleared and their clear buttons hidden, so they cannot be loaded
			// or cleared.
			if (iterator > 1) {
				// disable image
				this.scene.disableItem("slotimage" + String.valueOf(iterator));
				// Text is blanked so leftover upgrade or shop text in the shared widgets is not
				// shown.
				this.scene.setItemText("slottype" + String.valueOf(iterator), "");
				// disable delete
				this.scene.hideItem("btnclear" + String.valueOf(iterator));
				// item text
				this.scene.disableItem("slotitem" + String.valueOf(iterator));
				// Blanking slottxt also removes headlines left over from other states.
				this.scene.setItemText("slottxt" + String.valueOf(iterator), "");
			}
			else {
				// set headline
				this.scene.setItemText("slottxt" + String.valueOf(iterator), savegame_id + " " + String.valueOf(iterator));
				// activate clear btn
				if (BuildMode.phase == 2 || BuildMode.phase == 3) {
					// Clear buttons exist only in phases 2 and 3; they are activated here and then
					// enabled or disabled by whether a save exists.
					this.scene.activateNamedItem("btnclear" + String.valueOf(iterator));
				}

				// check if save exists
				if (GameState.soundAssets.screen.hasEntry(iterator)) {
					// set texture and frame
					this.scene.setItemTexture("slotimage" + String.valueOf(iterator), "imgloadgame");
					// Frame is reset to 0 because the upgrade and shop states set other frames on
					// the same image widget.
					this.scene.setItemFrame("slotimage" + String.valueOf(iterator), 0);
					// set slot desc
					this.scene.setItemText("slottype" + String.valueOf(iterator), ScriptParser.formatTime(GameState.soundAssets.screen.getEntryValue(iterator)));
					// enable delete
					if (BuildMode.phase == 2 || BuildMode.phase == 3) {
						// Clearing is offered only for a slot that holds a save.
						this.scene.enableItem("btnclear" + String.valueOf(iterator));
					}
				}
				else {
					// set texture and frame
					this.scene.setItemTexture("slotimage" + String.valueOf(iterator), "imgnewgame");
					// Frame reset to 0 for the same reason as the saved-game case.
					this.scene.setItemFrame("slotimage" + String.valueOf(iterator), 0);
					// set slot desc
					this.scene.setItemText("slottype" + String.valueOf(iterator), "-");
					// disable delete
					if (BuildMode.phase == 2 || BuildMode.phase == 3) {
						// An empty slot has nothing to clear.
						this.scene.disableItem("btnclear" + String.valueOf(iterator));
					}
				}
			}
		}
	}

	/*-----------------------------
	populate main menu
	-----------------------------*/
	public final void populateMainMenu () {
		/* menu items */
		// disable editor btn if empty
		if (BuildMode.phase == 1) {
			// check if any level is available
			if (!GameState.soundAssets.screen.hasEntry(1)) {
				// disable editor link
				this.scene.disableItem("btnmenu2");
			}
			else {
				// enable editor link
				this.scene.enableItem("btnmenu2");
			}
		}

		// disable cloud save support
		this.scene.hideItem("btnmenugc");

		// check if sound is on
		if (GameState.soundAssets.prefs.getBool("gamesound", false)) {
			// init audio system
			Engine.enableAudio();
			// Entering the main menu applies the stored sound flag, as populateSettings() does.
		}
		else {
			// deinit audio system
			Engine.disableAudio();
		}

		// enter screen
		this.onEnter();
	}

	/*-----------------------------
	populate upgrades menu
	-----------------------------*/
	public final void populateUpgrades () {
		// reset slots
		TimedGate.checkDisabled();

		/* menu items */
		String upgrades_id = ArrayUtil.replaceAll(Engine.context.getText(83), String.valueOf('+'), " ");
		// The headline comes from text 83 with the usual '+'-to-space replacement.
		this.scene.setItemText("headline", upgrades_id);

		// iterator is 0-based for queue[]; widget names use iterator + 1 (slot widgets 1 to 3).
		for (int iterator = 0; iterator <= 2; iterator += 1) {
			// deactivate clear
			if (BuildMode.phase == 2 || BuildMode.phase == 3) {
				// Clear buttons from the slot list are turned off for the upgrade list in phases 2
				// and 3.
				this.scene.deactivateNamedItem("btnclear" + String.valueOf(iterator + 1));
			}

			// skip empty upgrade slots
			if (DelayedAction.count >= (iterator + 1)) {
				// reenable slots
				this.scene.enableItem("slotimage" + String.valueOf(iterator + 1));
				// Slot i+1 is shown only while DelayedAction.count reaches it; e.g. count 2 shows slots
				// 1 and 2 and blanks slot 3.
				this.scene.enableItem("slotitem" + String.valueOf(iterator + 1));

				// headline
				String item_headline = ArrayUtil.replaceAll(ScriptParser.truncateText(Engine.context.getText(DelayedAction.queue[iterator].getX()), 13, ".."), String.valueOf('+'), " ");
				// Upgrade names are cut to 13 characters with ".." before the '+' replacement.
				this.scene.setItemText("slottxt" + String.valueOf(iterator + 1), item_headline);

				// set image and frame
				this.scene.setItemTexture("slotimage" + String.valueOf(iterator + 1), "upgradesymbol");
				// The image frame is taken from the upgrade's id, so ids must be valid frames of
				// "upgradesymbol".
				this.scene.setItemFrame("slotimage" + String.valueOf(iterator + 1), DelayedAction.queue[iterator].getId());

				// set slot desc
				String item_description = ArrayUtil.replaceAll(Engine.context.getText(DelayedAction.queue[iterator].getY()), String.valueOf('+'), " ");
				// The description uses the upgrade's text index from getY() and is not truncated.
				this.scene.setItemText("slottype" + String.valueOf(iterator + 1), item_description);
			}
			else {
				// hide text
				this.scene.setItemText("slottxt" + String.valueOf(iterator + 1), "");
				// Unused slots are blanked so text from the slot list or shop does not remain.
				this.scene.setItemText("slottype" + String.valueOf(iterator + 1), "");
				// disable slots
				this.scene.disableItem("slotimage" + String.valueOf(iterator + 1));
				// Disabling slotitem stops clicks on empty slots, which would index past
				// DelayedAction.count.
				this.scene.disableItem("slotitem" + String.valueOf(iterator + 1));
			}
		}
	}

	/*-----------------------------
	populate shop layout
	-----------------------------*/
	public final void populateShop () {
		/* menu items */
		// headline
		String shop_id = ArrayUtil.replaceAll(Engine.context.getText(104), String.valueOf('+'), " ");
		// The headline comes from text 104 with the usual '+'-to-space replacement.
		this.scene.setItemText("headline", shop_id);

		// update dialog
		for (int i = 0; i <= 2; i++) {
			// deactivate clear
			if (BuildMode.phase == 2 || BuildMode.phase == 3) {
				// Clear buttons from the slot list are turned off for the shop in phases 2 and 3.
				this.scene.deactivateNamedItem("btnclear" + String.valueOf(i + 1));
			}

			// hide text
			this.scene.setItemText("slottxt" + String.valueOf(i + 1), "");
			// All three slots are first blanked and disabled, then the i branches fill them again;
			// this clears leftovers from other states.
			this.scene.setItemText("slottype" + String.valueOf(i + 1), "");
			// disable slots
			this.scene.disableItem("slotimage" + String.valueOf(i + 1));
			// Each branch below enables its slot again, so every shop slot ends up clickable.
			this.scene.disableItem("slotitem" + String.valueOf(i + 1));

			// items
			if (i == 0) {
				// reenable slot
				this.scene.enableItem("slotimage" + String.valueOf(i + 1));
				// Slot 1 is the "biglatern" product; handleClick(1) buys it.
				this.scene.enableItem("slotitem" + String.valueOf(i + 1));

				// set image and frame
				this.scene.setItemTexture("slotimage" + String.valueOf(i + 1), "upgradesymbol");
				// Frame 39 of "upgradesymbol" is the image for this product.
				this.scene.setItemFrame("slotimage" + String.valueOf(i + 1), 39);

				// headline
				String item_headline = ArrayUtil.replaceAll(ScriptParser.truncateText(Engine.context.getText(105), 13, ".."), String.valueOf('+'), " ");
				// Headlines are cut to 13 characters with ".." like the upgrade list.
				this.scene.setItemText("slottxt" + String.valueOf(i + 1), item_headline);

				// set slot desc
				if (GameState.fontAssets.isPurchased("biglatern")) {
					// Owned products show text 112 in place of the price; the detail button is
					// disabled.
					String item_description = ArrayUtil.replaceAll(ScriptParser.truncateText(Engine.context.getText(112), 13, ".."), String.valueOf('+'), " ");
					// The owned-state text replaces the price in the same slot line.
					this.scene.setItemText("slottype" + String.valueOf(i + 1), item_description);

					// disable widget
					this.scene.disableItem("showproduct1");
				}
				else {
					// set price or status
					this.scene.setItemText("slottype" + String.valueOf(i + 1), GameState.fontAssets.getPrice("biglatern"));
					// enable widget
					this.scene.enableItem("showproduct1");
				}
			}
			else if (i == 1) {
				// reenable slot
				this.scene.enableItem("slotimage" + String.valueOf(i + 1));
				// Slot 2 is the "moneyboost" product; handleClick(2) buys it.
				this.scene.enableItem("slotitem" + String.valueOf(i + 1));

				// set image and frame
				this.scene.setItemTexture("slotimage" + String.valueOf(i + 1), "upgradesymbol");
				// Frame 49 of "upgradesymbol" is the image for this product.
				this.scene.setItemFrame("slotimage" + String.valueOf(i + 1), 49);

				// headline
				String item_headline = ArrayUtil.replaceAll(ScriptParser.truncateText(Engine.context.getText(117), 13, ".."), String.valueOf('+'), " ");
				// Headline cut to 13 characters with "..", same as slot 1.
				this.scene.setItemText("slottxt" + String.valueOf(i + 1), item_headline);

				// set slot desc
				if (GameState.fontAssets.isPurchased("moneyboost")) {
					// Same owned-state text 112 as slot 1.
					String item_description = ArrayUtil.replaceAll(ScriptParser.truncateText(Engine.context.getText(112), 13, ".."), String.valueOf('+'), " ");
					// The owned-state text replaces the price for the second product.
					this.scene.setItemText("slottype" + String.valueOf(i + 1), item_description);

					// disable widget
					this.scene.disableItem("showproduct2");
				}
				else {
					// set price or status
					this.scene.setItemText("slottype" + String.valueOf(i + 1), GameState.fontAssets.getPrice("moneyboost"));
					// enable widget
					this.scene.enableItem("showproduct2");
				}
			}
			else if (i == 2) {
				// reenable slot
				this.scene.enableItem("slotimage" + String.valueOf(i + 1));
				// Slot 3 triggers a restore of purchases in handleClick(3).
				this.scene.enableItem("slotitem" + String.valueOf(i + 1));

				// set image and frame
				this.scene.setItemTexture("slotimage" + String.valueOf(i + 1), "upgradesymbol");
				// Frame 38 of "upgradesymbol" is the image for the restore entry.
				this.scene.setItemFrame("slotimage" + String.valueOf(i + 1), 38);

				// headline
				String item_headline = ArrayUtil.replaceAll(ScriptParser.truncateText(Engine.context.getText(106), 13, ".."), String.valueOf('+'), " ");
				// Headline cut to 13 characters with "..", same as the products.
				this.scene.setItemText("slottxt" + String.valueOf(i + 1), item_headline);

				// set slot desc
				this.scene.setItemText("slottype" + String.valueOf(i + 1), "-");
			}
		}
	}

	/*------------------
	populate security
	------------------*/
	public final void populateSecurity () {
		/* menu items */
		// headline
		this.scene.setItemText("headline", Engine.context.getText(123));
		// Texts here are used without '+' replacement, unlike the other states.
		this.scene.setItemText("menuinfo", Engine.context.getText(126));

		// privacy policy
		this.scene.enableItem("slotimage2");
		// Only slot 2 is used; handleClick(2) in state 13 opens the privacy policy.
		this.scene.enableItem("slotitem2");

		// set headline
		this.scene.setItemText("slottxt2", Engine.context.getText(124));

		// set image and frame
		this.scene.setItemTexture("slotimage2", "rechtsymbol");
		// Frame reset to 0 since other states leave other frames on slotimage2.
		this.scene.setItemFrame("slotimage2", 0);

		// set description
		this.scene.setItemText("slottype2", Engine.context.getText(125));

		// message
		this.scene.setItemText("slottxt1", "");
		// Slot 1 is blanked and disabled so its leftover shop or upgrade entry cannot be clicked.
		this.scene.setItemText("slottype1", "");
		// disable image
		this.scene.disableItem("slotimage1");
		// slotitem1 is disabled so slot 1 cannot be clicked in state 13.
		this.scene.disableItem("slotitem1");

		// Slot 3 is blanked the same way as slot 1.
		this.scene.setItemText("slottxt3", "");
		// Leftover description text in slot 3 is cleared too.
		this.scene.setItemText("slottype3", "");
		// disable image
		this.scene.disableItem("slotimage3");
		// slotitem3 is disabled so slot 3 cannot be clicked in state 13.
		this.scene.disableItem("slotitem3");

		// disable clear
		this.scene.hideItem("btnclear1");
		// Clear buttons are hidden in every phase here, not only in phases 2 and 3.
		this.scene.hideItem("btnclear2");
		// The third clear button is hidden like the first two.
		this.scene.hideItem("btnclear3");
	}

	/*-----------------------------
	open
	-----------------------------*/
	public final MenuScreen open () {
		// first init routine
		super.init();

		// prepare data
		if (BuildMode.phase == 1) {
			// select first slot
			GameState.soundAssets.onEvent(1);
			// unload data
			GameState.soundAssets.screen.setWorld(101);
		}
		else if (BuildMode.phase == 3) {
			// select first slot
			GameState.soundAssets.onEvent(1);
			// unload data
			GameState.soundAssets.screen.setWorld(101);
		}
		else {
			// unload data
			GameState.soundAssets.screen.setWorld(101);
		}

		// load menu layout
		this.scene = new SceneView().loadLayout(4, "mainmenu");

		// check for pending intro
		if (MenuScreen.introPending) {
			// goto intro state
			this.changeState(11);
			// The flag is cleared only after the intro state is set up, so the intro shows once
			// per request.
			MenuScreen.introPending = false;
		}
		else {
			// enter main menu state
			this.changeState(1);
		}

		// force relayout
		this.scene.relayout(2, false);

		// init done
		return this;
	}

	/*-------------------------------------
	show development load
	-------------------------------------*/
	public final void showDevLoad () {
		// disable all items
		this.changeState(-1);
		// enable loader
		this.scene.activateGroup(10, false);

		// disable logo
		this.scene.disableItem("ilogo");

		// set loading text
		String translated_text = ArrayUtil.replaceAll(Engine.context.getText(99), String.valueOf('+'), " ");
		// changeState(-1) matches no enter branch, so only the old state's widgets are torn down;
		// group 10 then shows just the loader text.
		this.scene.setItemText("devload", translated_text);
	}
}
