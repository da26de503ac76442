/*
 * Sky layer that stretches frame variant of the world renderer's background image across the
 * screen width and down to a horizon line, moving it vertically with the tile map's skyRows.
 */
package com.valberen.treasureminerfree;

class SkyLayer extends SceneLayer {

    int variant;
    int horizonY;
    float scaleX;
    float scaleY;

    public SkyLayer() {
        this.variant = 0;
        this.horizonY = 0;
        this.scaleX = 0.0f;
        this.scaleY = 0.0f;

    }

    @Override
    public final int update(TileMap map) {
        // originY is the map's skyRows minus the horizon height, so a larger skyRows moves the sky
        // down.
        super.originY = map.skyRows - this.horizonY;
        return 0;
    }

    public final SkyLayer init(int variant) {
        super.self();
        this.variant = variant;
        // horizonY is half the screen height plus 48; on an 800x480 screen it is 288, giving
        // scaleX 800/382 ≈ 2.09 and scaleY 288/190 ≈ 1.52.
        this.horizonY = (Engine.screenHeight / 2) + (192 / 4);
        this.scaleX = Engine.screenWidth / 382f;
        this.scaleY = this.horizonY / 190f;
        super.originX = 0;
        super.originY = 0;
        return this;
    }

    @Override
    public final int draw() {
        Graphics.drawRotated(GameState.gameState.worldRenderer.background, super.originX, super.originY, 0.0f, this.scaleX, this.scaleY, this.variant);
        return 0;
    }
}
