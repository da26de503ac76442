/*
 * Holds the offset and scale that render applies before drawing.
 */
package com.valberen.treasureminerfree;

class Viewport {
    int offsetX = 0;
    int offsetY = 0;
    float scaleX = 0.0F;
    float scaleY = 0.0F;

    public final Viewport self() {
        return this;
    }
}
