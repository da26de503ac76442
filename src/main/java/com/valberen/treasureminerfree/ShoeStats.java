/*
 * Reads the "plshoe" item's upgrades: speed times TileMap.cellScale, truncated, and energy divided
 * by 10. Without the item, both bonuses keep their earlier values.
 */
package com.valberen.treasureminerfree;

class ShoeStats {
    ItemDef shoe = null;
    int speedBonus = 0;
    float energyBonus = 0.0f;

    public final ShoeStats equipShoe() {
        shoe = ItemDef.findByName("plshoe");
        refreshStats();
        return this;
    }

    public final void refreshStats() {
        if (shoe != null) {
            speedBonus = (int)(shoe.getUpgradeValue("speed") * TileMap.cellScale);
            energyBonus = shoe.getUpgradeValue("energy") / 10.0f;
        }
    }

    public final void reapplyStats() {
        refreshStats();
    }
}
