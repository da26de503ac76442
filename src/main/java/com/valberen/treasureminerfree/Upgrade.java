package com.valberen.treasureminerfree;

//################################################################
// Upgrade item eines UpgradeObject's
//################################################################
class Upgrade {
    int level;      // Upgradegrad
    boolean unlocked;   // Derzeitig verfügbar ?
    int upgradeId;
    // Statistikwerte
    boolean hasStats;    // Upgrade beinhaltet Statistikwerte
    int maxStrength;
    int speed;
    int energy;
    int strength;
    String name;
    String description="";

    Upgrade() {
        // Level 0 means not yet available; load() fills level and id, the other fields only for a
        // level above 0.
        level = 0;  // Bei 0 ist es noch nicht verfügbar
        unlocked = false;
        this.upgradeId = 0;
        this.hasStats = false;
        maxStrength = 0;
        speed = 0;
        energy = 0;
        strength = 0;
        name="";
        description="";
    }

    //------------------------------------------------------------------------
    // Selbst mit Wert laden
    //------------------------------------------------------------------------
    public final Upgrade load(int value) {
        // Upgrade auslesen und nur bei tatsächlichen Werten zuweisen
        ItemDef theUpgrade = ItemDef.findById(value);
        if(theUpgrade != null) {
            level = theUpgrade.getLevel();
            // The id is kept even at level 0, so refresh() can unlock the upgrade later.
            upgradeId = value;
            // Item ist verfügbar
            if(level > 0) {
                unlocked = true;
                // Upgrade 62 stays without stats, so UpgradeCategory.isActive is false for it.
                if(upgradeId == 62) // Upgrade 62 hat keine Statistikwerte
                    hasStats = false;
                else {
                    // Werte einlesen (Werte die 0 sind führen auch zu 0 im Upgrade)
                    maxStrength = theUpgrade.getUpgradeValue("maxstrength");
                    speed = theUpgrade.getUpgradeValue("speed");
                    energy = theUpgrade.getUpgradeValue("energy");
                    strength = theUpgrade.getUpgradeValue("strength");
                    hasStats = true;
                }
                name = theUpgrade.getName();
                // The description is filled from the item's gfx value.
                description = theUpgrade.getGfx();
            }
        }
        return this;
    }

    //------------------------------------------------------------------------
    // Derzeit freigeschaltet ?
    //------------------------------------------------------------------------
    public final boolean isUnlocked()
    {
        return unlocked;
    }

    //------------------------------------------------------------------------
    // Aktualisieren des Upgradewertes, wenn inzwischen ein höherer Level
    // erreicht wurde
    //------------------------------------------------------------------------
    public final int refresh() {
        ItemDef theUpgrade = ItemDef.findById(upgradeId);
        if(theUpgrade != null)
            if(theUpgrade.getLevel() > level) {
                level = theUpgrade.getLevel();
                unlocked = true;
                // Werte einlesen (Werte die 0 sind führen auch zu 0 im Upgrade)
                maxStrength = theUpgrade.getUpgradeValue("maxstrength");
                speed = theUpgrade.getUpgradeValue("speed");
                energy = theUpgrade.getUpgradeValue("energy");
                strength = theUpgrade.getUpgradeValue("strength");
                // As in load(), upgrade 62 has no stats.
                hasStats = upgradeId != 62;
                name = theUpgrade.getName();
            }
        return 0;
    }
    //------------------------------------------------------------------------
    // Itemnummer abrufen
    //------------------------------------------------------------------------
    public final int getUpgradeId() {
        return upgradeId;
    }

    //------------------------------------------------------------------------
    // Itemname abrufen
    //------------------------------------------------------------------------
    public final String getName() {
        return name;
    }

    //------------------------------------------------------------------------
    // Itembeschreibung übergeben
    //------------------------------------------------------------------------
    public final String getDescription() {
        return description;
    }
}
