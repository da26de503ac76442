package com.valberen.treasureminerfree;

/**
 * Red-black tree node; color is -1 for red and 1 for black.
 */
class StringItemDefinition2Node {
    String key;
    ItemDefinition2 value;
    int color;
    StringItemDefinition2Node left;
    StringItemDefinition2Node right;
    StringItemDefinition2Node parent;

    /**
     * Children start empty; the tree links them in.
     */
    public final StringItemDefinition2Node init(String key, ItemDefinition2 value, int color, StringItemDefinition2Node parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    /**
     * In-order successor, the node with the next larger key; null after the last node.
     */
    public final StringItemDefinition2Node next() {
        StringItemDefinition2Node node;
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
        StringItemDefinition2Node up = parent;
        while (up != null && node == up.right) {
            node = up;
            up = up.parent;
        }
        return up;
    }
}
