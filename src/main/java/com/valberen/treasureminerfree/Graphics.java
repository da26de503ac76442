package com.valberen.treasureminerfree;

/**
 * Top-level graphics manager that wraps the rendering context.
 * Handles matrix transformations, color, blend modes, drawing operations,
 * and provides texture loading utilities.
 */
class Graphics {

    /** The root context, preserved for state resets. */
    static GlContext glRoot;

    /** The active context used for drawing operations. */
    static GlContext activeGl;

    /** Render state tracking transforms, colors, blend mode, and matrix stack. */
    static RenderState renderState;

    /**
     * Resets the renderer state. Sets the active context to the root, clears the matrix stack
     * and transform, resets color to white, alpha to 1, blend mode to 0, and sets the
     * scissor to 0, 0 and the screen width and height.
     *
     * @return 0
     */
    public static int resetRenderer() {
        // Drawing returns to glRoot, undoing clearGl. setGl must have run first, or activeGl stays
        // null.
        activeGl = glRoot;
        // Only the top index is reset. The array keeps its grown length.
        renderState.matrixTop = 0;
        // Identity matrix, so transformType becomes 0.
        setTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
        setColor(255.0f, 255.0f, 255.0f);
        setAlpha(1.0f);
        setBlendMode(0);
        // The last two values are the screen size. The context receives them truncated to int.
        setScissor(0.0f, 0.0f, AssetLoader2.deviceWidth(), AssetLoader2.deviceHeight());
        return 0;
    }

    /**
     * Sets the current rendering alpha value.
     *
     * @param value the alpha value
     * @return 0
     */
    public static int setAlpha(float value) {
        // The state copy and the context get the same value. activeGl must be non-null, so not
        // after clearGl without a reset.
        renderState.alpha = value;
        activeGl.setAlpha(value);
        return 0;
    }

    /**
     * Translates the current transform by the given offset.
     *
     * @param tx the x translation
     * @param ty the y translation
     * @return 0
     */
    public static int translate(float tx, float ty) {
        transform(1.0f, 0.0f, 0.0f, 1.0f, tx, ty);
        return 0;
    }

    /**
     * Sets the current rendering color.
     *
     * @param r the red component
     * @param g the green component
     * @param b the blue component
     * @return 0
     */
    public static int setColor(float r, float g, float b) {
        renderState.colorR = r;
        renderState.colorG = g;
        renderState.colorB = b;
        activeGl.setColor(r, g, b);
        return 0;
    }

    /**
     * Stores the scissor rectangle in the render state and passes it as ints to the active
     * context.
     *
     * @param x the x position
     * @param y the y position
     * @param w the width
     * @param h the height
     * @return 0
     */
    public static int setScissor(float x, float y, float w, float h) {
        renderState.scissorX = x;
        renderState.scissorY = y;
        renderState.scissorW = w;
        renderState.scissorH = h;
        // Stored as floats, but the context gets truncated ints, e.g. 12.9 becomes 12.
        activeGl.setScissor((int)(x), (int)(y), (int)(w), (int)(h));
        return 0;
    }

    /**
     * Sets the current transform matrix directly.
     *
     * @param ix the x scale component
     * @param jx the x shear component
     * @param iy the y shear component
     * @param jy the y scale component
     * @param tx the x translation
     * @param ty the y translation
     * @return 0
     */
    public static int setTransform(float ix, float jx, float iy, float jy, float tx, float ty) {
        renderState.m00 = ix;
        renderState.m10 = jx;
        renderState.m01 = iy;
        renderState.m11 = jy;
        renderState.m02 = tx;
        renderState.m12 = ty;
        // transformType is 0 only for the exact identity. A matrix that is identity only up to
        // rounding, such as after rotate(360), gives 1. The dirty flag is set in every case.
        int intval = !(ix == 1.0f && jx == 0.0f && iy == 0.0f && jy == 1.0f && tx == 0.0f && ty == 0.0f) ? 1 : 0;
        renderState.transformType = intval;
        renderState.transformDirty = 1;
        return 0;
    }

    /**
     * Sets the current blend mode.
     *
     * @param mode the blend mode constant
     * @return 0
     */
    public static int setBlendMode(int mode) {
        renderState.blendMode = mode;
        activeGl.setBlendMode(mode);
        return 0;
    }

    /**
     * Draws a rotated and scaled texture at the given position.
     *
     * @param image    the image info containing texture and frame data
     * @param x        the x position
     * @param y        the y position
     * @param rotation the rotation angle in degrees
     * @param scaleX   the horizontal scale factor
     * @param scaleY   the vertical scale factor
     * @param frame    the frame index to draw
     * @return 0
     */
    public static int drawRotated(ImageInfo image, float x, float y, float rotation, float scaleX, float scaleY, int frame) {
        // Fetching the frame before pushMatrix means a bad index throws before the stack changes.
        FrameOffset fr = image.frames[frame];
        // The transforms compose right to left: the image offset moves to the origin, then the
        // image is scaled, rotated and placed at x,y. popMatrix restores the caller's matrix.
        pushMatrix();
        translate(x, y);
        rotate(rotation);
        scale(scaleX, scaleY);
        translate(-image.offsetX, -image.offsetY);
        // The state is flushed only once the transform is final.
        renderState.flush();
        // When bit 65536 of flags is set, the whole texture is drawn and the frame rectangle is
        // ignored.
        if ((image.flags & 65536) != 0) {
            activeGl.drawTexture(image.texture, 0.0f, 0.0f);
        }
        else {
            activeGl.drawTexture(image.texture, 0.0f, 0.0f, fr.x, fr.y, image.width, image.height);
        }
        popMatrix();
        return 0;
    }

