/*
 * Scales a SceneItem by half a sine wave over duration ms. The offset grows from 0 to the full
 * amplitude at the midpoint and returns to 0. It is written into prevScaleX and prevScaleY on top
 * of scaleX and scaleY. Once elapsed reaches duration, prevScale goes back to scale, the effect
 * completes and step returns -1.
 */
package com.valberen.treasureminerfree;

class SinePulse extends Effect {
    float amplitudeX = 0f;
    float amplitudeY = 0f;

    @Override
    public final int step(int dt) {
        int result = 0;

        if (running) {
            if (dt != 0) {
                // A nonzero dt is taken as the absolute elapsed time rather than an increment.
                elapsed = dt;
            } else {
                elapsed += Engine.frameDelta;
            }

            if (elapsed >= duration) {
                target.prevScaleX = target.scaleX;
                target.prevScaleY = target.scaleY;

                running = false;
                completed = true;
                result = -1;

            } else {


                float progress = (float) elapsed * 1f / (float) duration; // 0.0 → 1.0
                float value = 180f * progress;                             // 0° → 180°
                // With a duration of 400 and elapsed 200, progress is 0.5, the angle 90 degrees
                // and wave 1, so the full amplitude applies.
                float wave = (float) Math.sin(value * ArrayUtil.degreesToRadians);

                target.prevScaleX = target.scaleX + (wave * amplitudeX);
                target.prevScaleY = target.scaleY + (wave * amplitudeY);

            }
        }

        return result;
    }

    public final SinePulse init(SceneItem target, float ampX, float ampY, int ms, int track) {
        super.self();
        this.target = target;
        duration = ms;

        amplitudeX = ampX;
        amplitudeY = ampY;
        trackId = track;
        return this;
    }

    @Override
    public final void reset() {
        elapsed = 0;
        target.prevScaleX = target.scaleX;
        target.prevScaleY = target.scaleY;

        running = true;
        completed = false;
    }
}
