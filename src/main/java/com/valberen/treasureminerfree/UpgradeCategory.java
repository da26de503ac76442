package com.valberen.treasureminerfree;

//################################################################
// UpgradeKategorie - Unterkategorie der aktiven Upgrades als PlayerTech
//################################################################
class UpgradeCategory {
    int categoryId;
    int[] upgradeIds;
    int size;           // Aktuell vorhandene Anzahl an zugeordneten Upgrades
    Upgrade active;     // Aktuell ausgewähltes Upgrade
    boolean enabled;    // Upgradekategorie ein oder ausgeschaltet ?

    UpgradeCategory() {
        categoryId = 0;
        upgradeIds = ArrayUtil.emptyInts;
        size = 0;
        active = null;
        enabled = true;
    }

    //------------------------------------------------------------------------
    // Upgrades refreshen um Freischaltungen zu ermöglichen
    //------------------------------------------------------------------------
    public final int refresh() {
        // Das aktiv ausgewählte Upgrade der Kategorie updaten um neue Level erkennen zu können
        if (active != null) active.refresh();
        return 0;
    }

    //------------------------------------------------------------------------
    // Ein bestimmtes Upgrade dieser Kategorie setzen
    //------------------------------------------------------------------------
    public final int selectUpgrade(int category) {
        // Nur ein freigeschaltetes Upgrade wird aktiv
        Upgrade tempUpgrade = new Upgrade().load(category);
        // A locked upgrade leaves the previous active one in place.
        if (tempUpgrade.isUnlocked()) active = tempUpgrade;
        return 0;
    }

    //------------------------------------------------------------------------
    // Upgradeinitialisieren und bereitmachen
    //------------------------------------------------------------------------
    public final UpgradeCategory load(int category) {
        categoryId = category;
        upgradeIds = ItemDef.getToolIds();
        size = ArrayUtil.lengthOf(upgradeIds);
        // The category id is passed as the upgrade id to select; nothing is selected when there
        // are no tool ids.
        if (size > 0) selectUpgrade(category);
        return this;
    }
    //------------------------------------------------------------------------
    // Ist die Kategorie aktiv und hat das aktive Upgrade Statistikwerte ?
    //------------------------------------------------------------------------
    public final boolean isActive()
    {
        // active is null until an unlocked upgrade has been selected, which counts as inactive.
        return enabled && active != null && active.hasStats;
    }

    //------------------------------------------------------------------------
    // Alle freigeschalteten Items als Array zurückgeben
    //------------------------------------------------------------------------
    public final Tool[] unlockedItems() {
        int tempCount;
        Tool[] temp;

        Upgrade tempUpgrade;

        temp = new Tool[0];
        tempCount = 0;
        for (int i = 0; i <= size - 1; i++) {
            // Each tool id is loaded fresh from the item definitions, so the list reflects the
            // current unlock state.
            tempUpgrade = new Upgrade().load(upgradeIds[i]);
            if (tempUpgrade.isUnlocked()) {
                tempCount = tempCount + 1;
                temp = (Tool[]) ArrayUtil.resizeArray(temp, tempCount, Tool.class);
                temp[tempCount - 1] = new Tool().init(tempUpgrade.getUpgradeId(), tempUpgrade.getName(),
                        tempUpgrade.getDescription());
            }
        }
        return temp;
    }
}
