/*
 * Wobbles a SceneItem's scale over one full sine period of duration ms. The offset rises to
 * +amplitude at one quarter, passes 0 at half, reaches -amplitude at three quarters and ends at 0.
 * It is stored in prevScaleX and prevScaleY over scaleX and scaleY. When the period ends,
 * prevScale is restored, the effect completes and step returns -1.
 */
package com.valberen.treasureminerfree;

class SineShake extends Effect {
    float amplitudeX = 0f;
    float amplitudeY = 0f;

    @Override
    public final int step(int dt) {
        int result = 0;

        if (running) {
            if (dt != 0) {
                // A nonzero dt sets elapsed directly instead of adding to it.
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


                float progress = (float) elapsed * 1f / (float) duration;
                float value = 360f * progress;
                // With a duration of 400 and elapsed 300, progress is 0.75, the angle 270 degrees
                // and wave -1, the lowest point.
                float wave = (float)Math.sin(value * ArrayUtil.degreesToRadians);

                target.prevScaleX = target.scaleX + (wave * amplitudeX);
                target.prevScaleY = target.scaleY + (wave * amplitudeY);

            }
        }

        return result;
    }

    public final SineShake init(SceneItem target, float ampX, float ampY, int ms, int track) {
        super.self();
        this.target = target;
        duration = ms;

        amplitudeX = ampX;
        amplitudeY = ampY;
        // Positive amplitudes are capped at 0.9, which keeps the downward swing at most 0.9 below
        // scale. Negative inputs are not changed.
        if(amplitudeX > 0.9f){
            amplitudeX = 0.9f;
        }
        if(amplitudeY > 0.9f){
            amplitudeY = 0.9f;
        }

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
