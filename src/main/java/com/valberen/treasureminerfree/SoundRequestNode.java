package com.valberen.treasureminerfree;

/**
 * Red-black tree node; color is -1 for red and 1 for black.
 */
class SoundRequestNode {
    /**
     * key fixes the node's place in the search order. Changing it while the node is linked breaks
     * lookups.
     */
    String key;
    SoundRequest value;
    int color;
    SoundRequestNode left;
    SoundRequestNode right;
    SoundRequestNode parent;

    /**
     * Children start empty; the tree links them in.
     */
    public final SoundRequestNode init(String key, SoundRequest value, int color, SoundRequestNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }
}
