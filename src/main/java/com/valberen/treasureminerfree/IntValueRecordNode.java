package com.valberen.treasureminerfree;

/**
 * Red-black tree node; color is -1 for red and 1 for black.
 */
class IntValueRecordNode {
    /**
     * init never touches left or right, so they are null only on a newly made node.
     */
    int key;
    IntValueRecord value;
    int color;
    IntValueRecordNode left;
    IntValueRecordNode right;
    IntValueRecordNode parent;

    /**
     * Children start empty; the tree links them in.
     */
    public final IntValueRecordNode init(int key, IntValueRecord value, int color, IntValueRecordNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }
}
