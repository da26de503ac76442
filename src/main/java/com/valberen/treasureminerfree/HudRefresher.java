package com.valberen.treasureminerfree;

class HudRefresher {
	public static void refresh() {
		// This is a no-op while no screen exists.
		if (GameState.gameState.screen != null) {
			GameState.gameState.screen.panel.refresh();
		}
	}
}
