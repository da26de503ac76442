/*
 * Animates a scene item's prevSizeScale, which Button.draw uses as an opacity multiplier, linearly
 * from startValue to endValue. configure stores the item index in pointerX, the start time in
 * pointerY and the duration in pointerIndex. onMove takes the current time, onPress jumps to the
 * end value, and onRelease restores the start value when applyAfter was set.
 */
package com.valberen.treasureminerfree;

class FloatTween extends InputHandler {
    float startValue = 0.0F;
    float endValue = 0.0F;
    float delta = 0.0F;

    public final FloatTween configure(int targetIndex, float startValue, float endValue, int startTime, int duration, boolean applyAfter) {
        super.self();
        this.pointerX = targetIndex;
        this.startValue = startValue;
        this.endValue = endValue;
        this.pointerY = startTime;
        this.pointerIndex = duration;
        this.delta = this.endValue - this.startValue;
        this.pressed = applyAfter;
        return this;
    }

    @Override
    public final void onPress(SceneView scene) {
        scene.items[this.pointerX].prevSizeScale = this.endValue;
    }

    @Override
    public final boolean onMove(SceneView scene, int now) {
        int elapsed = now - this.pointerY;
        if (elapsed >= 0) {
            if (elapsed >= this.pointerIndex) {
                scene.items[this.pointerX].prevSizeScale = this.endValue;
                return true;
            }

            // Example: 0 to 1 over 400 ms with 100 ms elapsed gives 0.25. Before the start time
            // nothing changes, and a zero duration takes the end branch first, so it never
            // divides.
            float p = elapsed * this.delta / this.pointerIndex;
            scene.items[this.pointerX].prevSizeScale = p + this.startValue;
        }

        return false;
    }

    @Override
    public final void onRelease(SceneView scene) {
        if (this.pressed) {
            scene.items[this.pointerX].prevSizeScale = this.startValue;
        }

    }
}
