package com.valberen.treasureminerfree;

/**
 * Red-black tree node; color is -1 for red and 1 for black.
 */
class ScoreTrackerNode {
    String key;
    ScoreTracker value;
    int color;
    ScoreTrackerNode left;
    ScoreTrackerNode right;
    ScoreTrackerNode parent;

    /**
     * Children start empty; the tree links them in.
     */
    public final ScoreTrackerNode init(String key, ScoreTracker value, int color, ScoreTrackerNode parent) {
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
        // Recursion depth follows the tree height. Example: a root with two leaves and n = 0 gives
        // 3.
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
    public final ScoreTrackerNode next() {
        ScoreTrackerNode node;
        // With a right subtree, the successor is that subtree's leftmost node.
        if (right != null) {
            node = right;
            while (node.left != null) {
                node = node.left;
            }
            return node;
        }
        // Otherwise climb while arriving from a right child; the first ancestor reached from the
        // left is the successor.
        node = this;
        ScoreTrackerNode up = parent;
        while (up != null && node == up.right) {
            node = up;
            up = up.parent;
        }
        return up;
    }
}
