/*
 * A popup that loads the "build" layout, shows one blinking pair of arrows (left/right or up/down)
 * and reports whether quit or build was pressed. onShow creates the layout in transitionTarget,
 * which every other method uses, so it has to run first. onUpdate hides both arrow groups and
 * starts the blink timer. showArrows then picks a pair and records it in direction, which update
 * reads to choose the textures it swaps. update returns -1 for quit, 1 for build and 0 otherwise.
 */
package com.valberen.treasureminerfree;

class BuildHintScreen extends PopupPanel {
    /**
     * Engine time of the last texture toggle; onUpdate sets it, so the first toggle comes 800 ms
     * after the screen is shown.
     */
    int lastBlink = 0;
    /**
     * Set by showArrows to 1 for left/right or 2 for up/down; update blinks the up/down arrows for
     * any value other than 1, including the initial 0.
     */
    int direction = 0;
    /**
     * Flips between 0 and 1; 0 selects the "off" textures and 1 the "on" textures.
     */
    int blinkOn = 0;

    public final BuildHintScreen create() {
        super.self();
        return this;
    }

    @Override
    public final int showArrows(int index) {
        // Any index other than 1 or 2 changes nothing and leaves direction as it was.
        if (index == 1) {
            showLeftRight();
            this.direction = 1;
        } else if (index == 2) {
            showUpDown();
            this.direction = 2;
        }
        return 0;
    }

    @Override
    public final void onShow() {
        this.transitionTarget = new SceneView().loadLayout(2, "build");
    }

    @Override
    public final void onUpdate() {
        this.transitionTarget.relayout(2, false);
        // Group 1 is the base panel; groups 2 and 3 hold the arrow pairs and stay hidden until
        // showArrows activates one.
        this.transitionTarget.activateGroup(1, false);
        this.transitionTarget.deactivateGroup(2);
        this.transitionTarget.deactivateGroup(3);
        this.lastBlink = Engine.currentTimeMs;
    }

    public final void showLeftRight() {
        this.transitionTarget.deactivateGroup(3);
        this.transitionTarget.activateGroup(2, false);
    }

    @Override
    public final int update() {
        int buildResult = 1;
        Engine.normalizeTouch(this.transitionTarget.camX, this.transitionTarget.camY, 0, 0);
        this.transitionTarget.update();
        // Toggle the arrow textures every 800 ms.
        if (Engine.currentTimeMs - this.lastBlink >= 800) {
            this.lastBlink = Engine.currentTimeMs;
            this.blinkOn = 1 - this.blinkOn;
            if (this.blinkOn == 0) {
                if (this.direction == 1) {
                    this.transitionTarget.setItemTexture("arrowleft", "hudarrowleftoff");
                    this.transitionTarget.setItemTexture("arrowright", "hudarrowrightoff");
                } else {
                    this.transitionTarget.setItemTexture("arrowtop", "hudarrowupoff");
                    this.transitionTarget.setItemTexture("arrowdown", "hudarrowdownoff");
                }
            } else if (this.direction == 1) {
                this.transitionTarget.setItemTexture("arrowleft", "hudarrowlefton");
                this.transitionTarget.setItemTexture("arrowright", "hudarrowrighton");
            } else {
                this.transitionTarget.setItemTexture("arrowtop", "hudarrowupon");
                this.transitionTarget.setItemTexture("arrowdown", "hudarrowdownon");
            }
        }
        // Only eventId 1 events named btnquit or btnbuild are cleared here; any other pending
        // event is left untouched.
        if (Engine.eventPending && Engine.eventId == 1) {
            String name = Engine.eventName;
            if (name.compareTo("btnquit") == 0) {
                Engine.clearEvent();
                return -1;
            } else if (name.compareTo("btnbuild") == 0) {
                Engine.clearEvent();
                return buildResult;
            }
        }
        return 0;
    }

    @Override
    public final int render() {
        this.transitionTarget.render(1.0f);
        return 0;
    }

    public final void showUpDown() {
        this.transitionTarget.deactivateGroup(2);
        this.transitionTarget.activateGroup(3, false);
    }

    @Override
    public final boolean isTouchOnPanel() {
        SceneItem hud = this.transitionTarget.getItemByName("hud2");
        // The touch point is tested as a 1 by 1 rectangle against the "hud2" item; the result is
        // false when the layout has no such item.
        return hud != null && ArrayFactory.rectsOverlap(hud.x, hud.y, hud.width, hud.height, Engine.touchX, 1, Engine.touchY, 1);
    }
}
