package com.valberen.treasureminerfree;

/**
 * The app: makes the engine with its start screen and the app-wide objects, then runs the engine
 * and the current transition (the scene manager once loading is done) every frame.
 */
class Session extends BaseApp {
    static Session instance;

    /**
     * One layout, 960x640, whose assets are the res1 files. The engine loads them with the start
     * screen as listener; the app data loader (BuildMode) runs from the start screen afterwards.
     */
    @Override
    public int onCreate() {
        Session.instance = this;
        Engine engine = new Engine().initialize(false, "", "");
        engine.addLayout(960, 640);
        engine.setBackground("res1/background.png", 0, 0, false);
        engine.setExitMode(true);
        engine.setListener(new StartupScreen().init());
        App.menuScreen = engine;
        // Phase 2 makes the loader create the world slots and read the stored prefs.
        BuildMode.resetPhase();
        // onSuspend and onResume call into soundAssets, so it is set here before any lifecycle
        // callback can run.
        GameState.soundAssets = new BuildMode().initPrefs();
        App.timerModel = new ImageBank().finish();
        GameState.fontAssets = new InAppPurchases().initTestMode();
        // The billing stand-in is there (store available); it answers every product unpaid.
        GameState.fontAssets.storeAvailable = true;
        GameState.imageAssets = new RenderCommand().init();
        App.initVolumes();
        return 0;
    }

    @Override
    public int onUpdate() {
        App.menuScreen.update();
        Transition.updateCurrent();
        return 0;
    }

    @Override
    public int onRender() {
        App.menuScreen.draw();
        // Draws in the same order as onUpdate: the engine first, then the current transition.
        Transition.drawCurrent();
        return 0;
    }

    @Override
    public int onSuspend() {
        // Pairs with onResume: updateRunTime when the app leaves, resetTimer when it returns.
        GameState.soundAssets.updateRunTime();
        return 0;
    }

    @Override
    public int onResume() {
        GameState.soundAssets.resetTimer();
        return 0;
    }

    /**
     * Back goes to the open dialog or screen; only the main menu answers -1, which ends the app.
     */
    @Override
    public int onBack() {
        // While highScores is still null, Back does nothing.
        if (App.highScores != null && App.highScores.getStateValue() == -1) {
            this.onClose();
        }
        return 0;
    }
}
