package com.valberen.treasureminerfree;

class GameReset {
	public static void reset() {
		// Requires world and screen to be set; screen is not null-checked here.
		GameState.gameState.world.content.reset();
		GameState.gameState.screen.layer.reset();
		GameState.gameState.screen.overlay.reset();
	}
}
