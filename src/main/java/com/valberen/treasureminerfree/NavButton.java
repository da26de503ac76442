/*
 * Defines a rectangular touch target. configure stores its hit rectangle and options. getAction,
 * called once per frame, tests the engine's current touch point against x, y, width2 and height2,
 * and reports 1 when a hit should close.
 */
package com.valberen.treasureminerfree;

/**
 * Invisible hit area. It never draws and only reports whether a touch landed on it, optionally
 * playing a sound named by clickSound.
 */
class NavButton extends Button {
    String clickSound = "";
    boolean enabled = false;
    boolean closeOnClick = true;

    @Override
    public final int getValue() {
        return 0;
    }

    boolean pressed = false;

    /**
     * The layer argument is stored as group, and the item's own layer is set to 0.
     */
    public final NavButton configure(String name, int x, int y, int width, int height, boolean enabled, boolean closeOnClick, int layer, String sound) {
        super.reset();

        this.group = layer;
        this.name = name;
        this.layer = 0;
        this.clickSound = sound;
        this.enabled = enabled;
        this.closeOnClick = closeOnClick;
        this.prevSizeScale = 1.0f;
        this.sizeScale = 1.0f;
        this.scaleX = 1.0f;
        this.prevScaleX = 1.0f;
        this.scaleY = 1.0f;
        this.prevScaleY = 1.0f;
        this.baseX = x;
        this.baseY = y;
        this.x = x;
        this.y = y;
        this.width2 = width;
        this.height2 = height;
        this.width = width;
        this.height = height;
        this.disabled = false;

        return this;
    }

    @Override
    public final void draw(float drawAlpha) {}
    @Override
    public final void setFrame(int value) {}
    @Override
    public final void setText(String value) {}

    @Override
    public final int getAction() {
        int action = 1;
        // pressed is cleared on every call, so it only reports a hit found by this call.
        pressed = false;

        if (this.disabled) {
            action = 0;
        } else if (this.disabled) {
            action = 0;
        } else if (!Engine.touchReleased && !Engine.touchDown) {
            action = 0;
        } else if (this.enabled && !Engine.touchDown) {
            action = 0;
        } else {
            // Hit test of a 1x1 touch point against the button area
            if (!Engine.inputLocked && ArrayFactory.rectsOverlap(Engine.touchX, Engine.touchY, 1, 1, this.x, this.width2, this.y, this.height2)) {
                this.pressed = true;
                // An empty clickSound means no sound is played.
                if (this.clickSound.compareTo("") != 0) {
                    Engine.playSound(this.clickSound, false, true);
                }

                // A hit returns 1 only when closeOnClick is set; either way pressed stays true for
                // callers to read.
                if (this.closeOnClick) {
                    action = 1;
                } else {
                    action = 0;
                }
            } else {
                action = 0;
            }
        }

        return action;
    }
}
