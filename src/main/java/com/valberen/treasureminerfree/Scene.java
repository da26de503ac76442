/*
 * Background scene made of a static image and an ordered list of layers. load clears the list,
 * loads the background region and adds a sky layer and two scrolling layers; updateLayers and
 * drawLayers then visit the layers in the order they were added, passing the tile map to each
 * update. The shared loop field is the iteration index for both passes.
 */
package com.valberen.treasureminerfree;

class Scene {

    int count;
    int loop;
    SceneLayer[] layers;
    ImageInfo background;

    public Scene() {
        this.count = 0;
        this.loop = 0;
        this.layers = new SceneLayer[0];
        this.background = null;
    }

    /**
     * Null layers are ignored; each add grows the array by one, so count matches the array length.
     */
    public final int addLayer(SceneLayer layer) {
        if (layer != null) {
            this.count++;
            this.layers = (SceneLayer[]) ArrayUtil.resizeArray(this.layers, this.count, SceneLayer.class);
            this.layers[this.count - 1] = layer;
        }
        return 0;
    }

    public final int updateLayers(TileMap map) {
        if (this.count > 0) {
            this.loop = 0;
            while (this.loop <= this.count - 1) {
                this.layers[this.loop].update(map);
                this.loop++;
            }
        }
        return 0;
    }

    public final Scene self() {
        return this;
    }

    /**
     * Resets the layer list first, so calling load again does not duplicate layers.
     */
    public final void load() {
        if (ArrayUtil.lengthOf(this.layers) > 0) {
            this.layers = (SceneLayer[]) ArrayUtil.resizeArray(this.layers, 0, SceneLayer.class);
        }
        this.count = 0;
        this.background = Graphics.loadImageRegion("background/background1.png", 384, 192, 3,
                6);
        addLayer(new SkyLayer().init(0));
        addLayer(new ScrollingLayer().configure(1, 0.15f, 20, -212, -1, 90, 0));
        addLayer(new ScrollingLayer().configure(2, 0.18f, -20, -185, -1, 0, 0));
    }

    public final void drawBackground() {
        if (this.background != null) {
            Graphics.drawSimple(this.background, 0.0f, 0.0f, 0);
        }
    }

    public final int drawLayers() {
        // Layers draw in insertion order, so the sky added first by load is drawn beneath the
        // scrolling layers.
        if (count > 0) {
            this.loop = 0;
            while (this.loop <= count - 1) {
                this.layers[this.loop].draw();
                this.loop++;
            }
        }

        return 0;
    }
}