    /**
     * Draws a simple texture at the given position.
     *
     * @param image the image info containing texture and frame data
     * @param x     the x position
     * @param y     the y position
     * @param frame the frame index to draw
     * @return 0
     */
    public static int drawSimple(ImageInfo image, float x, float y, int frame) {
        // No matrix push here. The offset is applied to x,y directly and the current transform is
        // left unchanged.
        FrameOffset fr = image.frames[frame];
        renderState.flush();
        if ((image.flags & 65536) != 0) {
            activeGl.drawTexture(image.texture, x - image.offsetX, y - image.offsetY);
        }
        else {
            activeGl.drawTexture(image.texture, x - image.offsetX, y - image.offsetY, fr.x, fr.y, image.width, image.height);
        }
        return 0;
    }

    /**
     * Draws a scaled and rotated part of a frame of a texture.
     *
     * @param image    the image info containing texture and frame data
     * @param x        the x position
     * @param y        the y position
     * @param offX     the x offset within the frame
     * @param offY     the y offset within the frame
     * @param w        the width to draw
     * @param h        the height to draw
     * @param rotation the rotation angle in degrees
     * @param scaleX   the horizontal scale factor
     * @param scaleY   the vertical scale factor
     * @param frame    the frame index to draw
     * @return 0
     */
    public static int drawFrameScaled(ImageInfo image, float x, float y, int offX, int offY, int w, int h, float rotation, float scaleX, float scaleY, int frame) {
        FrameOffset fr = image.frames[frame];
        pushMatrix();
        translate(x, y);
        rotate(rotation);
        scale(scaleX, scaleY);
        translate(-image.offsetX, -image.offsetY);
        renderState.flush();
        // offX and offY are relative to the frame corner. w and h are used as given, not clipped
        // to the frame.
        activeGl.drawTexture(image.texture, 0.0f, 0.0f, fr.x + offX, fr.y + offY, w, h);
        popMatrix();
        return 0;
    }

    /**
     * Draws a part of a frame of a texture at a specified position.
     *
     * @param image the image info containing texture and frame data
     * @param x     the x position
     * @param y     the y position
     * @param offX  the x offset within the frame
     * @param offY  the y offset within the frame
     * @param w     the width to draw
     * @param h     the height to draw
     * @param frame the frame index to draw
     * @return 0
     */
    public static int drawFrameAt(ImageInfo image, float x, float y, int offX, int offY, int w, int h, int frame) {
        FrameOffset fr = image.frames[frame];
        renderState.flush();
        activeGl.drawTexture(image.texture, -image.offsetX + x, -image.offsetY + y, fr.x + offX, fr.y + offY, w, h);
        return 0;
    }

    /**
     * Sets the root context.
     *
     * @param context the context to set as root
     * @return 0
     */
    public static int setGl(GlContext context) {
        // Only the root changes. Drawing uses it after the next resetRenderer.
        glRoot = context;
        return 0;
    }

    /**
     * Loads a texture image by path and initializes image info.
     *
     * @param path   the file path to the texture
     * @param width  the number of frames, side by side in the image
     * @param height the image flags (1 mid handle, 2/4 x/y padding)
     * @return the created ImageInfo, or null if loading failed
     */
    public static ImageInfo loadImage(String path, int width, int height) {
        // Lookups use glRoot, not activeGl, so loading still works after clearGl.
        TextureRegion tex = glRoot.findRegion(PathResolver.resolvePath(path));
        if (tex != null) {
            return new ImageInfo().init().setRegion(tex, width, height);
        }
        return null;
    }

    /**
     * Loads a specific region of a texture image.
     *
     * @param path the file path to the texture
     * @param srcX the width of each frame
     * @param srcY the height of each frame
     * @param srcW the number of frames, in rows across the image
     * @param srcH the image flags (1 mid handle, 2/4 x/y padding)
     * @return the created ImageInfo, or null if loading failed
     */
    public static ImageInfo loadImageRegion(
        String path,
        int srcX,
        int srcY,
        int srcW,
        int srcH
    ) {
        TextureRegion tex = glRoot.findRegion(PathResolver.resolvePath(path));
        if (tex != null) {
            // The full texture size is passed as the last two values.
            return new ImageInfo().init().setRegion(tex, 0, 0, srcX, srcY, srcW, srcH, null, 0, 0, tex.getWidth(), tex.getHeight());
        }
        return null;
    }

