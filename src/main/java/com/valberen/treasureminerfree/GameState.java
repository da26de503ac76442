package com.valberen.treasureminerfree;

/**
 * Global references to shared game objects.
 */
class GameState {
    /**
     * Static fields stay null until assigned; TileRules and EffectPlayer dereference gameState
     * directly.
     */
    static GameScreen gameState;

    static RenderCommand imageAssets;

    static BuildMode soundAssets;

    static InAppPurchases fontAssets;
}
