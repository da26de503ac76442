/*
 * Popup menu built from the "breakmenu" layout. onShow loads the layout, onUpdate fills and
 * animates the headline and sets the sound button frame from the "gamesound" preference, and
 * update maps layout events to actions and to the task number it returns. Play returns 13, the
 * "animationout" event returns the panel's stage value, and all other paths return 0. render draws
 * an 80% black backdrop and the layout only while the game state's cursorHidden flag is set.
 */
package com.valberen.treasureminerfree;

class BreakMenuScreen extends PopupPanel {

    public final BreakMenuScreen activate() {
        super.self();
        return this;
    }

    @Override
    public final void onShow() {
        this.transitionTarget = new SceneView().loadLayout(2, "breakmenu");
    }

    @Override
    public final void onUpdate() {
        String headline = null;
        this.transitionTarget.activateGroup(1, false);
        this.transitionTarget.relayout(2, false);
        headline = Engine.context.getText(98);
        this.transitionTarget.setItemText("headline", headline);
        // Animates the headline in; the "animationout" event handled in update ends this menu.
        this.transitionTarget.animateItem("headline", 0.1f, 0, 1200);
        // Frame 45 is shown while the preference is on and 46 while it is off; the sound button in
        // update flips between the same pair.
        boolean soundOn = GameState.soundAssets.prefs.getBool("gamesound", false);
        if (!soundOn) {
            this.transitionTarget.setItemFrame("ibtnsound", 46);
        } else {
            this.transitionTarget.setItemFrame("ibtnsound", 45);
        }
        // Calls TimedGate.checkDisabled and clears cursorHidden while the menu is open; btnplay
        // calls checkEnabled and sets the flag again before returning 13.
        TimedGate.checkDisabled();
        GameState.gameState.setCursorHidden(false);
    }

    @Override
    public final int update() {
        int nextTask = 0;
        Engine.normalizeTouch(this.transitionTarget.camX, this.transitionTarget.camY, this.transitionTarget.guiOffX, this.transitionTarget.guiOffY);
        this.transitionTarget.update();
        // Animation events (id 4) and click events (id 1) are handled separately; an unmatched
        // event stays pending because clearEvent runs only on a match.
        if (Engine.eventPending) {
            if (Engine.eventId == 4) {
                String eventString = Engine.eventName;
                if (eventString.compareTo("animationout") == 0) {
                    Engine.clearEvent();
                    // stage is inherited from PopupPanel, so the task chosen once the headline
                    // animation ends is whatever stage the panel was given.
                    nextTask = this.stage;
                }
            } else if (Engine.eventId == 1) {
                String eventString = Engine.eventName;
                if (eventString.compareTo("btnflashad") == 0) {
                    Engine.clearEvent();
                    TimedGate.showFlashAd();
                } else if (eventString.compareTo("btnplay") == 0) {
                    Engine.clearEvent();
                    TimedGate.checkEnabled();
                    GameState.gameState.setCursorHidden(true);
                    nextTask = 13;
                } else if (eventString.compareTo("btnleaderboard") == 0) {
                    Engine.clearEvent();
                    Social.showLeaderboard();
                } else if (eventString.compareTo("btnachievement") == 0) {
                    Engine.clearEvent();
                    Social.showAchievements();
                } else if (eventString.compareTo("btnend") == 0) {
                    Engine.clearEvent();
                    App.highScores.showPrompt("cancelgame", false);
                } else if (eventString.compareTo("btnsound") == 0) {
                    Engine.clearEvent();
                    boolean soundOn = GameState.soundAssets.prefs.getBool("gamesound", false);
                    if (soundOn) {
                        this.transitionTarget.setItemFrame("ibtnsound", 46);
                        GameState.soundAssets.prefs.setBool("gamesound", false);
                        Engine.disableAudio();
                        GameState.soundAssets.screen.saveProgress();
                    } else {
                        this.transitionTarget.setItemFrame("ibtnsound", 45);
                        GameState.soundAssets.prefs.setBool("gamesound", true);
                        Engine.enableAudio();
                        GameState.soundAssets.screen.saveProgress();
                    }
                }
            }
        }
        return nextTask;
    }

    @Override
    public final int render() {
        // Same drawing sequence as the air menu, but with the backdrop at 80% alpha.
        if (GameState.gameState.cursorHidden) {
            Graphics.setAlpha(0.8f);
            Graphics.setColor(0.0f, 0.0f, 0.0f);
            Graphics.drawRect(0.0f, 0.0f, Engine.screenWidth, Engine.screenHeight);
            Graphics.setColor(255.0f, 255.0f, 255.0f);
            Graphics.setAlpha(1.0f);
            Graphics.pushMatrix();
            Graphics.translate(this.transitionTarget.guiOffX, this.transitionTarget.guiOffY);
            Graphics.scale(this.transitionTarget.camX, this.transitionTarget.camY);
            this.transitionTarget.renderItems(1.0f);
            Graphics.popMatrix();
        }
        return 0;
    }
}
