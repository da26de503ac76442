/*
 * Lets the player place a building by choosing first a column and then a row in the band of rows
 * 149 to 199, and charges its cost once placed. configure sets phase 1 and hands the object to
 * GameState.startBuild. getFrameCount moves the cursor from touches and decides placeable,
 * getLoopCount draws the red or green preview, and isDone advances the phase. Entering phase 2
 * calls saveAndMark, which backs up and repaints the chosen column. restoreTiles puts that backup
 * back, both from onStart and before the final placement, so the repainting lasts only while the
 * row is being chosen.
 */
package com.valberen.treasureminerfree;

class BlockPlacer extends ActionState {
    /**
     * Index of the first tile of type 18; it is drawn as the phase-2 cursor and written into the
     * chosen cell when placement completes.
     */
    int markerSpriteId;
    /**
     * The solid and hollow tiles are painted over the chosen column by saveAndMark: solid on rows
     * the building may use, hollow on the rest.
     */
    int solidTileId;
    int hollowTileId;
    int buildKind;
    int cost;
    /**
     * Number of columns, starting at tileX, that must all lie inside the map with layerIndex 0 in
     * phase 1; the value comes from MapBuilding.classifyBuilding.
     */
    int height;
    int spriteId;
    /**
     * 0 before configure and after completion, 1 while choosing the column, 2 while choosing the
     * row; the per-frame, draw, start and done methods all branch on it.
     */
    int phase;
    boolean placeable;
    int topRow;
    /**
     * Indexed by row and sized 200 by saveAndMark; true where the row had no object and a tile of
     * type 2, 1 or 5.
     */
    boolean[] rowFree;
    int column;
    /**
     * Light levels of column - 1, column and column + 1 for each row, stored at index offset + 1,
     * so restoreTiles can put them back.
     */
    int[][] savedNeighbors;
    int[] savedTiles;
    int[] savedStates;
    int unusedCount;
    /**
     * Scans downward from row 149 and returns the first row whose tile has type 18, the type
     * markerSpriteId is taken from, or -1 when rows 149 to 199 hold none.
     */
    public static int findSpawnRow(int column) {
        int row;
        for (row = 149; row <= 199; row++) {
            if (TileSet.current.typeOf(GameState.gameState.world.tileTypes[column][row]) == 18) {
                return row;
            }
        }
        row = -1;
        return row;
    }
    public BlockPlacer() {
        markerSpriteId = 0;
        solidTileId = 0;
        hollowTileId = 0;
        buildKind = 0;
        cost = 0;
        height = 0;
        spriteId = 0;
        phase = 0;
        placeable = false;
        topRow = 0;
        rowFree = ArrayUtil.emptyBooleans;
        column = 0;
        savedNeighbors = new int[0][];
        savedTiles = ArrayUtil.emptyInts;
        savedStates = ArrayUtil.emptyInts;
        unusedCount = 0;
    }
    public final BlockPlacer configure(int buildKind, int cost, String spriteName) {
        super.self2();
        // Tile ids are read from TileSet.current at each configure call, so they follow whichever
        // tile set is current when the build starts.
        markerSpriteId = TileSet.current.firstIndexOfType(18);
        solidTileId = TileSet.current.firstIndexOfType(19);
        hollowTileId = TileSet.current.firstIndexOfType(105);
        this.buildKind = buildKind;
        this.cost = cost;
        this.height = MapBuilding.classifyBuilding(buildKind);
        this.spriteId = App.timerModel.getImageIndex(spriteName);
        // The cursor starts in the player's column at row 0; phase 1 only moves it sideways.
        tileX = GameState.gameState.player.tileX;
        tileY = 0;
        pixelX = tileX * TileMap.tileSize;
        pixelY = tileY * TileMap.tileSize;
        // heightPx is the scaled sprite height less one tile, so drawing the sprite heightPx above
        // a tile puts its bottom edge on that tile's bottom; a 64-pixel overlay at cellScale 1
        // with 32-pixel tiles gives heightPx 32.
        heightPx = (int) (App.timerModel.overlays[spriteId].getHeight() * TileMap.cellScale - TileMap.tileSize);
        centerX = (int) ((float) pixelX + (float) TileMap.tileSize * 0.5F);
        centerY = (int) ((float) pixelY + (float) TileMap.tileSize * 0.5F);
        phase = 1;
        GameState.gameState.startBuild(this, "gamebuilt", true);
        return this;
    }
    @Override
    public final int getFrameCount() {
        if (phase == 1) {
            // Choose the column: touching the left or right half of the screen moves one column
            placeable = true;
            if (Input.touchDown(0) != 0) {
                // Touches the current screen reports as on its panel do not move the cursor, and
                // nothing moves when there is no current screen. Each call with a touch held steps
                // once more, clamped to 0 .. TileMap.columns - 1.
                if (GameState.gameState.currentScreen != null && !GameState.gameState.currentScreen.isTouchOnPanel()) {
                    if (((float) Input.touchX(0)) < (float) Engine.screenWidth * 0.5F) {
                        tileX = tileX - 1;
                        if (tileX < 0) {
                            tileX = 0;
                        }
                    } else {
                        tileX = tileX + 1;
                        if (tileX > TileMap.columns - 1) {
                            tileX = TileMap.columns - 1;
                        }
                    }
                }
            }
            // Pixel and centre positions are recomputed on every call, moved or not, so they match
            // tileX and tileY before the check below.
            pixelX = tileX * TileMap.tileSize;
            pixelY = tileY * TileMap.tileSize;
            centerX = (int) ((float) pixelX + (float) TileMap.tileSize * 0.5F);
            centerY = (int) ((float) pixelY + (float) TileMap.tileSize * 0.5F);
            // A column range of height columns starting at tileX is rejected if any column has
            // layerIndex > 0 or runs past the last column.
            int checkX = 0;
            while (checkX <= height - 1) {
                // Example with 20 columns: height 3 at tileX 18 reaches tileX + 2 = 20 > 19, so
                // placement is refused before any layerIndex is read.
                if (tileX + checkX > TileMap.columns - 1) {
                    placeable = false;
                    return 0;
                }
                if (GameState.gameState.world.layerIndex[tileX + checkX] > 0) {
                    placeable = false;
                    return 0;
                }
                checkX = checkX + 1;
            }
            return 0;
        }
        if (phase == 2) {
            // Choose the row: touching the upper or lower half of the screen moves one row
            placeable = true;
            if (Input.touchDown(0) != 0) {
                if (GameState.gameState.currentScreen != null && !GameState.gameState.currentScreen.isTouchOnPanel()) {
                    if (((float) Input.touchY(0)) < (float) Engine.screenHeight * 0.5F) {
                        tileY = tileY - 1;
                        // Rows stay in the band 149 .. 199 that saveAndMark prepared; rowFree
                        // outside that band is never filled.
                        if (tileY < 149) {
                            tileY = 149;
                        }
                    } else {
                        tileY = tileY + 1;
                        if (tileY > 199) {
                            tileY = 199;
                        }
                    }
                }
            }
            // topRow is updated even on rows that are not free, because isDone uses it only when
            // placeable is true.
            topRow = tileY;
            pixelX = tileX * TileMap.tileSize;
            pixelY = tileY * TileMap.tileSize;
            centerX = (int) ((float) pixelX + (float) TileMap.tileSize * 0.5F);
            centerY = (int) ((float) pixelY + (float) TileMap.tileSize * 0.5F);
            // In this phase placeability is only the flag saveAndMark computed, so no world data
            // is read per frame.
            if (rowFree[tileY] != false) {
                placeable = true;
            } else {
                placeable = false;
            }
        }
        return 0;
    }
    @Override
    public final int getLoopCount() {
        // Phase 1 draws the building sprite itself at 70% alpha. Phase 2 draws only the marker
        // tile at full alpha. Colour and alpha are reset to white and 1 afterwards, so later
        // drawing is not tinted.
        if (phase == 1) {
            if (!placeable) {
                Graphics.setColor(255.0F, 0.0F, 0.0F);
            } else {
                Graphics.setColor(0.0F, 255.0F, 0.0F);
            }
            Graphics.setAlpha(0.7F);
            Graphics.drawRotated(App.timerModel.overlays[spriteId], ((float) (tileX * TileMap.tileSize) - GameState.gameState.world.viewX), ((float) (tileY * TileMap.tileSize) - (float) heightPx - GameState.gameState.world.viewY), 0.0F, TileMap.cellScale, TileMap.cellScale, 0);
            Graphics.setAlpha(1.0F);
            Graphics.setColor(255.0F, 255.0F, 255.0F);
        } else {
            if (phase == 2) {
                if (!placeable) {
                    Graphics.setColor(255.0F, 0.0F, 0.0F);
                } else {
                    Graphics.setColor(0.0F, 255.0F, 0.0F);
                }
                // Using tileY + 1 here, against tileY in phase 1, places the marker one tile lower
                // than the building sprite would be drawn for the same row.
                Graphics.drawRotated(TileSet.current.sprites[markerSpriteId], ((float) (tileX * TileMap.tileSize) - GameState.gameState.world.viewX), ((float) ((tileY + 1) * TileMap.tileSize) - (float) heightPx - GameState.gameState.world.viewY), 0.0F, TileMap.cellScale, TileMap.cellScale, 0);
                Graphics.setColor(255.0F, 255.0F, 255.0F);
            }
        }
        return 0;
    }
    /**
     * Tile types that let a row count as free in saveAndMark.
     */
    public final boolean isSupportedType(int type) {
        return type == 2 || type == 1 || type == 5;
    }
    @Override
    public final void onStart() {
        // In phase 2 the column is still repainted, so it is restored first. phase stays 2 and the
        // backups are kept, so a later restore writes the same values again.
        if (phase == 2) {
            restoreTiles();
        }
        GameState.gameState.setCursorHidden(true);
    }
    @Override
    public final boolean isDone() {
        boolean finished = false;
        // A confirm in phase 1 counts only if the column range passed; it then fixes the column
        // and switches to row choice without finishing.
        if (phase == 1) {
            if (placeable != false) {
                phase = 2;
                saveAndMark();
                GameState.gameState.toggleMusic(false);
            }
        } else if (phase == 2) {
            if (placeable != false) {
                // The backup goes back first because restoreTiles overwrites every row from 149 to
                // 199; done afterwards, it would erase the marker written just below.
                restoreTiles();
                GameState.gameState.world.tileTypes[column][topRow] = markerSpriteId;
                GameState.gameState.world.objectTypes[column][topRow] = 0;
                MapBuilding.placeBuilding(GameState.gameState.world, buildKind, column);
                // The cost is charged only here on completion, never when entering phase 2.
                GameState.gameState.tips.cash = GameState.gameState.tips.cash - cost;
                GameState.gameState.hudInput.refreshLabels();
                GameState.gameState.setCursorHidden(true);
                // The placement is over, so a later onStart no longer puts the backup back.
                phase = 0;
                finished = true;
            }
        }
        return finished;
    }
    /**
     * Column becomes fixed here; the restore uses this column even if tileX changes later.
     */
    public final void saveAndMark() {
        // Back up the chosen column and mark the rows where the building may go
        placeable = false;
        column = tileX;
        // Row choice starts at the bottom of the band, row 199.
        tileY = 199;
        // All backups are sized 200 so row numbers index them directly; only rows 149 to 199 are
        // filled.
        savedNeighbors = ArrayFactory.newIntGrid(3, 200);
        savedTiles = (int[]) ArrayUtil.resizeArray(savedTiles, 200, int.class);
        savedStates = (int[]) ArrayUtil.resizeArray(savedStates, 200, int.class);
        rowFree = (boolean[]) ArrayUtil.resizeArray(rowFree, 200, boolean.class);
        unusedCount = 0;
        int row = 149;
        while (row <= 199) {
            savedTiles[row] = GameState.gameState.world.tileTypes[column][row];
            savedStates[row] = GameState.gameState.world.objectTypes[column][row];
            int offset = -1;
            while (offset <= 1) {
                // Neighbours are only touched for columns inside the map, 0 up to
                // TileMap.columns - 1; restoreTiles uses the same bound so each saved entry is
                // written back.
                if (column + offset >= 0 && column + offset < TileMap.columns) {
                    savedNeighbors[offset + 1][row] = GameState.gameState.world.lightLevel[column + offset][row];
                    // Only a neighbour light level of 1 is raised to 2, and other levels are kept.
                    // The chosen column itself is set to 2 below, whatever it held.
                    if (savedNeighbors[offset + 1][row] == 1) {
                        GameState.gameState.world.lightLevel[column + offset][row] = 2;
                    }
                }
                offset = offset + 1;
            }
            GameState.gameState.world.lightLevel[column][row] = 2;
            // Objects are cleared across the whole band while the row is chosen; their values
            // survive in savedStates.
            GameState.gameState.world.objectTypes[column][row] = 0;
            // For example, a row with an object on a type-1 tile gets the hollow tile and rowFree
            // false, because it needs both no object and a tile of type 2, 1 or 5.
            if (savedStates[row] == 0 && isSupportedType(TileSet.current.typeOf(savedTiles[row])) != false) {
                GameState.gameState.world.tileTypes[column][row] = solidTileId;
                rowFree[row] = true;
            } else {
                GameState.gameState.world.tileTypes[column][row] = hollowTileId;
                rowFree[row] = false;
            }
            row = row + 1;
        }
    }
    /**
     * Needs saveAndMark to have filled the 200-entry backups first. It writes back tiles, objects
     * and the three light columns for rows 149 to 199 and leaves the backups in place.
     */
    public final void restoreTiles() {
        int row = 149;
        while (row <= 199) {
            GameState.gameState.world.tileTypes[column][row] = savedTiles[row];
            GameState.gameState.world.objectTypes[column][row] = savedStates[row];
            int offset = -1;
            while (offset <= 1) {
                if (column + offset >= 0 && column + offset < TileMap.columns) {
                    GameState.gameState.world.lightLevel[column + offset][row] = savedNeighbors[offset + 1][row];
                }
                offset = offset + 1;
            }
            row = row + 1;
        }
    }
}
