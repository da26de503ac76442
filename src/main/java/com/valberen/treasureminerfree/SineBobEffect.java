/*
 * Drives a target's prevSizeScale through one half-sine dip over a duration timed from
 * Engine.currentTimeMs; step adds the time since its previous call and returns true once the
 * duration is reached.
 */
package com.valberen.treasureminerfree;

class SineBobEffect extends Effect2 {
    float amplitude = 0;
    float baseY = 0;
    float centerY = 0;

    public final SineBobEffect setup(float yMin, float yMax) {
        super.self();
        this.amplitude = yMax - yMin;
        this.baseY = yMin;
        this.centerY = yMax;
        this.delay = 0f;
        return this;
    }

    @Override
    public final void start(int duration) {
        this.elapsed = 0;
        this.delay = 0f;
        this.duration = duration;
        this.lastTick = Engine.currentTimeMs;
        this.currentTick = this.lastTick;
    }

    @Override
    public final boolean step(SceneItem target) {
        if (target == null) return false;
        this.currentTick = Engine.currentTimeMs;
        this.elapsed += this.currentTick - this.lastTick;
        this.lastTick = this.currentTick;
        // A duration of 0 finishes on the first step, so the division below never sees 0.
        if (this.elapsed >= this.duration) return true;
        float t = (this.elapsed * 1.0f) / this.duration;
        // half a sine wave over the duration
        target.prevSizeScale = this.centerY - (float)Math.sin(t * 180f * ArrayUtil.degreesToRadians) * this.amplitude;
        return false;
    }
}
