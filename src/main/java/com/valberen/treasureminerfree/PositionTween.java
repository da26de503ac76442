/*
 * Moves a scene item's prevScaleX and prevScaleY linearly from the start pair to the end pair.
 * pointerX is the item index, pointerY the delay, pointerIndex the duration, and pressed lets
 * onRelease restore the start values. TweenSequence feeds onMove its elapsed time and drops the
 * step once it returns true, while onPress jumps straight to the end values.
 */
package com.valberen.treasureminerfree;

class PositionTween extends InputHandler {
    float startX = 0;
    float endX = 0;
    float startY = 0;
    float endY = 0;
    float deltaX = 0;
    float deltaY = 0;

    public final PositionTween setup(int _mapIndex, float _startX, float _endX, float _startY, float _endY, int delay, int duration, boolean restore) {
        super.self();
        this.pointerX = _mapIndex;
        this.startX = _startX;
        this.endX = _endX;
        this.startY = _startY;
        this.endY = _endY;
        this.pointerY = delay;
        this.pointerIndex = duration;
        this.deltaX = this.endX - this.startX;
        this.deltaY = this.endY - this.startY;
        this.pressed = restore;
        return this;
    }

    @Override
    public final void onPress(SceneView stage) {
        stage.items[this.pointerX].prevScaleX = this.endX;
        stage.items[this.pointerX].prevScaleY = this.endY;
    }

    @Override
    public final void onRelease(SceneView stage) {
        if (!this.pressed) return;
        stage.items[this.pointerX].prevScaleX = this.startX;
        stage.items[this.pointerX].prevScaleY = this.startY;
    }

    @Override
    public final boolean onMove(SceneView stage, int delta) {
        // Nothing is written while delta is at or below the delay.
        int elapsed = delta - this.pointerY;
        if (elapsed > 0) {
            if (elapsed >= this.pointerIndex) {
                stage.items[this.pointerX].prevScaleX = this.endX;
                stage.items[this.pointerX].prevScaleY = this.endY;
                return true;
            }
            // For example, with delay 100, duration 200 and delta 200, elapsed is 100 and t is
            // 0.5, so each value sits halfway between start and end.
            float t = (elapsed * 1.0f) / this.pointerIndex;
            stage.items[this.pointerX].prevScaleX = this.startX + this.deltaX * t;
            stage.items[this.pointerX].prevScaleY = this.startY + this.deltaY * t;
        }
        return false;
    }
}
