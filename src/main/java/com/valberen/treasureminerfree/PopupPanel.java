/*
 * Base panel whose hooks do nothing or return false or 0; setStage stores a stage and may start an
 * exit animation.
 */
package com.valberen.treasureminerfree;

class PopupPanel {
    SceneView transitionTarget = null;
    String tag = "";
    int stage = 0;

    public final PopupPanel self() {
        return this;
    }

    /**
     * anim -1 only stores the stage. Above 1 it opens "animationout2", any other value opens
     * "animationout", and with no transitionTarget nothing opens.
     */
    public final void setStage(int newStage, int anim) {
        stage = newStage;
        if (anim == -1) return;
        if (anim > 1) {
            if (transitionTarget != null) {
                transitionTarget.openDialog("animationout2");
            }
        } else if (transitionTarget != null) {
            transitionTarget.openDialog("animationout");
        }
    }

    public void onShow() {
    }

    public void onHide(int forceClose) {
    }

    public boolean isTouchOnPanel() {
        return false;
    }

    public boolean isBusy() {
        return false;
    }

    public int getMode() {
        return 0;
    }

    public int showArrows(int direction) {
        return 0;
    }

    public int update() {
        return 0;
    }

    public int render() {
        return 0;
    }

    public void onClose() {
    }

    public void onUpdate() {
    }
}