    /**
     * Sets the current font for text rendering.
     *
     * @param f the font to set, or null to use the default font
     */
    public static void setFont(Font f) {
        // The default font is loaded once and cached in renderState, and later null calls reuse
        // it.
        if (f == null) {
            if (renderState.defaultFont == null) {
                renderState.defaultFont = Font.load("mojo_font.png", 32, 96, false);
            }
            f = renderState.defaultFont;
        }
        renderState.font = f;
    }

    /**
     * Clears the active context.
     *
     * @return 0
     */
    public static int clearGl() {
        // After this, every method that uses activeGl throws NullPointerException until
        // resetRenderer runs.
        activeGl = null;
        return 0;
    }

    /**
     * Rotates the current transform by the given angle in degrees.
     *
     * @param degrees the rotation angle in degrees
     * @return 0
     */
    public static int rotate(float degrees) {
        // For example, rotate(90) multiplies by (0, -1, 1, 0), turning the x axis onto y.
        transform(
            (float)(Math.cos(ArrayUtil.degreesToRadians * degrees)),
            -(float)(Math.sin(ArrayUtil.degreesToRadians * degrees)),
            (float)(Math.sin(ArrayUtil.degreesToRadians * degrees)),
            (float)(Math.cos(ArrayUtil.degreesToRadians * degrees)),
            0.0f,
            0.0f
        );
        return 0;
    }

    /**
     * Scales the current transform by the given factors.
     *
     * @param sx the horizontal scale factor
     * @param sy the vertical scale factor
     * @return 0
     */
    public static int scale(float sx, float sy) {
        transform(sx, 0.0f, 0.0f, sy, 0.0f, 0.0f);
        return 0;
    }

    /**
     * Clears the screen (inside the scissor) to a colour.
     *
     * @param r the red value
     * @param g the green value
     * @param b the blue value
     * @return 0
     */
    public static int clearScreen(float r, float g, float b) {
        activeGl.clearScreen(r, g, b);
        return 0;
    }

    /**
     * Flushes the render state and fills the rectangle in the current colour and alpha.
     *
     * @param x the x position
     * @param y the y position
     * @param w the width
     * @param h the height
     * @return 0
     */
    public static int drawRect(float x, float y, float w, float h) {
        renderState.flush();
        activeGl.drawRect(x, y, w, h);
        return 0;
    }

    /**
     * Multiplies the current transform by the given matrix.
     *
     * @param ix the x scale component
     * @param jx the x shear component
     * @param iy the y shear component
     * @param jy the y scale component
     * @param tx the x translation
     * @param ty the y translation
     * @return 0
     */
    public static int transform(float ix, float jx, float iy, float jy, float tx, float ty) {
        // Right-multiplies, so the given matrix applies to points first. After translate(10,0)
        // then scale(2,2), m00 is 2 and m02 is 10, so x=1 maps to 12.
        setTransform(
            renderState.m00 * ix + renderState.m01 * jx,
            renderState.m10 * ix + renderState.m11 * jx,
            renderState.m00 * iy + renderState.m01 * jy,
            renderState.m10 * iy + renderState.m11 * jy,
            renderState.m00 * tx + renderState.m01 * ty + renderState.m02,
            renderState.m10 * tx + renderState.m11 * ty + renderState.m12
        );
        return 0;
    }

    /**
     * Pushes the current transform matrix onto the matrix stack,
     * doubling the stack when it is full.
     *
     * @return 0
     */
    public static int pushMatrix() {
        int sp = renderState.matrixTop;
        // Each entry is six floats. The full check only fires exactly if the stack length is a
        // multiple of 6, and doubling keeps that.
        if (sp == ArrayUtil.lengthOf(renderState.matrixStack)) {
            renderState.matrixStack = (float[])(ArrayUtil.resizeArray(renderState.matrixStack, sp * 2, float.class));
        }
        renderState.matrixStack[sp + 0] = renderState.m00;
        renderState.matrixStack[sp + 1] = renderState.m10;
        renderState.matrixStack[sp + 2] = renderState.m01;
        renderState.matrixStack[sp + 3] = renderState.m11;
        renderState.matrixStack[sp + 4] = renderState.m02;
        renderState.matrixStack[sp + 5] = renderState.m12;
        renderState.matrixTop = sp + 6;
        return 0;
    }

    /**
     * Pops the most recent transform matrix from the matrix stack and restores it.
     *
     * @return 0
     */
    public static int popMatrix() {
        // Every pop must pair with an earlier push. With matrixTop 0 the index becomes -6.
        int sp = renderState.matrixTop - 6;
        setTransform(
            renderState.matrixStack[sp + 0], renderState.matrixStack[sp + 1],
            renderState.matrixStack[sp + 2], renderState.matrixStack[sp + 3],
            renderState.matrixStack[sp + 4], renderState.matrixStack[sp + 5]
        );
        renderState.matrixTop = sp;
        return 0;
    }
}
