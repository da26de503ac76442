package com.valberen.treasureminerfree;

/**
 * Ping-pongs a tile animation frame and writes it into TileSet.current.damageLevels[index] no more often
 * than every interval ticks.
 */
class TickCounter {

    int lastTick;
    int interval;
    int step;
    int current;
    int max;
    int index;

    public TickCounter() {
        this.lastTick = 0;
        this.interval = 0;
        this.step = 0;
        this.current = 0;
        this.max = 0;
        this.index = 0;
    }

    public final int tick() {
        // Does nothing until interval ticks of Engine.activeTime have passed since the last step.
        if (Engine.activeTime - this.lastTick < this.interval) {
            return 0;
        }
        this.lastTick = Engine.activeTime;
        this.current += this.step;
        // bounce the frame back and forth between 0 and max - 1
        if (this.current >= this.max) {
            this.step = -1;
            // With max 4 the sequence is 0,1,2,3,2,1,0,1... When max is 1, this sets the frame to
            // -1.
            this.current = this.max - 2;
        } else if (this.current < 0) {
            this.current = 1;
            this.step = 1;
        }
        TileSet.current.damageLevels[this.index] = this.current;
        return 0;
    }

    /**
     * Must be called before tick; resets to frame 0, moving upward.
     */
    public final TickCounter start(int index, int max, int interval) {
        this.index = index;
        this.max = max;
        this.interval = interval;
        this.current = 0;
        this.lastTick = Engine.activeTime;
        this.step = 1;
        return this;
    }
}
