package com.valberen.treasureminerfree;

/**
 * Placement preview for a building spanning span columns; the player moves it with touches and it
 * is placed when isDone finds it valid.
 */
class BuildableTile extends ActionState {

    int buildingType;
    int cost;
    int span;
    int spriteIndex;
    boolean valid;

    public BuildableTile() {
        this.buildingType = 0;
        this.cost = 0;
        this.span = 0;
        this.spriteIndex = 0;
        this.valid = false;

    }

    @Override
    public final int onAction(int value) {
        return 0;
    }

    /**
     * Starts at the player's column and clamps so the whole span fits on the map, then registers
     * itself as the active action.
     */
    public final BuildableTile setup(int type, int cost, String spriteName) {
        super.self2();
        this.buildingType = type;
        this.cost = cost;
        this.span = MapBuilding.classifyBuilding(type);
        this.spriteIndex = Dialogs.sprites.indexOf(spriteName);
        super.tileX = App.game.player.column;
        super.tileY = 0;

        // With 20 columns and span 3, tileX is at most 17.
        if ((super.tileX + (this.span - 1)) > (TileMap.columns - 1)) {
            super.tileX = (TileMap.columns - this.span);
        }

        super.pixelX = (TileMap.tileSize * super.tileX);
        super.pixelY = (TileMap.tileSize * super.tileY);
        // heightPx is the sprite's scaled height minus one tile, used to draw the sprite rising
        // above its base row.
        super.heightPx = (int) ((Dialogs.sprites.images[this.spriteIndex].getHeight() * TileMap.cellScale) - TileMap.tileSize);
        super.centerX = (int) (super.pixelX + ((TileMap.tileSize * this.span) * 0.5f));
        super.centerY = (int) (super.pixelY + (super.heightPx * 0.5f));
        App.game.setAction(this, "gamebuilt", true);
        return this;
    }

    @Override
    public final int getFrameCount() {
        this.valid = true;
        if (Input.touchHit(0) != 0) {
            int canMove = 0;

            // Movement is ignored while the controls are missing or blocked.
            if (App.game.controls == null || App.game.controls.isBlocked() == true) {

            } else {

                canMove = 1;
            }

            // a touch on the left half moves the site left, on the right half right
            if (canMove == 1) {
                if (Input.touchX(0) < Engine.screenWidth * 0.5f) {
                    super.tileX--;
                    if (super.tileX < 0) {
                        super.tileX = 0;
                    }
                } else {
                    super.tileX++;
                    if ((super.tileX + (this.span - 1)) > (TileMap.columns - 1)) {
                        super.tileX = (TileMap.columns - this.span);
                    }
                }
            }
        }

        super.pixelX = (TileMap.tileSize * super.tileX);
        super.pixelY = (TileMap.tileSize * super.tileY);
        super.centerX = (int) (super.pixelX + ((TileMap.tileSize * this.span) * 0.5f));
        super.centerY = (int) (super.pixelY + (super.heightPx * 0.5f));

        // Valid only when every column in the span is inside the map and has layerIndex 0.
        for (int i = 0; i <= this.span - 1; i++) {
            if (i > TileMap.columns - 1) {
                this.valid = false;
                break;
            }
            if (App.game.map.layerIndex[super.tileX + i] > 0) {
                this.valid = false;
                break;
            }

        }
        return 0;
    }

    @Override
    public final int getLoopCount() {
        // Tints the preview red when invalid and green when valid, then restores full alpha and
        // white.
        if (!this.valid) {
            Renderer.setColor(255.0f, 0.0f, 0.0f);
        } else {
            Renderer.setColor(0.0f, 255.0f, 0.0f);
        }

        Renderer.setAlpha(0.7f);
        Renderer.drawImageScaled(Dialogs.sprites.images[this.spriteIndex], super.tileX * TileMap.tileSize - App.game.map.viewX, super.tileY * TileMap.tileSize - super.heightPx - App.game.map.viewY, 0.0f, TileMap.cellScale, TileMap.cellScale, 0);
        Renderer.setAlpha(1.0f);
        Renderer.setColor(255.0f, 255.0f, 255.0f);
        return 0;
    }

    @Override
    public final void onStart() {
        App.game.setActive(true);

    }

    /**
     * When valid, places the building, spends cost and returns true to finish; the wallet is not
     * checked here.
     */
    @Override
    public final boolean isDone() {
        if (this.valid) {
            MapBuilding.placeBuilding(App.game.map, this.buildingType, super.tileX);
            Effects.spawnAt(super.tileX * TileMap.tileSize, this.span);
            App.game.wallet.amount -= this.cost;
            App.game.hud.refresh();
            App.game.setActive(true);
            return true;
        }
        return false;
    }
}
