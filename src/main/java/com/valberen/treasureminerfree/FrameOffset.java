package com.valberen.treasureminerfree;

/**
 * Top-left corner of one image frame on its surface.
 */
class FrameOffset {
    /**
     * Shifted in place by ImageInfo when padding is applied.
     */
    int x;
    int y;

    FrameOffset(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
