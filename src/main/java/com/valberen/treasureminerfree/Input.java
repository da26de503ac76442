package com.valberen.treasureminerfree;

/**
 * Input device and the input functions: key and touch state from the host's events. A hit counts
 * the presses since the last update and lasts exactly one update.
 */
class Input {
    static final int KEY_TOUCH0 = 384;
    static final int KEY_BACK = 416;
    static final int KEY_CLOSE = 432;

    static Input instance;

    int[] keys = new int[512];
    int[] hits = new int[512];
    int[] newHits = new int[512];
    float[] touchXs = new float[32];
    float[] touchYs = new float[32];

    /** Makes the presses since the last update visible to this update. */
    public final void beginUpdate() {
        // Presses arriving during the update go into the array that endUpdate cleared last time,
        // so none are lost or counted twice.
        int[] t = hits;
        hits = newHits;
        newHits = t;
    }

    /** Clears the hits this update has seen. */
    public final void endUpdate() {
        java.util.Arrays.fill(hits, 0);
    }

    /** event 1 = down, 2 = up. */
    public final void keyEvent(int event, int key) {
        if (key < 0 || key >= 512) {
            return;
        }
        // Repeated down events while a key is held add no hits.
        if (event == 1 && keys[key] == 0) {
            keys[key] = 1;
            newHits[key]++;
        } else if (event == 2) {
            keys[key] = 0;
        }
    }

    /** event 1 = down, 2 = up, 3 = move; pointer 0..31. */
    public final void touchEvent(int event, int pointer, float x, float y) {
        if (pointer < 0 || pointer >= 32) {
            return;
        }
        touchXs[pointer] = x;
        touchYs[pointer] = y;
        // A move (event 3) updates the position only.
        if (event == 1 || event == 2) {
            // Pointer p maps to key 384 + p, so pointer 31 is 415, just below KEY_BACK at 416.
            keyEvent(event, KEY_TOUCH0 + pointer);
        }
    }

    public static float touchX(int index) {
        return instance.touchXs[index];
    }

    public static float touchY(int index) {
        return instance.touchYs[index];
    }

    public static int touchHit(int index) {
        return instance.hits[KEY_TOUCH0 + index];
    }

    public static int touchDown(int index) {
        return instance.keys[KEY_TOUCH0 + index];
    }

    public static int isKeyDown(int key) {
        return instance.keys[key];
    }

    public static int keyHit(int key) {
        return instance.hits[key];
    }
}
