package com.valberen.treasureminerfree;

/**
 * Red-black tree node; color is -1 for red and 1 for black.
 */
class StringAssetGroupNode {
    String key;
    AssetGroup value;
    int color;
    StringAssetGroupNode left;
    StringAssetGroupNode right;
    StringAssetGroupNode parent;

    /**
     * Children start empty; the tree links them in.
     */
    public final StringAssetGroupNode init(String key, AssetGroup value, int color, StringAssetGroupNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    /**
     * In-order successor, the node with the next larger key; null after the last node.
     */
    public final StringAssetGroupNode next() {
        StringAssetGroupNode node;
        if (right != null) {
            // With a right subtree, the successor is that subtree's leftmost node.
            node = right;
            while (node.left != null) {
                node = node.left;
            }
            return node;
        }
        // Otherwise climb while arriving from a right child. The first ancestor reached from its
        // left is next.
        node = this;
        StringAssetGroupNode up = parent;
        while (up != null && node == up.right) {
            node = up;
            up = up.parent;
        }
        return up;
    }
}
