package com.valberen.treasureminerfree;

/**
 * Red-black tree node; color is -1 for red and 1 for black.
 */
class TweenSequenceNode {
    String key;
    TweenSequence value;
    int color;
    TweenSequenceNode left;
    TweenSequenceNode right;
    TweenSequenceNode parent;

    /**
     * Children start empty; the tree links them in.
     */
    public final TweenSequenceNode init(String key, TweenSequence value, int color, TweenSequenceNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }
}
