package com.valberen.treasureminerfree;

/**
 * Determines tile behavior rules based on tile type and filter.
 * Controls delay timing, tile text selection, and tile dropping mechanics.
 */
class TileRules {
    /**
     * Returns the delay for a tile at the given position.
     *
     * @param x the x coordinate
     * @param y the y coordinate
     * @return 750 if the tile's filter is 2, otherwise 450
     */
    public static int getTileDelay(int x, int y) {
        // Filter 2 gives 750. Every other filter, 1 included, gives 450.
        int filter = TileSet.current.filterAt(GameState.gameState.world.objectTypes[x][y]);
        int intval;
        if (filter == 1) {
                                intval = 450;
        }
        else if (filter == 2) {
                                intval = 750;
        }
        else{
                                intval = 450;
                                }
        return intval;
    }

    /**
     * Returns one of two text strings based on the tile filter at the given position.
     *
     * @param name        the text used unless the filter is 2
     * @param filter2Name the text used when the filter is 2
     * @param x           the x coordinate
     * @param y           the y coordinate
     * @return the selected string
     */
    public static String pickTileText(String name, String filter2Name, int x, int y) {
        String intval;
        // Only filter 2 selects filter2Name. Every other filter selects name.
        int filter = TileSet.current.filterAt(GameState.gameState.world.objectTypes[x][y]);
        if (filter == 2) {
                                intval = filter2Name;
        } else {
                                intval = name;
        }
        return intval;
    }

    /**
     * If the tile above (checked first) or below the given position is of type 10,
     * fills the column in that direction until a tile of type 9 is reached or
     * 60 tiles have been filled.
     *
     * @param x the x coordinate
     * @param y the starting y coordinate
     */
    public static void dropTiles(int x, int y) {
        // The raw liftSecond values are what gets written, while tests compare typeOf of stored
        // values against 10 and 9.
        int fillTile = TileSet.current.liftSecond(10);
        int endTile = TileSet.current.liftSecond(9);
        // Neighbours outside rows 2..rows-2 read as -1 and never trigger a drop.
        int above = y-1 > 1 ? TileSet.current.typeOf(GameState.gameState.world.objectTypes[x][y-1]) : -1;
        int below = y+1 < TileMap.rows-1 ? TileSet.current.typeOf(GameState.gameState.world.objectTypes[x][y+1]) : -1;
        int counter;
        boolean loc;

        // Above wins when both neighbours are type 10.
        if (above == 10) {
                                counter = 3;
                                loc = true;
        }
        else if (below == 10) {
                                counter = 4;
                                loc = true;
        }
        else {
                                counter = -1;
                                loc = false;
        }
        if (loc) {
            // The starting tile becomes endTile before the walk.
            GameState.gameState.world.objectTypes[x][y] = endTile;
            int yValue = 0;
            // Walks at most 60 steps, at most rows-1, and no further than the first or last row,
            // writing fillTile into each tile. A type-9 tile is overwritten with endTile and ends
            // the walk. Without one, the walk stops after filling.
            for (int i = 1; i <= 60 && i >= 1 && i <= TileMap.rows - 1
                    && (counter == 4 ? y + i <= TileMap.rows - 1 : y - i >= 0); i++) {
                int intval;
                if (counter == 4) {
                    intval = TileSet.current.typeOf(GameState.gameState.world.objectTypes[x][y+i]);
                    yValue = y+i;
                }
                else if (counter == 3) {
                    intval = TileSet.current.typeOf(GameState.gameState.world.objectTypes[x][y-i]);
                    yValue = y-i;
                }
                else {
                    intval = -1;
                }

                if (intval == 9) {
                    GameState.gameState.world.objectTypes[x][yValue] = endTile;
                    return;
                }
                GameState.gameState.world.objectTypes[x][yValue] = fillTile;
            }
        }
    }
}
