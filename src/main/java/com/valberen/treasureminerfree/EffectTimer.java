package com.valberen.treasureminerfree;

/**
 * Notes which effect tracks are running: tick starts a new frame and clears the notes, track marks
 * one track for the current frame.
 */
class EffectTimer {
    IntMap tracks = null;

    public final EffectTimer init() {
        this.tracks = new IntMap().init();
        return this;
    }

    public final void tick() {
        this.tracks.clear();
    }

    public final void track(int trackId, boolean running) {
        // A second call for the same track in one frame overwrites the first.
        this.tracks.put(trackId, running ? 1 : 0);
    }
}
