package com.valberen.treasureminerfree;

/**
 * Red-black tree node; color is -1 for red and 1 for black.
 */
class StringImageInfoNode {
    /**
     * key fixes the node's place in the search order. Changing it while the node is linked breaks
     * lookups.
     */
    String key;
    ImageInfo value;
    int color;
    StringImageInfoNode left;
    StringImageInfoNode right;
    StringImageInfoNode parent;

    /**
     * Children start empty; the tree links them in.
     */
    public final StringImageInfoNode init(String key, ImageInfo value, int color, StringImageInfoNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }
}
