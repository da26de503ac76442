package com.valberen.treasureminerfree;

/**
 * Red-black tree node; color is -1 for red and 1 for black.
 */
class IntIntNode {
    int key;
    int value;
    int color;
    IntIntNode left;
    IntIntNode right;
    IntIntNode parent;

    /**
     * Children start empty; the tree links them in.
     */
    public final IntIntNode init(int key, int value, int color, IntIntNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    /**
     * Adds the nodes of this subtree to n.
     */
    public final int countNodes(int n) {
        // For a node with two leaf children, countNodes(0) gives 3. Recursion depth is the tree
        // height.
        if (left != null) {
            n = left.countNodes(n);
        }
        if (right != null) {
            n = right.countNodes(n);
        }
        return n + 1;
    }

    /**
     * In-order successor, the node with the next larger key; null after the last node.
     */
    public final IntIntNode next() {
        IntIntNode node;
        if (right != null) {
            node = right;
            while (node.left != null) {
                node = node.left;
            }
            return node;
        }
        node = this;
        IntIntNode up = parent;
        // Climb while coming up from a right child. The first parent reached from its left side
        // holds the next key.
        while (up != null && node == up.right) {
            node = up;
            up = up.parent;
        }
        return up;
    }
}
