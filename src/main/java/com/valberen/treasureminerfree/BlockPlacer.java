package com.valberen.treasureminerfree;

/**
 * Two-phase placement: phase 1 picks a column, phase 2 picks a row in the backed-up column, and
 * isDone commits the building and the cost.
 */
class BlockPlacer extends ActionState {
    int markerSpriteId;
    int solidTileId;
    int hollowTileId;
    int buildKind;
    int cost;
    int height;
    int spriteId;
    int phase;
    boolean placeable;
    int topRow;
    boolean[] rowFree;
    int column;
    int[][] savedNeighbors;
    int[] savedTiles;
    int[] savedStates;
    int unusedCount;
    /**
     * Scans rows 149..199 top-down and returns the first row whose tile type is 18, or -1 if that
     * column has none.
     */
    public static int findSpawnRow(int column) {
        int row;
        for (row = 149; row <= 199; row++) {
            if (TileSet.current.typeOf(GameState.screen.world.tileTypes[column][row]) == 18) {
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
        rowFree = ArrayUtil.EMPTY_BOOLEANS;
        column = 0;
        savedNeighbors = new int[0][];
        savedTiles = ArrayUtil.EMPTY_INTS;
        savedStates = ArrayUtil.EMPTY_INTS;
        unusedCount = 0;
    }
    /**
     * Column starts at the player's column and row at 0; height comes from the building kind and
     * is the number of columns checked in phase 1.
     */
    public final BlockPlacer configure(int buildKind, int cost, String spriteName) {
        super.asState();
        markerSpriteId = TileSet.current.firstIndexOfType(18);
        solidTileId = TileSet.current.firstIndexOfType(19);
        hollowTileId = TileSet.current.firstIndexOfType(105);
        this.buildKind = buildKind;
        this.cost = cost;
        this.height = MapBuilding.classifyBuilding(buildKind);
        this.spriteId = App.spriteSet.indexOf(spriteName);
        tileCol = GameState.screen.player.tileCol;
        tileRow = 0;
        pixelX = tileCol * TileMap.tileSize;
        pixelY = tileRow * TileMap.tileSize;
        // Lifts the sprite so its bottom edge sits on the tile row, since the sprite is taller
        // than one tile once scaled.
        drawOffsetY = (int) (App.spriteSet.frames[spriteId].getHeight() * TileMap.cellScale - TileMap.tileSize);
        centerX = (int) ((float) pixelX + (float) TileMap.tileSize * 0.5F);
        centerY = (int) ((float) pixelY + (float) TileMap.tileSize * 0.5F);
        phase = 1;
        GameState.screen.startBuild(this, "gamebuilt", true);
        return this;
    }
    @Override
    public final int getFrameCount() {
        if (phase == 1) {
            // Choose the column: touching the left or right half of the screen moves one column
            placeable = true;
            // Each held frame moves one column, so holding a touch keeps scrolling; input is
            // ignored unless a dialog state exists and is closed.
            if (Input.isDown(0) != 0) {
                if (GameState.screen.dialogState != null && !GameState.screen.dialogState.isOpen()) {
                    if (((float) Input.getX(0)) < (float) GameLoop.screenWidth * 0.5F) {
                        tileCol = tileCol - 1;
                        if (tileCol < 0) {
                            tileCol = 0;
                        }
                    } else {
                        tileCol = tileCol + 1;
                        if (tileCol > TileMap.columns - 1) {
                            tileCol = TileMap.columns - 1;
                        }
                    }
                }
            }
            pixelX = tileCol * TileMap.tileSize;
            pixelY = tileRow * TileMap.tileSize;
            centerX = (int) ((float) pixelX + (float) TileMap.tileSize * 0.5F);
            centerY = (int) ((float) pixelY + (float) TileMap.tileSize * 0.5F);
            // A column range of height columns starting at tileCol is rejected if any column has
            // layerIndex > 0; checkX is compared against the map width, not tileCol + checkX.
            int checkX = 0;
            while (checkX <= height - 1) {
                if (checkX > TileMap.columns - 1) {
                    placeable = false;
                    return 0;
                }
                if (GameState.screen.world.layerIndex[tileCol + checkX] > 0) {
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
            if (Input.isDown(0) != 0) {
                if (GameState.screen.dialogState != null && !GameState.screen.dialogState.isOpen()) {
                    if (((float) Input.getY(0)) < (float) GameLoop.screenHeight * 0.5F) {
                        tileRow = tileRow - 1;
                        // Rows are clamped to 149..199, the same band saveAndMark backs up, so
                        // rowFree is always indexed inside the marked band.
                        if (tileRow < 149) {
                            tileRow = 149;
                        }
                    } else {
                        tileRow = tileRow + 1;
                        if (tileRow > 199) {
                            tileRow = 199;
                        }
                    }
                }
            }
            // topRow is what isDone writes the marker to, so it tracks the cursor on every phase 2
            // frame.
            topRow = tileRow;
            pixelX = tileCol * TileMap.tileSize;
            pixelY = tileRow * TileMap.tileSize;
            centerX = (int) ((float) pixelX + (float) TileMap.tileSize * 0.5F);
            centerY = (int) ((float) pixelY + (float) TileMap.tileSize * 0.5F);
            if (rowFree[tileRow] != false) {
                placeable = true;
            } else {
                placeable = false;
            }
        }
        return 0;
    }
    @Override
    public final int getLoopCount() {
        if (phase == 1) {
            if (!placeable) {
                Graphics.setColor(255.0F, 0.0F, 0.0F);
            } else {
                Graphics.setColor(0.0F, 255.0F, 0.0F);
            }
            Graphics.setAlpha(0.7F);
            Graphics.drawTexture(App.spriteSet.frames[spriteId], ((float) (tileCol * TileMap.tileSize) - GameState.screen.world.viewX), ((float) (tileRow * TileMap.tileSize) - (float) drawOffsetY - GameState.screen.world.viewY), 0.0F, TileMap.cellScale, TileMap.cellScale, 0);
            Graphics.setAlpha(1.0F);
            Graphics.setColor(255.0F, 255.0F, 255.0F);
        } else {
            if (phase == 2) {
                if (!placeable) {
                    Graphics.setColor(255.0F, 0.0F, 0.0F);
                } else {
                    Graphics.setColor(0.0F, 255.0F, 0.0F);
                }
                Graphics.drawTexture(TileSet.current.sprites[markerSpriteId], ((float) (tileCol * TileMap.tileSize) - GameState.screen.world.viewX), ((float) ((tileRow + 1) * TileMap.tileSize) - (float) drawOffsetY - GameState.screen.world.viewY), 0.0F, TileMap.cellScale, TileMap.cellScale, 0);
                Graphics.setColor(255.0F, 255.0F, 255.0F);
            }
        }
        return 0;
    }
    public final boolean isSupportedType(int type) {
        // Only these tile types can be turned into a solid build row; everything else gets the
        // hollow tile.
        return type == 2 || type == 1 || type == 5;
    }
    @Override
    public final void onStart() {
        // Leaving while choosing a row puts the backed-up column back so the marking tiles do not
        // stay in the world.
        if (phase == 2) {
            restoreTiles();
        }
        GameState.screen.setCursorHidden(true);
    }
    @Override
    public final boolean isDone() {
        boolean finished = false;
        if (phase == 1) {
            // Confirming a column moves to phase 2 only if the column check passed; the backup
            // must happen before any tiles are marked.
            if (placeable != false) {
                phase = 2;
                saveAndMark();
                GameState.screen.toggleMusic(false);
            }
        } else if (phase == 2) {
            if (placeable != false) {
                // Original tiles go back first; then the marker, the building and the cost are
                // applied on top of them.
                restoreTiles();
                GameState.screen.world.tileTypes[column][topRow] = markerSpriteId;
                GameState.screen.world.objectTypes[column][topRow] = 0;
                MapBuilding.placeBuilding(GameState.screen.world, buildKind, column);
                // The cost is subtracted without a check here; the caller must have ensured enough
                // is left.
                GameState.screen.tips.remaining = GameState.screen.tips.remaining - cost;
                GameState.screen.hudInput.refresh();
                GameState.screen.setCursorHidden(true);
                finished = true;
            }
        }
        return finished;
    }
    /**
     * Column becomes fixed here; the restore uses this column even if tileCol changes later.
     */
    public final void saveAndMark() {
        // Back up the chosen column and mark the rows where the building may go
        placeable = false;
        column = tileCol;
        tileRow = 199;
        // The arrays are sized 200 so rows can be indexed directly; only rows 149..199 are filled.
        savedNeighbors = ArrayFactory.newIntMatrix(3, 200);
        savedTiles = (int[]) ArrayUtil.resizeArray(savedTiles, 200, int.class);
        savedStates = (int[]) ArrayUtil.resizeArray(savedStates, 200, int.class);
        rowFree = (boolean[]) ArrayUtil.resizeArray(rowFree, 200, boolean.class);
        unusedCount = 0;
        int row = 149;
        while (row <= 199) {
            savedTiles[row] = GameState.screen.world.tileTypes[column][row];
            savedStates[row] = GameState.screen.world.objectTypes[column][row];
            int offset = -1;
            while (offset <= 1) {
                // Neighbours are only touched for columns from 2 up to TileMap.columns;
                // restoreTiles uses the same bound so each saved entry is written back.
                if (column + offset >= 2 && column + offset <= TileMap.columns) {
                    savedNeighbors[offset + 1][row] = GameState.screen.world.lightLevel[column + offset][row];
                    // A light level of 1 is raised to 2 around the column so the marked strip is
                    // shown; the old value is kept for restore.
                    if (savedNeighbors[offset + 1][row] == 1) {
                        GameState.screen.world.lightLevel[column + offset][row] = 2;
                    }
                }
                offset = offset + 1;
            }
            GameState.screen.world.lightLevel[column][row] = 2;
            GameState.screen.world.objectTypes[column][row] = 0;
            // A row is free only if it held no object and its tile type is supported.
            if (savedStates[row] == 0 && isSupportedType(TileSet.current.typeOf(savedTiles[row])) != false) {
                GameState.screen.world.tileTypes[column][row] = solidTileId;
                rowFree[row] = true;
            } else {
                GameState.screen.world.tileTypes[column][row] = hollowTileId;
                rowFree[row] = false;
            }
            row = row + 1;
        }
    }
    /**
     * Undoes saveAndMark for rows 149..199: tiles, objects and the three columns of light levels.
     */
    public final void restoreTiles() {
        int row = 149;
        while (row <= 199) {
            GameState.screen.world.tileTypes[column][row] = savedTiles[row];
            GameState.screen.world.objectTypes[column][row] = savedStates[row];
            int offset = -1;
            while (offset <= 1) {
                if (column + offset >= 2 && column + offset <= TileMap.columns) {
                    GameState.screen.world.lightLevel[column + offset][row] = savedNeighbors[offset + 1][row];
                }
                offset = offset + 1;
            }
            row = row + 1;
        }
    }
}
