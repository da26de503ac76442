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
        return Globals.app.slotIndex.hasEntry(idx, world);
    }

    public final int getEntryValue(int idx) {
        return Globals.app.slotIndex.getEntry(world, idx);
    }

    public final void removeEntry(int idx) {
        if (Globals.app.slotIndex.hasEntry(idx, world)) {
            Globals.app.slotIndex.removeEntry(idx, world);
        }
    }

    public final void storeValue(int val) {
        Globals.app.slotIndex.setSlotValue(world, slot, val);
    }

    /**
     * Reads the slot's stored level from the slot index even when the file cannot be opened; false
     * means no file.
     */
    public final boolean open() {
        String path = "cerberus://internal/w" + String.valueOf(world) + "slot" + String.valueOf(slot) + ".txt";
        file = FileAccess.open(path, "r");
        savedLevel = -1;
        savedLevel = Globals.app.slotIndex.getSlotValue(world, slot);
        return file != null;
    }

    public final void close() {
        file.close();
    }

    public final void saveProgress() {
        DataFile.save(Globals.app.settings.serialize());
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
                Globals.game.mine.save(file);
                break;
            }
            case 5: {
                Globals.game.progress.save(file);
                Globals.game.progress.stats.save(file);
                Globals.game.collection.save(file);
                ItemDef.save(file);
                break;
            }
            case 6: {
                HelpTracker.save(file);
                break;
            }
            case 7: {
                // The file is closed before the slot value is stored, so the stored level only
                // follows a complete write.
                file.close();
                int cur = 0;
                if (Globals.game.collection.activeEntry != null) {
                    cur = Globals.game.collection.getProgressValue();
                }
                storeValue(cur);
                break;
            }
            case 8: {
                DataFile.save(Globals.app.settings.serialize());
                // Past step 8 every call returns false again until resetStep.
                return true;
            }
        }
        return false;
    }

    public final boolean isFinished() {
        return false;
    }
}
