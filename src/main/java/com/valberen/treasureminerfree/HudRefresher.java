/*
 * Refreshes the HUD labels when the shared game state has HUD input.
 */
package com.valberen.treasureminerfree;

class HudRefresher {
	public static void refresh() {
		if (GameState.gameState.hudInput != null) {
			GameState.gameState.hudInput.refreshLabels();
		}
	}
}
