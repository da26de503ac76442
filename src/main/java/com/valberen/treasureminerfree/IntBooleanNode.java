package com.valberen.treasureminerfree;

/**
 * Red-black tree node; color is -1 for red and 1 for black.
 */
class IntBooleanNode {
    int key;
    boolean value;
    int color;
    IntBooleanNode left;
    IntBooleanNode right;
    IntBooleanNode parent;

    /**
     * Children start empty; the tree links them in.
     */
    public final IntBooleanNode init(int key, boolean value, int color, IntBooleanNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }
}
