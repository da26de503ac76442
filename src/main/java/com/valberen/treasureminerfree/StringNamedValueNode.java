package com.valberen.treasureminerfree;

/**
 * Red-black tree node; color is -1 for red and 1 for black.
 */
class StringNamedValueNode {
    String key;
    NamedValue value;
    int color;
    StringNamedValueNode left;
    StringNamedValueNode right;
    StringNamedValueNode parent;

    /**
     * Children start empty; the tree links them in.
     */
    public final StringNamedValueNode init(String key, NamedValue value, int color, StringNamedValueNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    /**
     * In-order successor, the node with the next larger key; null after the last node.
     */
    public final StringNamedValueNode next() {
        StringNamedValueNode node;
        // With a right subtree, the successor is that subtree's leftmost node.
        if (right != null) {
            node = right;
            while (node.left != null) {
                node = node.left;
            }
            return node;
        }
        // Otherwise climb while arriving from a right child; the first ancestor reached from its
        // left is the successor, or null past the largest key.
        node = this;
        StringNamedValueNode up = parent;
        while (up != null && node == up.right) {
            node = up;
            up = up.parent;
        }
        return up;
    }
}
