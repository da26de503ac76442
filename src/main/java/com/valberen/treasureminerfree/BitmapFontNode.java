package com.valberen.treasureminerfree;

/**
 * Red-black tree node; color is -1 for red and 1 for black.
 */
class BitmapFontNode {
    String key;
    BitmapFont value;
    int color;
    BitmapFontNode left;
    BitmapFontNode right;
    BitmapFontNode parent;

    /**
     * Children start empty; the tree links them in.
     */
    public final BitmapFontNode init(String key, BitmapFont value, int color, BitmapFontNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }
}
