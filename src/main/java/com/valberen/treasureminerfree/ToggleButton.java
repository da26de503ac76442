/*
 * Implements an on/off button drawn from a two-frame texture: frame 0 when off and frame 1 when
 * on. getAction flips selected when a new touch lands inside the scaled texture rectangle, and
 * reports 2 for switched on, 3 for switched off and 0 otherwise. draw reads selected to pick the
 * frame. A disabled button is drawn with the alpha field and frame 0, from the texture named by
 * tag when tag is not empty.
 */
package com.valberen.treasureminerfree;

class ToggleButton extends SceneItem {
    boolean selected = false;

    @Override
    public final int getValue() {
        return 0;
    }

    /**
     * alpha becomes the draw alpha (sizeScale) and scale the scale on both axes.
     */
    public final ToggleButton configure(String name, int layer, String texture, int x, int y, float alpha, float scale, int group) {
        super.self();
        this.name = name;
        this.group = group;
        this.texture = texture;
        this.layer = layer;
        this.baseX = x;
        this.baseY = y;
        this.x = this.baseX;
        this.y = this.baseY;
        this.sizeScale = alpha;
        this.prevSizeScale = alpha;
        this.scaleX = scale;
        this.scaleY = scale;
        this.prevScaleX = scale;
        this.prevScaleY = scale;

        // The texture must be present in Engine.textureMap, since its size is read without a null
        // check.
        ImageInfo tex = Engine.textureMap.get(texture);
        // Hit size is the scaled texture size, e.g. a 64px texture at scale 0.5 gives width 32.
        this.width = (int)(tex.getWidth() * this.scaleX);
        this.height = (int)(tex.getHeight() * this.scaleY);
        this.disabled = false;

        return this;
    }

    @Override
    public final void draw(float drawAlpha) {
        if (this.disabled) {
            // The disabled look multiplies by the alpha field rather than by sizeScale.
            Graphics.setAlpha(this.alpha * drawAlpha);

            if (this.tag.compareTo("") != 0) {
                Graphics.drawRotated(Engine.textureMap.get(this.tag), this.x, this.y, 0, this.prevScaleX, this.prevScaleY, 0);
            } else {
                Graphics.drawRotated(Engine.textureMap.get(this.texture), this.x, this.y, 0, this.prevScaleX, this.prevScaleY, 0);
            }
            Graphics.setAlpha(1.0f);
        } else {
            Graphics.setAlpha(this.prevSizeScale * drawAlpha);

            if (this.selected) {
                Graphics.drawRotated(Engine.textureMap.get(this.texture), this.x, this.y, 0, this.prevScaleX, this.prevScaleY, 1);
            } else {
                Graphics.drawRotated(Engine.textureMap.get(this.texture), this.x, this.y, 0, this.prevScaleX, this.prevScaleY, 0);
            }
            Graphics.setAlpha(1.0f);
        }
    }

    @Override
    public final void setFrame(int value) {}
    @Override
    public final void setText(String value) {}

    @Override
    public final int getAction() {
        int action = 0;

        if (!disabled) {
            int touchX = Engine.touchX;
            int touchY = Engine.touchY;

            // Engine.touchDown holds only on the frame a touch starts, so a held touch flips the
            // toggle once.
            if (Engine.touchDown && !Engine.inputLocked) {
                // Edges are inclusive: with x 100 and width 32, touches at x 100 through 132 count
                // as hits.
                boolean touchInArea = touchX >= this.x && touchX <= this.x + this.width && touchY >= this.y && touchY <= this.y + this.height;

                if (touchInArea) {
                    if (this.selected) {
                        this.selected = false;
                        action = 3;
                    } else {
                        this.selected = true;
                        action = 2;
                    }
                }
            }
        }

        return action;
    }
}
