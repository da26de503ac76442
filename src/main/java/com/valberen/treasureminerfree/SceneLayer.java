/*
 * Base background layer holding an origin and size; update and draw return 0 here, and SkyLayer
 * overrides both.
 */
package com.valberen.treasureminerfree;

class SceneLayer {

    int originX;
    int originY;
    int width;
    int height;

    public SceneLayer() {
        this.originX = 0;
        this.originY = 0;
        this.width = 0;
        this.height = 0;

    }
    public int update(TileMap map) {
        return 0;
    }
    public final SceneLayer self() {
        return this;
    }
    public int draw() {
        return 0;
    }
}
