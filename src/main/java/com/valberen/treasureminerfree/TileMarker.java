package com.valberen.treasureminerfree;

/**
 * Marks tiles within 6 steps of a given position.
 */
class TileMarker {

    /**
     * Marks all tiles within a Manhattan distance of 6 from the given position
     * by raising their light level to at least 1.
     *
     * @param x the x coordinate of the origin tile
     * @param y the y coordinate of the origin tile
     */
    public static void markReachableTiles(int x, int y) {
        // Each cell is tested against each value 1 to 6 of MathUtil.abs(dx) + MathUtil.abs(dy),
        // so a cell whose sum is 0, such as the origin itself, is never marked.
        for (int distance = 1; distance <= 6; distance++) {
            for (int dx = -6; dx <= 6; dx++) {
                for (int dy = -6; dy <= 6; dy++) {

                    // Bounds are checked before indexing, so the area is clipped at the map edges.
                    // Row 0 is never marked.
                    if (
                        x + dx >= 0 &&
                        x + dx < TileMap.columns &&
                        y + dy >= 1 &&
                        y + dy < TileMap.rows &&
                        (MathUtil.abs(dx) + MathUtil.abs(dy)) == distance
                    ) {
                        // Levels are only raised to 1, never lowered.
                        if (
                            GameState.gameState.world.lightLevel[dx + x][dy + y] <
                            1
                        ) {
                            GameState.gameState.world.lightLevel[dx + x][dy + y] =
                                1;
                        }
                    }
                }
            }
        }
    }
}
