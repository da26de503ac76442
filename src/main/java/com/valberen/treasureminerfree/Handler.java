/*
 * Base event handler whose touch, tick, resume, draw and key callbacks do nothing, with each int
 * callback returning 0.
 */
package com.valberen.treasureminerfree;

import android.graphics.Canvas;

class Handler {

    int onTouch(Canvas canvas, int pointerId, int action) {
        return 0;
    }

    void onTick() {
    }

    int onResume() {
        return 0;
    }

    int onDraw(Canvas canvas, int pointerId, int action) {
        return 0;
    }

    int onKey(int screenWidth) {
        return 0;
    }

}
