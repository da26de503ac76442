package com.valberen.treasureminerfree;

/**
 * Red-black tree node; color is -1 for red and 1 for black.
 */
class SpriteDefNode {
    String key;
    SpriteDef value;
    int color;
    SpriteDefNode left;
    SpriteDefNode right;
    SpriteDefNode parent;

    /**
     * Children start empty; the tree links them in.
     */
    public final SpriteDefNode init(String key, SpriteDef value, int color, SpriteDefNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    /**
     * Adds the nodes of this subtree to n.
     */
    public final int count(int n) {
        // Recursion depth follows the tree height. Example: a node with two leaf children turns
        // count(0) into 1, then 2, then 3.
        if (left != null) {
            n = left.count(n);
        }
        if (right != null) {
            n = right.count(n);
        }
        return n + 1;
    }

    /**
     * In-order successor, the node with the next larger key; null after the last node.
     */
    public final SpriteDefNode next() {
        SpriteDefNode node;
        // With a right subtree, the successor is that subtree's leftmost node.
        if (right != null) {
            node = right;
            while (node.left != null) {
                node = node.left;
            }
            return node;
        }
        // Otherwise climb while arriving from a right child. The first ancestor reached from its
        // left is next, and none means this was the last node.
        node = this;
        SpriteDefNode up = parent;
        while (up != null && node == up.right) {
            node = up;
            up = up.parent;
        }
        return up;
    }
}
