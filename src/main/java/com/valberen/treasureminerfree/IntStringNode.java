package com.valberen.treasureminerfree;

/**
 * Red-black tree node; color is -1 for red and 1 for black.
 */
class IntStringNode {
    int key;
    String value;
    int color;
    IntStringNode left;
    IntStringNode right;
    IntStringNode parent;

    /**
     * Children start empty; the tree links them in.
     */
    public final IntStringNode init(int key, String value, int color, IntStringNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    /**
     * In-order successor, the node with the next larger key; null after the last node.
     */
    public final IntStringNode next() {
        IntStringNode node;
        // With a right subtree, the successor is that subtree's leftmost node.
        if (right != null) {
            node = right;
            while (node.left != null) {
                node = node.left;
            }
            return node;
        }
        node = this;
        IntStringNode up = parent;
        // Otherwise climb past ancestors whose right subtree holds this node. The first other
        // ancestor is next, or null at the largest key.
        while (up != null && node == up.right) {
            node = up;
            up = up.parent;
        }
        return up;
    }
}
