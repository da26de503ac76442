/*
 * Builds a vertical shaft down one map column and moves its lower end with touch input. init scans
 * down from the start cell for up to the item's maxdepth rows and backs up each tile, object and
 * nearby light value. It turns those cells into body objects (from type 10) with end objects (from
 * type 9), then passes itself to startBuild. getFrameCount reads the touch direction, and onAction
 * extends or retracts the end by one row per call. onStart undoes every change and returns the
 * item to the inventory, while isDone keeps the shaft and settles the side lighting.
 */
package com.valberen.treasureminerfree;

class TileSnake extends ActionState {

    int col=0;
    int row=0;
    int itemId=0;
    int originalType=0;
    int headTile=0;
    int maxSize=0;
    int size=0;
    int[] backgroundBackup=ArrayUtil.emptyInts;
    int[] savedTiles=ArrayUtil.emptyInts;
    int[][] lightBackup=new int[0][];
    // light of the shaft column's top two rows, which lightBackup does not cover
    int[] topLight=new int[2];
    int bodySize=0;

    /**
     * Removes a whole shaft, given one of its end markers (object 9). If the object below is 10,
     * the cell is the top end and the scan goes down to the next 9. Otherwise it is the bottom end
     * and the scan goes up, stopping at row 2. Every object from upperBound to lowerBound
     * inclusive is cleared. A top end with no lower partner leaves lowerBound at 0, so on any row
     * above 0 nothing is cleared.
     */
    public static int clearSegment(int column, int tileY) {
        if (GameState.gameState.world.getObjectType(column, tileY) == 9) {
            boolean lowerDone = false;
            boolean upperDone = false;
            int lowerBound = tileY;
            int upperBound = 0;
            if (GameState.gameState.world.getObjectType(column, tileY + 1) == 10) {
                lowerDone = true;
                upperBound = tileY;
                lowerBound = 0;
            } else {
                upperDone = true;
            }
            if (upperDone) {
                for (int checkY = tileY; checkY >= 2; checkY--) {
                    if (GameState.gameState.world.getObjectType(column, checkY) == 9 &&
                            checkY != tileY) {
                        upperBound = checkY;
                        break;
                    }
                }
            }
            if (lowerDone) {
                for (int checkY = tileY; checkY <= TileMap.rows - 2; checkY++) {
                    if (GameState.gameState.world.getObjectType(column, checkY) == 9 &&
                            checkY != tileY) {
                        lowerBound = checkY;
                        break;
                    }
                }
            }
            for (int i = upperBound; i <= lowerBound; i++) {
                GameState.gameState.world.objectTypes[column][i] = 0;
            }
        }
        return 0;
    }

    /**
     * Returns the pixel distance to the far end marker, or 0. tileType 4 looks downward and 3
     * looks upward, each only when the adjacent object's type is 10, and the search covers up to
     * 40 rows. Example: with tileSize 32, a type-9 object 3 rows below gives 96.
     */
    public static int distanceToMarker(int column, int tileY, int tileType) {
        int maxRange = 40;
        if (tileType == 4) {
            if (TileSet.current.typeOf(
                    GameState.gameState.world.objectTypes[column][tileY + 1]) ==
                    10) {
                for (int i = 1; i <= maxRange; i++) {
                    if (TileSet.current.typeOf(
                            GameState.gameState.world.objectTypes[column][tileY + i]) ==
                            9) {
                        return TileMap.tileSize * i;
                    }
                }
                return 0;
            }
        } else if (tileType == 3) {
            if (TileSet.current.typeOf(
                    GameState.gameState.world.objectTypes[column][tileY - 1]) ==
                    10) {
                for (int i = 1; i <= maxRange; i++) {
                    if (TileSet.current.typeOf(
                            GameState.gameState.world.objectTypes[column][tileY - i]) ==
                            9) {
                        return TileMap.tileSize * i;
                    }
                }
                return 0;
            }
        }
        return 0;
    }

    /**
     * Tile types 0, 4, 11, 12, 13, 14 and 17 block the shaft, and every other tile type lets it
     * through.
     */
    public static boolean isPassableTile(int tileType) {
        return tileType != 13 && tileType != 11 && tileType != 12 && tileType != 14 &&
                tileType != 0 && tileType != 4 && tileType != 17;
    }

    /**
     * True only when this row and the two below are inside the map, have passable tiles and hold
     * no object whose type is 3, 9, 10 or 21. Rows 0 and 1 never qualify.
     */
    public static boolean hasRoomAhead(int column, int tileY) {
        if (tileY <= 1) {
            return false;
        }

        for (int i = 0; i <= 2; i++) {
            if (tileY + i > TileMap.rows - 1) {
                return false;
            }
            int currentTileType = TileSet.current.typeOf(
                    GameState.gameState.world.tileTypes[column][tileY + i]);
            int currentObjType    = TileSet.current.typeOf(
                    GameState.gameState.world.objectTypes[column][tileY + i]);
            boolean passable = isPassableTile(currentTileType) && isClearTile(currentObjType);
            if (!passable) {
                return false;
            }
        }
        return true;
    }

