/*
 * A touchable button scene item. getAction hit-tests the current touch against the box sized in
 * setup, marks the button pressed and plays its click sound, and draw then picks a frame or an
 * overlay texture from pressed. draw reads prevSizeScale as an alpha factor and
 * prevScaleX/prevScaleY as draw scale, so effects and tweens that write those fields change how
 * the button looks.
 */
package com.valberen.treasureminerfree;

class MenuButton extends SceneItem {
    String overlay = "";
    boolean hasOverlay = false;
    String clickSound = "";
    boolean pressed = false;
    int pressedFrame = 0;
    int frame = 0;

    /**
     * Width and height come from the texture size times scale, so the texture must already be in
     * Engine.textureMap or tex is null here.
     */
    public final MenuButton setup(String name, int layer, String texture, int x, int y, int pressedFrame, float alpha, float scale, int group, String sfx) {
        super.self();
        this.name = name;
        this.group = group;
        this.texture = texture;
        this.layer = layer;
        this.overlay = "";
        this.hasOverlay = false;
        ImageInfo tex = Engine.textureMap.get(texture);
        this.clickSound = sfx;
        this.baseX = x;
        this.x = this.baseX;
        this.baseY = y;
        this.y = this.baseY;
        this.sizeScale = alpha;
        this.prevSizeScale = this.sizeScale;
        this.scaleX = scale;
        this.scaleY = scale;
        this.prevScaleX = scale;
        this.prevScaleY = scale;
        // The hit box is fixed here, so later changes to prevScaleX/prevScaleY alter only the
        // drawn size; for example, a 100-pixel-wide texture at scale 1.5 gives width 150.
        this.width = (int)(tex.getWidth() * this.scaleX);
        this.height = (int)(tex.getHeight() * this.scaleY);
        this.disabled = false;
        this.pressed = false;
        this.pressedFrame = pressedFrame;
        return this;
    }

    @Override
    public final void draw(float global) {
        if (this.disabled) return;
        if (!this.hasOverlay) {
            Graphics.setAlpha(global * this.prevSizeScale);
            // Without an overlay, pressed shows frame 1 of the texture; with one, pressed swaps in
            // the overlay texture at frame 0.
            if (this.pressed) {
                Graphics.drawRotated(Engine.textureMap.get(this.texture), x, y, 0f, this.prevScaleX, this.prevScaleY, 1);
            } else {
                Graphics.drawRotated(Engine.textureMap.get(this.texture), x, y, 0f, this.prevScaleX, this.prevScaleY, 0);
            }
            Graphics.setAlpha(1f);
            return;
        }
        Graphics.setAlpha(global * this.prevSizeScale);
        if (this.pressed) {
            Graphics.drawRotated(Engine.textureMap.get(this.overlay), x, y, 0f, this.prevScaleX, this.prevScaleY, 0);
        } else {
            Graphics.drawRotated(Engine.textureMap.get(this.texture), x, y, 0f, this.prevScaleX, this.prevScaleY, 0);
        }
        Graphics.setAlpha(1f);
    }

    @Override
    public final void setText(String text) {
        // draw looks this text up in Engine.textureMap, so it names a texture rather than a
        // caption.
        this.overlay = text;
        // An empty string clears the overlay, so draw goes back to the base texture.
        this.hasOverlay = this.overlay.compareTo("") != 0;
    }

    @Override
    public final void setLabel(String text) {
        setText(text);
    }

    @Override
    public final void setFrame(int index) {
        this.frame = index;
        if (index == this.pressedFrame) {
            this.pressed = true;
            return;
        }
        this.pressed = false;
    }

    @Override
    public final int getAction() {
        if (this.disabled) return 0;
        int x = Engine.touchX;
        int y = Engine.touchY;
        if (!Engine.touchDown || Engine.inputLocked) return 0;
        // Edges are inclusive: x 10 with width 50 accepts touches from 10 to 60.
        boolean inside = x >= this.x && x <= this.x + this.width && y >= this.y && y <= this.y + this.height;
        if (!inside) return 0;
        // The sound plays only on the first frame of a hold, while pressed is still false.
        if (!this.pressed && this.clickSound.compareTo("") != 0) {
            Engine.playSound(this.clickSound, false, true);
        }
        this.pressed = true;
        this.frame = this.pressedFrame;
        // getValue now reports pressedFrame; every other path returns 0.
        return 4;
    }

    @Override
    public final int getValue() {
        return this.frame;
    }
}
