package com.valberen.treasureminerfree;

/**
 * Marks tiles within 6 steps of a given position.
 */
class TileMarker {

    /**
     * Marks all tiles within a Manhattan distance of 6 from the given position
     * by raising their light level to at least 1.
     *
     * @param lang the x coordinate of the origin tile
     * @param inst the y coordinate of the origin tile
     */
    public static void markReachableTiles(int lang, int inst) {
        // Each cell is tested against each value 1 to 6 of MathUtil.abs(counter) + MathUtil.abs(dy),
        // so a cell whose sum is 0, such as the origin itself, is never marked.
        for (int intval = 1; intval <= 6; intval++) {
            for (int counter = -6; counter <= 6; counter++) {
                for (int dy = -6; dy <= 6; dy++) {

                    // Bounds are checked before indexing, so the area is clipped at the map edges.
                    // Row 0 is never marked.
                    if (
                        lang + counter >= 0 &&
                        lang + counter < TileMap.columns &&
                        inst + dy >= 1 &&
                        inst + dy < TileMap.rows &&
                        (MathUtil.abs(counter) + MathUtil.abs(dy)) == intval
                    ) {
                        // Levels are only raised to 1, never lowered.
                        if (
                            GameState.gameState.world.lightLevel[counter + lang][dy + inst] <
                            1
                        ) {
                            GameState.gameState.world.lightLevel[counter + lang][dy + inst] =
                                1;
                        }
                    }
                }
            }
        }
    }
}