    /**
     * Callers pass the object's tile-set type from typeOf, not its raw index.
     */
    public static boolean isClearTile(int objectType) {
        return objectType != 9 && objectType != 10 && objectType != 21 && objectType != 3;
    }

    @Override
    public final int onAction(int directionCode) {
        int moved = 0;

        // Direction code 3 retracts and code 4 extends, each by one row, and other codes do
        // nothing. size counts shaft rows from row, so the moving end sits at row + size - 1.
        if (directionCode == 3) {
            // Retracting stops at 3 rows. The vacated cell at row + size gets its saved tile and
            // object back, and the end marker moves up one row.
            if (size <= 3) {
                moved = 0;
            } else {
                size--;
                GameState.gameState.world.tileTypes[col][row + size] = savedTiles[size];
                GameState.gameState.world.objectTypes[col][row + size] = backgroundBackup[size];
                GameState.gameState.world.objectTypes[col][row + size - 1] = headTile;
                moved = 1;
            }
        } else if (directionCode == 4) {
            // Extending is capped by bodySize, the depth init found passable, so it never goes
            // past rows already checked. The new cell is backed up again, the old end becomes
            // body, and the new cell gets the end marker on a fresh type-2 tile.
            if (size >= bodySize) {
                moved = 0;
            } else {
                size++;
                savedTiles[size - 1] = GameState.gameState.world.tileTypes[col][row + size - 1];
                backgroundBackup[size - 1] = GameState.gameState.world.objectTypes[col][row + size - 1];
                GameState.gameState.world.objectTypes[col][row + size - 2] = originalType;
                GameState.gameState.world.objectTypes[col][row + size - 1] = headTile;
                GameState.gameState.world.tileTypes[col][row + size - 1] =
                        TileSet.current.randomIndexOfType(2);
                moved = 1;
            }
        }

        if (moved == 1) {
            // The action's position follows the moving end. With row 5 and size 6, pixelY is 10
            // tiles down, and centerX and centerY sit half a tile further in.
            pixelX = col * TileMap.tileSize;
            pixelY = (row + size - 1) * TileMap.tileSize;
            centerX = (int) (pixelX + TileMap.tileSize / 2);
            centerY = (int) (pixelY + TileMap.tileSize / 2);
        }

        return 0;
    }

    @Override
    public final int getFrameCount() {


        // Polls input. While a touch is down and not on the current screen's panel, it calls
        // onAction once per call.
        int direction = 3;

        if (Engine.touchDown && GameState.gameState.currentScreen != null && !GameState.gameState.currentScreen.isTouchOnPanel()) {
            float touchX = Input.touchX(0);
            float touchY = Input.touchY(0);
            float centerX = Engine.screenWidth / 2;
            float centerY = Engine.screenHeight / 2;
            int angle = ArrayFactory.angleBetween((int) centerX, (int) centerY, (int) touchX, (int) touchY);

            // The angle is measured from the screen centre to the touch. Values in [90, 270)
            // extend. Values in [0, 90) and [270, 360) keep code 3 and retract. Only values
            // outside 0 to 359 give 0, which onAction ignores.
            if (angle >= 90 && angle < 270) {
                direction = 4;
            } else if ((angle < 270 || angle >= 360) && (angle < 0 || angle >= 90)) {
                direction = 0;
            }

            onAction(direction);
        }

        return 0;
    }

