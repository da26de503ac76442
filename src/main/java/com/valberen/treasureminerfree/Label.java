package com.valberen.treasureminerfree;

class Label {
    String label;
    int width;
    int height;
    int value;
    String tooltip;
    String imagePath;

    Label() {
        label = "";
        width = 0;
        height = 0;
        value = 0;
        tooltip = "";
        imagePath = "";
    }

    /**
     * Returns the same instance, for chained calls after construction.
     */
    public Label self() {
        return this;
    }
}
