package com.valberen.treasureminerfree;

class ColumnProcessor {
	// Walks the column upward from depth; stops at the first tile above the start that is neither type 3 nor 107.
	public static boolean processColumn(int x, int depth) {
		// Nothing is scanned unless depth is above 2, and rows below 2 are never visited. The
		// start tile itself never ends the walk.
		if (depth > 2) {
			for (int y = depth; y >= 2; y--) {
				int gfxBase = TileSet.current.typeOf(GameState.gameState.world.objectTypes[x][y]);
				if (gfxBase == 3) {
					new TileMover().place(x, y, GameState.gameState.world.objectTypes[x][y]);
				} else if (gfxBase == 107) {
					new FallingBlock().spawnAt(x, y, GameState.gameState.world.objectTypes[x][y]);
				} else if (y != depth) {
					return false;
				}
			}
		}
		return false;
	}
}
