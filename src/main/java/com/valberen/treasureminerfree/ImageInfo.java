package com.valberen.treasureminerfree;

/**
 * An image: one or more equal frames on a surface, with a handle (offsetX/Y) and flags
 * (1 mid handle, 2 x padding, 4 y padding, 65536 the one frame is the whole surface).
 */
class ImageInfo {
    /** Flags used when a loader passes no others. */
    static int defaultFlags;

    TextureRegion texture;
    FrameOffset[] frames;
    int width;
    int height;
    int flags;
    float offsetX;
    float offsetY;

    public final ImageInfo init() {
        return this;
    }

    /**
     * Cuts the surface into nframes frames side by side.
     */
    public final ImageInfo setRegion(TextureRegion surf, int nframes, int flags) {
        texture = surf;
        // Integer division drops the remainder: a surface 100 wide cut into 3 frames gives width
        // 33, frames at 0, 33 and 66, and one unused column. nframes must be at least 1.
        width = surf.getWidth() / nframes;
        height = surf.getHeight();
        frames = new FrameOffset[nframes];
        for (int i = 0; i < nframes; i++) {
            frames[i] = new FrameOffset(i * width, 0);
        }
        applyFlags(flags);
        return this;
    }

    /**
     * Cuts nframes frames of w x h from x,y, wrapping by rows inside the source area srcw x srch
     * at srcx,srcy.
     */
    public final ImageInfo setRegion(TextureRegion surf, int x, int y, int w, int h, int nframes, int flags, ImageInfo src, int srcx, int srcy, int srcw, int srch) {
        texture = surf;
        width = w;
        height = h;
        frames = new FrameOffset[nframes];
        int ix = x;
        int iy = y;
        for (int i = 0; i < nframes; i++) {
            // A frame that would cross the right edge starts a new row at the area's left edge,
            // not at x. With srcw 64, w 16 and x 32 the frames sit at 32, then 48, then 0 one row
            // down.
            if (ix + width > srcw) {
                ix = 0;
                iy += height;
            }
            // Still outside after wrapping means the frame is wider than the area or the rows ran
            // out.
            if (ix + width > srcw || iy + height > srch) {
                ArrayUtil.fail("Image frame outside surface");
            }
            // Frame positions are relative to the area, so srcx and srcy are added here.
            frames[i] = new FrameOffset(ix + srcx, iy + srcy);
            ix += width;
        }
        applyFlags(flags);
        return this;
    }

    private void applyFlags(int iflags) {
        flags = iflags;
        // Padding trims one pixel from each side, so a frame 34 wide at x 0 becomes 32 wide at x
        // 1.
        if ((flags & 2) != 0) {
            for (FrameOffset f : frames) {
                f.x += 1;
            }
            width -= 2;
        }
        if ((flags & 4) != 0) {
            for (FrameOffset f : frames) {
                f.y += 1;
            }
            height -= 2;
        }
        // Runs after the trims, so the handle is the centre of the trimmed size.
        if ((flags & 1) != 0) {
            offsetX = width / 2.0f;
            offsetY = height / 2.0f;
        }
        // Padding moves frame 0 off the origin, so a padded image never gets 65536.
        if (frames.length == 1 && frames[0].x == 0 && frames[0].y == 0 && width == texture.getWidth() && height == texture.getHeight()) {
            flags |= 65536;
        }
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final int getFrameCount() {
        return frames.length;
    }

    public final void setHandle(float x, float y) {
        offsetX = x;
        offsetY = y;
        // Drops the mid-handle bit so that flags match the explicit handle.
        flags &= ~1;
    }

    /**
     * A new image of nframes frames cut from this one (relative to its frame 0), on the same
     * surface; null when this image has more than one frame.
     */
    public final ImageInfo grab(int x, int y, int w, int h, int nframes, int flags) {
        if (frames.length != 1) {
            return null;
        }
        // The source area is this image's frame, so grabbed coordinates are relative to frame 0
        // and must fit within width x height.
        return new ImageInfo().setRegion(texture, x, y, w, h, nframes, flags, this, frames[0].x, frames[0].y, width, height);
    }
}
