/*
 * Counts running time in milliseconds by adding Engine.frameDelta to value on each tick after
 * start, and skips paused frames when pausable is set.
 */
package com.valberen.treasureminerfree;

class ScoreCounter extends Ticker {
    public final ScoreCounter init(boolean pausable) {
        super.register();
        running = false;
        value = 0;
        this.pausable = pausable;
        return this;
    }

    @Override
    public final void tick() {
        if (running) {
            if (pausable) {
                if (Engine.paused)
                    return;
                else
                    value += Engine.frameDelta;
            } else {
                value += Engine.frameDelta;
            }
        }
    }

    @Override
    public final int getSeconds() {
        // Integer division truncates, e.g. 2999 ms gives 2 seconds.
        return value / 1000;
    }

    public final void start() {
        running = true;
    }
}
