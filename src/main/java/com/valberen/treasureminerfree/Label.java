/*
 * Plain holder for one label's text, frame, goal type, value, tooltip and image path, all starting
 * empty or zero.
 */
package com.valberen.treasureminerfree;

class Label {
    String label;
    int frame;
    int goalType;
    int value;
    String tooltip;
    String imagePath;

    Label() {
        label = "";
        frame = 0;
        goalType = 0;
        value = 0;
        tooltip = "";
        imagePath = "";
    }

    public Label self() {
        return this;
    }
}
