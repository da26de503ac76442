/*
 * Shared state for animated or placed objects: tile and pixel position, size, frame counters and
 * the playback fields that playAnimation and setAnimation fill from the image table in
 * App.timerModel. Subclasses add behaviour through the getFrameCount and getLoopCount hooks, which
 * BuildableTile overrides with per-frame input handling and drawing.
 */
package com.valberen.treasureminerfree;

class AnimationState {

    int centerX;
    int centerY;
    int cellWidth;
    int tileX;
    int variant;
    int tileY;
    int heightPx;
    int frameStep;
    int frameDelay;
    int frameMax;
    int frameMin;
    int frameLayer;

    float alpha;
    float rate;
    float pixelX;
    float pixelY;

    /**
     * animIndex indexes App.timerModel.overlays, frameTotal is that image's frame count and
     * startTime is taken from Engine.activeTime when playback restarts.
     */
    int frameIndex;
    int animIndex;
    int frameTotal;
    boolean playing;
    int frame;
    int loopCount;
    TileBrush brush;
    int brushOffset;
    int interval;
    int startTime;
    boolean looping;
    /** centre row in pixels where the sky fade of TileMap.updateView starts; 0 unless set */
    int referenceY;

    public AnimationState() {
        this.centerX = 0;
        this.centerY = 0;
        this.cellWidth = 0;
        this.tileX = 0;
        this.variant = 0;
        this.tileY = 0;
        this.heightPx = 0;
        this.frameStep = 0;
        this.frameDelay = 0;
        this.frameMax = 0;
        this.frameMin = 0;
        this.frameLayer = 0;

        this.alpha = 0.0F;
        this.rate = 0.0F;
        this.pixelX = 0.0F;
        this.pixelY = 0.0F;

        this.frameIndex = 0;
        this.animIndex = 0;
        this.frameTotal = 0;
        this.playing = false;
        this.frame = 0;
        this.loopCount = 0;
        this.brush = null;
        this.brushOffset = 0;
        this.interval = 0;
        this.startTime = 0;
        this.looping = false;

    }

    /**
     * A restart resets interval, startTime and frame 0; an image with frameTotal 1 is left with
     * playing false, so the next call restarts it again even with the same name.
     */
    public final int playAnimation(String name, int interval, boolean restart) {
        int index = App.timerModel.getImageIndex(name);
        // restart only when the animation changes, a restart is forced or nothing is playing
        if (index != this.animIndex || restart != false || this.playing != true) {
            this.animIndex = index;
            this.frameTotal = App.timerModel.overlays[this.animIndex].getFrameCount();
            this.interval = interval;
            this.startTime = Engine.activeTime;
            this.frame = 0;
            this.playing = true;
            if (this.frameTotal == 1) {
                this.playing = false;
            }
        }
        return 0;
    }

    public final AnimationState self() {
        return this;
    }

    /**
     * Shows a fixed frame of the named image with playback stopped; unlike playAnimation it leaves
     * interval and startTime unchanged.
     */
    public final void setAnimation(String name, int frame) {
        this.animIndex = App.timerModel.getImageIndex(name);
        this.frameTotal = App.timerModel.overlays[this.animIndex].getFrameCount();
        this.playing = false;
        this.frame = frame;
    }
/**
 * Returns 0 here; BuildableTile overrides it to move its site by touch and recheck placement.
 */
public int getFrameCount() {
        return 0;
    }
/**
 * Returns 0 here; BuildableTile overrides it to draw its tinted placement preview.
 */
public int getLoopCount() {
        return 0;
    }
}
