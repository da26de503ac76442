/*
 * Builds a viewport that scales the design area uniformly by the smaller of Engine's per-axis
 * scales and centers it on the screen.
 */
package com.valberen.treasureminerfree;

class FitViewport extends Viewport {
    public static FitViewport createFitViewport() {
        FitViewport vp = (new FitViewport()).reset();
        if (Engine.scaleX != Engine.scaleY) {
            if (Engine.scaleX < Engine.scaleY) {
                vp.scaleX = Engine.scaleX;
                vp.scaleY = Engine.scaleX;
            }

            if (Engine.scaleY < Engine.scaleX) {
                vp.scaleX = Engine.scaleY;
                vp.scaleY = Engine.scaleY;
            }

            // Example: a 1280x800 screen with a 1280x720 design gives scales 1.0 and 1.11, so
            // scale 1.0, height 720 and offsetY 40.
            int scaledW = (int) (Engine.designWidth * vp.scaleX);
            int scaledH = (int) (Engine.designHeight * vp.scaleY);
            vp.offsetX = (Engine.screenWidth - scaledW) / 2;
            vp.offsetY = (Engine.screenHeight - scaledH) / 2;
        } else {
            vp.scaleX = Engine.scaleX;
            vp.scaleY = Engine.scaleX;
            vp.offsetX = 0;
            vp.offsetY = 0;
        }

        return vp;
    }

    public final FitViewport reset() {
        super.self();
        return this;
    }
}
