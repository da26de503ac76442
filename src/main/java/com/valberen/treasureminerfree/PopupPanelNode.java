package com.valberen.treasureminerfree;

/**
 * Red-black tree node; color is -1 for red and 1 for black.
 */
class PopupPanelNode {
    String key;
    PopupPanel value;
    int color;
    PopupPanelNode left;
    PopupPanelNode right;
    PopupPanelNode parent;

    /**
     * Children start empty; the tree links them in.
     */
    public final PopupPanelNode init(String key, PopupPanel value, int color, PopupPanelNode parent) {
        // init leaves left and right untouched; they are null only on a fresh node.
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }
}
