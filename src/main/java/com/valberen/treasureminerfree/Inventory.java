/*
 * Bag of collected items kept as parallel types and ids arrays, filled in order up to capacity,
 * with used counting the filled slots. loadConfig sets capacity, slot size and slot count from the
 * "plbag" item's upgrade values and sizes the arrays before items are added. Items are added one
 * at a time, valued through ShopItem and ItemDefinition, sold or taken in bulk, and saved or
 * loaded as a count followed by type and id pairs.
 */
package com.valberen.treasureminerfree;

class Inventory {

    /**
     * types[i] and ids[i] describe the same slot; only indices 0 to used - 1 hold live entries,
     * and capacity is the array length after resizeArrays.
     */
    int slotCount;
    int slotSize;
    int capacity;
    int used;
    int[] types;
    int[] ids;
    ItemDef config;

    public Inventory() {
        this.slotCount = 0;
        this.slotSize = 0;
        this.capacity = 0;
        this.used = 0;
        this.types = ArrayUtil.emptyInts;
        this.ids = ArrayUtil.emptyInts;
        this.config = null;
    }

    /**
     * Adds the boosted ShopItem value and the value of type-2 entries, records the total as sales,
     * plays the cash sound and queues a tips update only when the total is positive, and empties
     * the bag either way.
     */
    public final int sellAll() {
        int total = 0;
        total = ShopItem.totalValueBoosted(this);
        total += ItemDefinition.countBagValue(this);
        GameState.gameState.tips.addSales(total);
        if (total > 0) {
            GameState.gameState.tips.queueUpdate();
            Engine.playSound("cash", false, true);
        }
        clear();
        return 0;
    }

    /**
     * Writes used, then a type and id pair per entry; readFrom reads them back in the same order.
     */
    public final void writeTo(DataStream stream) {
        stream.writeCount(this.used);
        if (this.used > 0) {
            for (int i = 0; i <= this.used - 1; i++) {
                stream.writeInt(this.types[i]);
                stream.writeInt(this.ids[i]);
            }
        }
    }

    public final void resizeArrays() {
        this.ids = (int[]) ArrayUtil.resizeArray(this.ids, this.capacity, int.class);
        this.types = (int[]) ArrayUtil.resizeArray(this.types, this.capacity, int.class);
    }

    public final boolean isFull() {
        return this.used >= this.capacity;
    }

    /**
     * Capacity only grows here: a smaller upgrade value keeps the current arrays and capacity,
     * while slot size and slot count are always replaced.
     */
    public final void refreshConfig() {
        int newCapacity = this.config.getUpgradeValue("capacity");
        this.slotSize = this.config.getUpgradeValue("slotsize");
        this.slotCount = this.config.getUpgradeValue("slots");
        if (newCapacity > this.capacity) {
            this.capacity = newCapacity;
            resizeArrays();
        }
    }

    /**
     * Unlike sellAll, it uses the unboosted value, records no sales and returns the total to the
     * caller.
     */
    public final int takeAll() {
        int total = 0;
        total = ShopItem.totalValue(this);
        this.used = 0;
        return total;
    }

    /**
     * Returns an array as long as used where matching entries keep their id and others hold -1;
     * for example types {2,1} with ids {7,9} give {7,-1} for type 2. An empty bag returns the
     * shared empty array.
     */
    public final int[] getSlotsOfType(int type) {
        int[] slots = ArrayUtil.emptyInts;
        int i;
        if (used > 0) {
            slots = (int[]) ArrayUtil.resizeArray(slots, this.used, int.class);

            for (i = 0; i <= this.used - 1; i++) {
                if (type != this.types[i]) {
                    slots[i] = -1;
                } else {
                    slots[i] = this.ids[i];
                }

            }
        }
        return slots;
    }

    public final int getSize() {
        return this.slotSize;
    }

    /**
     * Returns -1 and stores nothing when full; on success it appends at the next free index and
     * refreshes the HUD labels.
     */
    public final int addItem(int id, int type) {
        if (this.used >= this.capacity) {
            return -1;
        }
        this.used++;
        this.ids[this.used - 1] = id;
        this.types[this.used - 1] = type;
        GameState.gameState.hudInput.refreshLabels();
        return 0;
    }

    public final int getFreeSpace() {
        int free = this.capacity - this.used;
        if (free < 0) {
            return 0;
        }
        return free;
    }

    public final int getUsed() {
        return this.used;
    }

    public final void readFrom(DataStream stream) {
        int count = stream.readCount();
        int type = 0;
        // The bag is read before the upgrade levels, so room is made for everything saved.
        if (count > this.capacity) {
            this.capacity = count;
            resizeArrays();
        }
        if (count > 0) {
            // Each pair goes through addItem, so loaded items are appended after any already in
            // the bag.
            for (int i = 1; i <= count; i++) {
                type = stream.readInt();
                addItem(stream.readInt(), type);
            }

        }
    }

    public final int getCount() {
        return this.slotCount;
    }

    public final void clear() {
        this.used = 0;
    }

    /**
     * Reads the "plbag" item's capacity, slotsize and slots upgrade values and resizes both arrays
     * to that capacity.
     */
    public final Inventory loadConfig() {
        this.config = ItemDef.findByName("plbag");
        if (this.config == null) {

        }
        this.capacity = this.config.getUpgradeValue("capacity");
        this.slotSize = this.config.getUpgradeValue("slotsize");
        this.slotCount = this.config.getUpgradeValue("slots");
        resizeArrays();
        return this;
    }
}
