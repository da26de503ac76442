package com.valberen.treasureminerfree;

/**
 * The app's delegate: the host calls it to start, update, render, pause and resume the app and to
 * pass on key and touch events.
 */
class Bootstrap2 {
    GlContext graphics;
    GameBackend audio;
    Input input;

    public final Bootstrap2 create() {
        return this;
    }

    /** Reads the device size; tells the app when it changed and notifyApp is set. */
    final void validateDeviceWindow(boolean notifyApp) {
        int w = AssetLoader2.game.getDeviceWidth();
        int h = AssetLoader2.game.getDeviceHeight();
        if (w == AssetLoader2.devWidth && h == AssetLoader2.devHeight) {
            return;
        }
        AssetLoader2.devWidth = w;
        AssetLoader2.devHeight = h;
        if (notifyApp) {
            AssetLoader2.app.onResize();
        }
    }

    public final void startGame() {
        graphics = new GlContext();
        Graphics.setGl(graphics);
        Graphics.setFont(null);
        audio = new GameBackend();
        EngineBridge.setEngine(audio);
        input = new Input();
        Input.instance = input;
        // Reads the size without calling onResize, so the app already has the size in onCreate and
        // gets no resize before it exists.
        validateDeviceWindow(false);
        AssetLoader2.app.onCreate();
    }

    public final void suspendGame() {
        // The app is told before audio stops, and resume runs the other way round, so in both
        // callbacks the app sees audio running.
        AssetLoader2.app.onSuspend();
        audio.suspend();
    }

    public final void resumeGame() {
        audio.resume();
        AssetLoader2.app.onResume();
    }

    public final void updateGame() {
        // Checked before each update and each render, so a resize between the two is seen before
        // drawing.
        validateDeviceWindow(true);
        // Hits gathered since the last update become visible to onUpdate, and endUpdate clears
        // them right after it.
        input.beginUpdate();
        AssetLoader2.app.onUpdate();
        input.endUpdate();
    }

    public final void renderGame() {
        validateDeviceWindow(true);
        // A non-zero mode brackets the drawing with a renderer reset before it and a GL clear
        // after it. Mode 2 draws the loading screen instead of the frame.
        int mode = graphics.beginRender();
        if (mode != 0) {
            Graphics.resetRenderer();
        }
        if (mode == 2) {
            AssetLoader2.app.onLoading();
        } else {
            AssetLoader2.app.onRender();
        }
        if (mode != 0) {
            Graphics.clearGl();
        }
        graphics.endRender();
    }

    /** event 1 = down, 2 = up. Back and Close reach the app on key down. */
    public final void keyEvent(int event, int key) {
        // Input is updated first, so inside onBack or onClose the key already reads as down.
        input.keyEvent(event, key);
        if (event != 1) {
            return;
        }
        if (key == Input.KEY_CLOSE) {
            AssetLoader2.app.onClose();
        } else if (key == Input.KEY_BACK) {
            AssetLoader2.app.onBack();
        }
    }

    /** event 1 = down, 2 = up, 3 = move, in device pixels. */
    public final void touchEvent(int event, int pointer, float x, float y) {
        input.touchEvent(event, pointer, x, y);
    }
}
