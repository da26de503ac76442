/*
 * Persists one save slot, identified by world and slot numbers, through GameState's screen loader
 * and a per-slot text file. open reads the file and the slot's stored version. advanceStep writes
 * a full save across repeated calls, one stage per call.
 */
package com.valberen.treasureminerfree;

class SaveSlot {
    int slot = 0;
    int world = 0;
    DataStream file = null;
    int savedLevel = -1;
    int stepIndex = 0;

    public final SaveSlot init() {
        return this;
    }

    public final void setSlot(int value) {
        slot = value;
    }

    public final void setWorld(int value) {
        world = value;
    }

    public final boolean hasEntry(int idx) {
        return GameState.soundAssets.screenLoader.isSlotUsed(idx, world);
    }

    public final int getEntryValue(int idx) {
        return GameState.soundAssets.screenLoader.getSlotTime(world, idx);
    }

    public final void removeEntry(int idx) {
        if (GameState.soundAssets.screenLoader.isSlotUsed(idx, world)) {
            GameState.soundAssets.screenLoader.clearSlot(idx, world);
        }
    }

    public final void storeValue(int val) {
        GameState.soundAssets.screenLoader.saveSlot(world, slot, val);
    }

    /**
     * savedLevel is reset to -1 and then replaced by the loader's version for this world and slot.
     * The result only reports whether the file opened.
     */
    public final boolean open() {
        String path = "cerberus://internal/w" + String.valueOf(world) + "slot" + String.valueOf(slot) + ".txt";
        file = FileAccess.open(path, "r");
        savedLevel = -1;
        savedLevel = GameState.soundAssets.screenLoader.getSlotVersion(world, slot);
        return file != null;
    }

    public final void close() {
        file.close();
    }

    public final void saveProgress() {
        AssetLoader2.saveState(GameState.soundAssets.prefs.serialize());
    }

    public final void resetStep() {
        stepIndex = 0;
    }

    // Writes the slot one step per call; returns true once the last step is done.
    public final boolean advanceStep() {
        ++stepIndex;
        switch (stepIndex) {
            case 1:
            case 2: {
                break;
            }
            case 3: {
                String path = "cerberus://internal/w" + String.valueOf(world) + "slot" + String.valueOf(slot) + ".txt";
                file = FileAccess.open(path, "w");
                break;
            }
            case 4: {
                GameState.gameState.world.saveMap(file);
                break;
            }
            case 5: {
                GameState.gameState.inventory.save(file);
                GameState.gameState.inventory.provider.writeTo(file);
                GameState.gameState.tips.save(file);
                ItemDef.save(file);
                break;
            }
            case 6: {
                HelpTracker.save(file);
                break;
            }
            case 7: {
                file.close();
                int cur = 0;
                if (GameState.gameState.tips.timer != null) {
                    cur = GameState.gameState.tips.getElapsedSeconds();
                }
                storeValue(cur);
                break;
            }
            case 8: {
                AssetLoader2.saveState(GameState.soundAssets.prefs.serialize());
                return true;
            }
        }
        return false;
    }

    public final boolean isFinished() {
        return false;
    }
}
