/*
 * Base for timed effects: start arms the timer fields, then step runs each frame until it returns
 * true.
 */
package com.valberen.treasureminerfree;

abstract class Effect2 {
    float delay = 0;
    int elapsed = 0;
    int duration = 0;
    int lastTick = 0;
    int currentTick = 0;

    public final Effect2 self() {
        return this;
    }

    public abstract void start(int duration);
    public abstract boolean step(SceneItem target);
}
