package com.valberen.treasureminerfree;

/**
 * Red-black tree node; color is -1 for red and 1 for black.
 */
class IntWeightedEntryNode {
    int key;
    WeightedEntry value;
    int color;
    IntWeightedEntryNode left;
    IntWeightedEntryNode right;
    IntWeightedEntryNode parent;

    /**
     * Children start empty; the tree links them in.
     */
    public final IntWeightedEntryNode init(int key, WeightedEntry value, int color, IntWeightedEntryNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    /**
     * In-order successor, the node with the next larger key; null after the last node.
     */
    public final IntWeightedEntryNode next() {
        IntWeightedEntryNode node;
        // With a right subtree, the successor is that subtree's leftmost node.
        if (right != null) {
            node = right;
            while (node.left != null) {
                node = node.left;
            }
            return node;
        }
        // Otherwise climb while arriving from a right child; the first ancestor reached from its
        // left side is the successor, or null past the root.
        node = this;
        IntWeightedEntryNode up = parent;
        while (up != null && node == up.right) {
            node = up;
            up = up.parent;
        }
        return up;
    }
}
