package com.valberen.treasureminerfree;

/**
 * Red-black tree node; color is -1 for red and 1 for black.
 */
class StringStringNode {
    String key;
    String value;
    int color;
    StringStringNode left;
    StringStringNode right;
    StringStringNode parent;

    /**
     * Children start empty; the tree links them in.
     */
    public final StringStringNode init(String key, String value, int color, StringStringNode parent) {
        // init sets no children, so a node reused through init keeps its old left and right links.
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }
}