    public final TileSnake init(int tileX, int tileY, int itemId) {
        TileSnake.super.self2();
        this.col = tileX;
        this.row = tileY;
        this.itemId = itemId;
        ItemDef def = ItemDef.findById(itemId);
        // With no definition for itemId, nothing is built and size and bodySize stay 0, but
        // startBuild still runs below.
        if (def != null) {
            originalType = TileSet.current.liftFirst(10);
            headTile = TileSet.current.liftFirst(9);
            maxSize = def.getUpgradeValue("maxdepth");
            size = 0;
            savedTiles = (int[]) ArrayUtil.resizeArray(savedTiles, maxSize, int.class);
            backgroundBackup = (int[]) ArrayUtil.resizeArray(backgroundBackup, maxSize, int.class);
            // lightBackup is indexed by column offset plus 1, then by shaft depth minus 1.
            lightBackup = ArrayFactory.newIntGrid(3, maxSize);
            bodySize = 0;

            int i = 0;
            // The scan stops at the map bottom or at the first blocking tile or object, so size
            // ends as the count of consecutive passable rows from tileY down.
            while (i <= maxSize - 1) {
                if (tileY + i > TileMap.rows - 1) {
                    break;
                }
                int currentTileType = TileSet.current.typeOf(
                        GameState.gameState.world.tileTypes[tileX][tileY + i]);
                int currentObjType    = TileSet.current.typeOf(
                        GameState.gameState.world.objectTypes[tileX][tileY + i]);
                boolean passable = isPassableTile(currentTileType) && isClearTile(currentObjType);
                if (!passable) {
                    break;
                }

                size++;
                savedTiles[size - 1] = GameState.gameState.world.tileTypes[tileX][tileY + i];
                backgroundBackup[size - 1] = GameState.gameState.world.objectTypes[tileX][tileY + i];

                // From the second shaft row on, the three columns around the shaft are backed up
                // and lit to 2. The top row gets no lightBackup entry.
                if (i > 0) {
                    for (int j = -1; j <= 1; j++) {
                        if (tileX + j >= 0 && tileX + j <= TileMap.columns - 1) {
                            if (tileY + i + 1 <= TileMap.rows - 1) {
                                // Reads one row below the body tile, at tileY + i + 1; the check
                                // above keeps that row inside the map.
                                lightBackup[j + 1][i - 1] = GameState.gameState.world.lightLevel[tileX + j][tileY + i + 1];
                                GameState.gameState.world.lightLevel[tileX + j][tileY + i + 1] = 2;
                            }
                        }
                    }
                }

                GameState.gameState.world.tileTypes[tileX][tileY + i] =
                        TileSet.current.randomIndexOfType(2);
                GameState.gameState.world.objectTypes[tileX][tileY + i] = originalType;
                if (i <= 1) {
                    topLight[i] = GameState.gameState.world.lightLevel[tileX][tileY + i];
                }
                GameState.gameState.world.lightLevel[tileX][tileY + i] = 2;
                i++;
            }

            bodySize = size;
            // Both ends carry the end marker, and the position is set on the lower end.
            GameState.gameState.world.objectTypes[tileX][tileY] = headTile;
            GameState.gameState.world.tileTypes[tileX][tileY] =
                    TileSet.current.randomIndexOfType(2);
            GameState.gameState.world.objectTypes[tileX][tileY + size - 1] = headTile;
            GameState.gameState.world.tileTypes[tileX][tileY + size - 1] =
                    TileSet.current.randomIndexOfType(2);
            pixelX = tileX * TileMap.tileSize;
            pixelY = (tileY + size - 1) * TileMap.tileSize;
            centerX = (int) (pixelX + TileMap.tileSize / 2);
            centerY = (int) (pixelY + TileMap.tileSize / 2);
        }
        bodySize = size;

        GameState.gameState.startBuild(this, "gamebuilt", false);
        return this;
    }

    /**
     * Undoes init for all bodySize rows. Tiles and objects get their saved values back, the top
     * two rows take their light from topLight, and the neighbouring light cells of each deeper row
     * are restored. One unit of the item then goes back to the inventory.
     */
    @Override
    public final void onStart() {
        for (int i = 0; i <= bodySize - 1; i++) {
            GameState.gameState.world.tileTypes[col][row + i] = savedTiles[i];
            GameState.gameState.world.objectTypes[col][row + i] = backgroundBackup[i];
            if (i <= 1) {
                GameState.gameState.world.lightLevel[col][row + i] = topLight[i];
            }

            if (i > 0) {
                for (int j = -1; j <= 1; j++) {
                    if (col + j >= 0 && col + j <= TileMap.columns - 1) {
                        if (row + i + 1 <= TileMap.rows - 1) {
                            GameState.gameState.world.lightLevel[col + j][row + i + 1] = lightBackup[j + 1][i - 1];
                        }
                    }
                }
            }
        }

        GameState.gameState.inventory.addItem(itemId, 1, false);
        GameState.gameState.setCursorHidden(true);
    }

    /**
     * Keeps the shaft and its centre-column light of 2. For the two side columns it writes back
     * the saved light values, raising any saved value below 2 to 1 first, so those cells end up at
     * level 1 or above. Always returns true.
     */
    @Override
    public final boolean isDone() {
        for (int i = 0; i <= bodySize - 1; i++) {
            if (i > 0) {
                for (int j = -1; j <= 1; j++) {
                    if (j != 0) {
                        if (col + j >= 0 && col + j <= TileMap.columns - 1) {
                            if (row + i + 1 <= TileMap.rows - 1) {
                                if (lightBackup[j + 1][i - 1] < 2) {
                                    lightBackup[j + 1][i - 1] = 1;
                                }
                                GameState.gameState.world.lightLevel[col + j][row + i + 1] = lightBackup[j + 1][i - 1];
                            }
                        }
                    }
                }
            }
        }

        GameState.gameState.setCursorHidden(true);
        return true;
    }

}
