package com.valberen.treasureminerfree;

/**
 * Red-black tree node; color is -1 for red and 1 for black.
 */
class StringIntNode {
    String key;
    /**
     * An int value cannot be null, so the map's get returns 0 for a missing key.
     */
    int value;
    int color;
    StringIntNode left;
    StringIntNode right;
    StringIntNode parent;

    /**
     * Children start empty; the tree links them in.
     */
    public final StringIntNode init(String key, int value, int color, StringIntNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }
}
