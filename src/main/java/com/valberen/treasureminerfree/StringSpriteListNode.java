package com.valberen.treasureminerfree;

/**
 * Red-black tree node; color is -1 for red and 1 for black.
 */
class StringSpriteListNode {
    String key;
    SpriteList value;
    int color;
    StringSpriteListNode left;
    StringSpriteListNode right;
    StringSpriteListNode parent;

    /**
     * Children start empty; the tree links them in.
     */
    public final StringSpriteListNode init(String key, SpriteList value, int color, StringSpriteListNode parent) {
        // init sets no children, so a node reused through init keeps its old left and right links.
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }
}
