/*
 * Full-screen background sprite that can scroll sideways by wrapping its texture. getAction turns
 * x into an offset inside one screen width, and draw then renders the texture as two pieces split
 * at that offset, or whole when the offset is 0. Child FrameAnimations are updated and drawn after
 * the sprite, in index order up to childCount.
 */
package com.valberen.treasureminerfree;

class TiledSprite extends SceneItem {

    int frame = 0;
    boolean animated = false;
    int maxDuration = 0;
    int childCount = 0;
    FrameAnimation[] children = new FrameAnimation[0];

    @Override
    public final int getValue() {
        return 0;
    }

    @Override
    public final void setFrame(int n) {

    }

    @Override
    public final void setText(String str) {

    }

    /**
     * Width and height come from the screen size, not from the texture. A nonzero max turns on
     * scrolling and caps x at max; a max of 0 leaves the sprite static.
     */
    public final TiledSprite init(String id, int layer, String texture, int max, int x, int y) {
        super.self();

        this.name = id;
        this.layer = layer;
        baseX = x;
        baseY = y;
        this.x = baseX;
        this.y = baseY;
        frame = 0;
        width = Engine.screenWidth;
        height = Engine.screenHeight;

        this.texture = texture;
        sizeScale = 1f;
        prevSizeScale = 1f;
        scaleX = 1f;
        scaleY = 1f;
        prevScaleX = scaleX;
        prevScaleY = scaleY;

        visible = true;
        disabled = false;

        if (max != 0) {
            animated = true;
            maxDuration = max;
        }

        return this;
    }

    @Override
    public final void draw(float snap) {

        if (animated) {
            if (frame == 0) {
                // Single draw - full texture
                Graphics.drawSimple(Engine.textureMap.get(texture),
                        0, 0, 0);
            } else {
                // With a width of 480 and frame 40, w2 is 440, so the two pieces, 40 and 440 wide,
                // add up to one screen width.
                int w2 = width - frame;

                Graphics.drawFrameAt(Engine.textureMap.get(texture),
                        0, 0, w2, 0,
                        frame, height, 0);

                Graphics.drawFrameAt(Engine.textureMap.get(texture),
                        frame, 0, 0, 0,
                        w2, height, 0);

            }
        } else {
            Graphics.drawSimple(Engine.textureMap.get(texture),
                    0, 0, 0);
        }

        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                children[i].draw(1f);

            }
        }

    }

    @Override
    public final int getAction() {
        if (animated) {
            // x is capped at maxDuration, and any x at or below 0 gives frame 0, the unsplit
            // texture.
            if (x > maxDuration) {
                x = maxDuration;
            }

            if (x <= 0) {
                frame = 0;
            } else {
                // For example, width 480 and x 1000 give 1000 / 480 = 2 whole widths, then frame =
                // 1000 - 960 = 40.
                frame = (int)(x / width);
                frame = x - (width * frame);
            }

        }

        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                children[i].getAction();
            }
        }

        return 0;
    }
}
