/*
 * Plays a strip of texture frames on a randomized idle schedule. getAction accumulates frame time,
 * waits out nextDelay while idle, then steps frameIndex forward once per frameDuration up to
 * lastFrame. At the end it either stops and takes a new delay from WeightedPicker.roundTo with
 * minDelay and maxDelay, or with pingPong steps back to frame 0 before stopping. draw shows the
 * current frame while playing, and while idle only when showIdle is false.
 */
package com.valberen.treasureminerfree;

class FrameAnimation extends SceneItem {
    int elapsed = 0;
    boolean playing = false;
    int direction = 0;
    int frameDuration = 0;
    int frameIndex = 0;
    int lastFrame = 0;
    boolean pingPong = false;
    int minDelay = 0;
    int maxDelay = 0;
    int nextDelay = 0;
    boolean showIdle = false;

    @Override
    public final int getAction() {
        this.elapsed += Engine.frameDelta;
        if (this.playing) {
            if (this.direction == 0) {
                if (this.elapsed >= this.frameDuration) {
                    this.elapsed = this.frameDuration - this.elapsed;
                    ++this.frameIndex;
                    if (this.frameIndex > this.lastFrame) {
                        if (this.pingPong) {
                            this.direction = 1;
                            // Reversal starts one before the last frame so the last frame is not
                            // shown twice; a single-frame strip clamps to 0.
                            this.frameIndex = this.lastFrame - 1;
                            if (this.frameIndex < 0) {
                                this.frameIndex = 0;
                            }
                        } else {
                            this.playing = false;
                            this.frameIndex = 0;
                            this.nextDelay = WeightedPicker.roundTo(this.minDelay, this.maxDelay);
                        }
                    }
                }
            } else if (this.direction == 1 && this.elapsed >= this.frameDuration) {
                this.elapsed = this.frameDuration - this.elapsed;
                --this.frameIndex;
                if (this.frameIndex <= 0) {
                    this.direction = 0;
                    this.frameIndex = 0;
                    this.playing = false;
                    this.nextDelay = WeightedPicker.roundTo(this.minDelay, this.maxDelay);
                }
            }
        } else if (this.elapsed > this.nextDelay) {
            this.elapsed = 0;
            this.playing = true;
            this.frameIndex = 0;
            this.direction = 0;
        }

        return 0;
    }

    @Override
    public final void draw(float alpha) {
        if (this.playing || !this.showIdle) {
            Graphics.drawSimple(Engine.textureMap.get(this.texture), this.x, this.y, this.frameIndex);
        }

    }

    @Override
    public final void setFrame(int frame) {
    }

    @Override
    public final void setText(String text) {
    }

    @Override
    public final int getValue() {
        return 0;
    }
}
