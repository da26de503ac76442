/*
 * Base for timed effects on a SceneItem. EffectRunner calls step and reset and reads running,
 * completed, needsCleanup and trackId to decide what to do next.
 */
package com.valberen.treasureminerfree;

class Effect {
    boolean running = false;
    boolean needsCleanup = false;
    boolean completed = false;
    SceneItem target = null;
    int duration = 0;
    int elapsed = 0;
    int trackId = 0;

    public final Effect self(){
        return this;
    }

    public int step(int dt) {
        return 0;
    }

    public void reset(){

    }
}
