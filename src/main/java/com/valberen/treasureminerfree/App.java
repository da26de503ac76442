package com.valberen.treasureminerfree;

/**
 * Global application state for the game.
 */
class App {
    static int levelIndex;

    static boolean finished;

    static boolean paused;

    static DelayedAction overlayImage;

    static Engine menuScreen;

    static ImageBank timerModel;

    static boolean soundOn;

    static DelayedAction backImage;

    static DelayedAction logoImage;

    static DelayedAction titleImage;

    static MessageAction buttonState;

    static SceneManager highScores;

    /**
     * The app's version code, as in the manifest; kept in the prefs and with each saved slot.
     */
    static final int version = 1;

    /**
     * This is the free version: items marked locked stay locked.
     */
    static final boolean unlocked = false;

    /**
     * Trophy lists show only trophies that are ready and not yet claimed.
     */
    static final boolean showAll = false;

    /**
     * Sets the volume of sound indices 0 to 4 to 0.5f.
     */
    public static void initVolumes() {
        // Indices 0 through 4 inclusive, five in all, go through EngineBridge, so its engine must
        // already be set.
        for (int i = 0; i <= 4; i++) {
            EngineBridge.setChannelVolume(i, 0.5f);
        }
    }
}
