package com.valberen.treasureminerfree;

/**
 * One GUI layout file registered under a layout id, with the scale and offset its element
 * positions get (Engine.loadAssets passes the Y values before the X values).
 */
class LayoutEntry {
    String id = "";
    String name = "";
    float scaleX = 1.0f;
    float scaleY = 1.0f;
    int offsetX = 0;
    int offsetY = 0;

    /**
     * Parameters come Y before X, unlike the fields; swapping the arguments swaps the axes without
     * any error.
     */
    public final LayoutEntry init(String id, String name, float scaleY, float scaleX, int offsetY, int offsetX) {
        this.id = id;
        this.name = name;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        return this;
    }
}
