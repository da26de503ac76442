/*
 * Countdown advanced once per frame through tick. value falls by Engine.frameDelta from duration,
 * while progress climbs from 0 to 1. finished is set once value reaches zero or below. init must
 * run first, to register with Ticker and set duration. restart refills value from duration,
 * whereas reset only clears the flags and progress and keeps whatever value remains.
 */
package com.valberen.treasureminerfree;

class CountdownTimer extends Ticker {
    boolean finished = false;
    int duration = 0;
    boolean paused = false;
    float progress = 0f;

    /**
     * value counts down from ms; pausable timers stop while Engine.paused is set.
     */
    public final CountdownTimer init(int ms, boolean pause) {
        super.register();
        finished = false;
        value = ms;
        duration = ms;
        pausable = pause;
        paused = false;
        return this;
    }

    public final void reset() {
        running = true;
        finished = false;
        progress = 0f;
        return;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final float getProgress() {
        return progress;
    }

    public final void restart() {
        finished = false;
        value = duration;
        running = true;
        progress = 0f;
        paused = false;
        return;
    }

    @Override
    public final void tick() {
        if (running) {
            // A timer that is not pausable keeps counting while Engine.paused is set.
            if (!pausable || !Engine.paused) {
                value -= Engine.frameDelta;
                // For example, a duration of 2000 and a value of 500 give (2000 - 500) / 2000 =
                // 0.75.
                progress = (float)(duration - value) * 1f / (float)duration;

                if (progress > 1f) {
                    progress = 1f;
                }
                // One frame can push value below zero, so the check uses <= and progress is forced
                // to exactly 1.
                if (value <= 0) {
                    finished = true;
                    running = false;
                    progress = 1f;
                }
            }
        }

        return;
    }

    @Override
    public final int getSeconds() {
        // Integer division truncates: 1999 ms reports 1, and a negative value above -1000 reports
        // 0.
        return value / 1000;
    }
}
