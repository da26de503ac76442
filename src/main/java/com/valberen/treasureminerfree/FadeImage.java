/*
 * Draws a textured scene item whose alpha and scale come from configure, and can lay a second
 * frame over it that fades out over a fixed time. configure copies position, alpha (sizeScale),
 * scale and frame into the item and reads the texture size. draw renders the base frame and, while
 * fading is set, the overlay frame at fadeAlpha. getAction advances the overlay fade on each call,
 * so it must run between draws for fadeAlpha to change.
 */
package com.valberen.treasureminerfree;

class FadeImage extends SceneItem {
    int animType = 0;
    boolean timed = false;
    int duration = 0;
    int fadeImageId = 0;
    boolean fading = false;
    float fadeAlpha = 0.0f;
    int startTime = 0;

    @Override
    public final int getValue() {
        return 0;
    }

    /**
     * fadeFrom becomes the alpha (sizeScale), and fadeTo and fadeTo2 become the x and y scale.
     * width and height keep their current values when the texture is not in Engine.textureMap.
     */
    public final FadeImage configure(String name, int layer, int x, int y, float fadeFrom, String texture, float fadeTo, float fadeTo2, int animType, int group, int duration, int fadeImageId) {
        super.self();
        this.name = name;
        this.group = group;
        this.layer = layer;
        this.baseX = x;
        this.baseY = y;
        this.x = this.baseX;
        this.y = this.baseY;
        this.animType = animType;
        this.sizeScale = fadeFrom;
        this.prevSizeScale = fadeFrom;
        this.texture = texture;
        this.scaleX = fadeTo;
        this.scaleY = fadeTo2;
        this.prevScaleX = fadeTo;
        this.prevScaleY = fadeTo2;
        ImageInfo tex = Engine.textureMap.get(texture);

        if (tex != null) {
            this.width = tex.getWidth();
        }

        if (tex != null) {
            this.height = tex.getHeight();
        }

        this.disabled = false;

        // With a duration of 0 or less, the timed fields keep their current values.
        if (duration > 0) {
            this.timed = true;
            this.duration = duration;
            this.fadeImageId = fadeImageId;
            this.fading = false;
        }

        return this;
    }

    @Override
    public final void draw(float drawAlpha) {
        if (!this.disabled) {
            if (this.prevSizeScale <= 0.0f) {
                return;
            }

            Graphics.setAlpha(this.prevSizeScale * drawAlpha);
            // animType is passed as the last drawRotated argument, which is the value setFrame
            // replaces.
            Graphics.drawRotated(Engine.textureMap.get(this.texture), this.x, this.y, 0, this.prevScaleX, this.prevScaleY, this.animType);

            if (this.fading) {
                Graphics.setAlpha(this.fadeAlpha);
                Graphics.drawRotated(Engine.textureMap.get(this.texture), this.x, this.y, 0, this.prevScaleX, this.prevScaleY, this.fadeImageId);
            }

            Graphics.setAlpha(1.0f);
        }
    }

    @Override
    public final void setFrame(int value) {
        this.animType = value;
    }

    @Override
    public final void setText(String value) {}

    @Override
    public final int getAction() {
        if (!this.disabled) {
            if (!this.timed) {
                return 0;
            }

            if (!this.fading) {
                return 0;
            }

            // Elapsed time since startTime; once it reaches duration the overlay stops being
            // drawn.
            int time = Engine.currentTimeMs - this.startTime;

            if (time >= this.duration) {
                this.fading = false;
                return 0;
            }

            // The overlay alpha falls linearly from 1 to 0. For example, a duration of 500 with
            // 125 ms elapsed gives 1 - 0.25 = 0.75.
            this.fadeAlpha = (time * 1.0f) / (this.duration * 1.0f);
            this.fadeAlpha = 1.0f - this.fadeAlpha;

            if (this.fadeAlpha <= 0.0f) {
                this.fadeAlpha = 0.0f;
                this.fading = false;
            }
        }

        return 0;
    }
}
