/*
 * Building placement action: setup fixes the building type, cost and width, starts the site at the
 * player's column and hands itself to GameState.startBuild. Each frame getFrameCount moves the
 * site one column per touch and marks it valid only when every covered column's world layerIndex
 * is 0, getLoopCount draws the sprite tinted green or red, and isDone places the building and
 * charges the cost when the site is valid. Player position, world, cash and HUD are all reached
 * through GameState.gameState.
 */
package com.valberen.treasureminerfree;

class BuildableTile extends ActionState {

    /**
     * span is the number of columns the building covers, from MapBuilding.classifyBuilding;
     * spriteIndex indexes App.timerModel.overlays.
     */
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

    public final BuildableTile setup(int type, int cost, String spriteName) {
        super.self2();
        this.buildingType = type;
        this.cost = cost;
        this.span = MapBuilding.classifyBuilding(type);
        this.spriteIndex = App.timerModel.getImageIndex(spriteName);
        super.tileX = GameState.gameState.player.tileX;
        super.tileY = 0;

        // Keeps the whole span on the map: with 20 columns, span 3 and the player at column 19,
        // tileX becomes 17, so columns 17 to 19 are covered.
        if ((super.tileX + (this.span - 1)) > (TileMap.columns - 1)) {
            super.tileX = (TileMap.columns - this.span);
        }

        super.pixelX = (TileMap.tileSize * super.tileX);
        super.pixelY = (TileMap.tileSize * super.tileY);
        // Scaled sprite height minus one tile; getLoopCount draws the top edge this far above row
        // tileY, so the sprite's bottom lines up with the bottom of that row.
        super.heightPx = (int) ((App.timerModel.overlays[this.spriteIndex].getHeight() * TileMap.cellScale) - TileMap.tileSize);
        super.centerX = (int) (super.pixelX + ((TileMap.tileSize * this.span) * 0.5f));
        super.centerY = (int) (super.pixelY + (super.heightPx * 0.5f));
        GameState.gameState.startBuild(this, "gamebuilt", true);
        return this;
    }

    @Override
    public final int getFrameCount() {
        this.valid = true;
        if (Input.touchHit(0) != 0) {
            int canMove = 0;

            // A touch is ignored when there is no current screen or it lands on that screen's
            // panel, so panel buttons do not also move the site.
            if (GameState.gameState.currentScreen == null || GameState.gameState.currentScreen.isTouchOnPanel() == true) {

            } else {

                canMove = 1;
            }

            // a touch on the left half moves the site left, on the right half right
            if (canMove == 1) {
                if (Input.touchX(0) < Engine.screenWidth * 0.5f) {
                    // Moving left clamps at column 0; moving right uses the same right-edge clamp
                    // as setup.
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

        // Position and centre are recomputed every frame, even when no touch arrived.
        super.pixelX = (TileMap.tileSize * super.tileX);
        super.pixelY = (TileMap.tileSize * super.tileY);
        super.centerX = (int) (super.pixelX + ((TileMap.tileSize * this.span) * 0.5f));
        super.centerY = (int) (super.pixelY + (super.heightPx * 0.5f));

        // Valid only if each column from tileX to tileX + span - 1 has layerIndex 0; for example
        // span 2 at column 5 is rejected when column 6 holds a positive layer index.
        for (int i = 0; i <= this.span - 1; i++) {
            if (i > TileMap.columns - 1) {
                this.valid = false;
                break;
            }
            if (GameState.gameState.world.layerIndex[super.tileX + i] > 0) {
                this.valid = false;
                break;
            }

        }
        return 0;
    }

    @Override
    public final int getLoopCount() {
        // Tints the preview red while invalid and green otherwise, draws it at 70% alpha relative
        // to the world view, then restores white and full alpha for later drawing.
        if (!this.valid) {
            Graphics.setColor(255.0f, 0.0f, 0.0f);
        } else {
            Graphics.setColor(0.0f, 255.0f, 0.0f);
        }

        Graphics.setAlpha(0.7f);
        Graphics.drawRotated(App.timerModel.overlays[this.spriteIndex], super.tileX * TileMap.tileSize - GameState.gameState.world.viewX, super.tileY * TileMap.tileSize - super.heightPx - GameState.gameState.world.viewY, 0.0f, TileMap.cellScale, TileMap.cellScale, 0);
        Graphics.setAlpha(1.0f);
        Graphics.setColor(255.0f, 255.0f, 255.0f);
        return 0;
    }

    @Override
    public final void onStart() {
        GameState.gameState.setCursorHidden(true);

    }

    @Override
    public final boolean isDone() {
        // On a valid site it places the building at tileX, plays the smog effect over its width,
        // deducts cost, refreshes HUD labels and returns true; otherwise nothing changes and it
        // returns false.
        if (this.valid) {
            MapBuilding.placeBuilding(GameState.gameState.world, this.buildingType, super.tileX);
            EffectPlayer.playSmogWall(super.tileX * TileMap.tileSize, this.span);
            GameState.gameState.tips.cash -= this.cost;
            GameState.gameState.hudInput.refreshLabels();
            GameState.gameState.setCursorHidden(true);
            return true;
        }
        return false;
    }
}
