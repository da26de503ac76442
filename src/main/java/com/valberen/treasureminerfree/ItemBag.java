/*
 * Tracks how many of each registered item the player carries, within a slot limit and a per-item
 * weight limit that are read from an Inventory provider. create picks the item ids, init loads the
 * provider, and register builds three parallel structures: itemIds and counts share one index, and
 * indexMap maps an item id to that index. addItem and removeItem call refresh first, so the limits
 * always come from the provider's current values. When an add is rejected, the reason code is kept
 * in pendingResult until consumePending collects it. save and load write and read the same format:
 * a count of held items followed by id and count pairs.
 */
package com.valberen.treasureminerfree;

class ItemBag {
  Inventory provider;
  /**
   * Slot limit and weight budget cached by refresh from the provider's count and size.
   */
  int maxItems;
  int capacity;
  IntMap indexMap;
  int[] counts;
  /**
   * Reason for the last rejected add: 1 means over the weight limit, 2 means no free slot; 0 means
   * nothing is pending.
   */
  int pendingResult;
  /**
   * Number of registered items whose count is above zero; it goes up when a count leaves zero and
   * down when it returns to zero.
   */
  int usedSlots;
  int itemCount;
  int[] itemIds;

  public final int getCapacity() {
    return this.provider.getSize();
  }

  /** Empties the bag and returns how many items it held. */
  public final int loseAll() {
    int lost = this.provider.getUsed();
    this.provider.clear();
    return lost;
  }

  public final void save(DataStream stream) {
    int distinct;

    distinct = this.getDistinctCount();
    stream.writeInt(distinct);
    if (distinct > 0) {
      // Only items with a positive count are written, which matches the count written just before.
      for (int current = 0; current <= this.itemCount - 1; ++current) {
        if (this.counts[current] > 0) {
          stream.writeInt(this.itemIds[current]);
          stream.writeInt(this.counts[current]);
        }
      }
    }
  }

  public final ItemSlot[] getItems() {
    ItemSlot[] result;

    result = new ItemSlot[0];
    for (int current = 0; current <= this.itemCount - 1; ++current) {
      if (this.counts[current] > 0) {
        result = (ItemSlot[]) ArrayUtil.resizeArray(result, result.length + 1, ItemSlot.class);
        result[result.length - 1] = new ItemSlot().set(this.counts[current], this.itemIds[current]);
      }
    }
    return result;
  }

  /**
   * The new item starts at count 0 at the end of both arrays, and the map points its id at that
   * last index.
   */
  public final void register(int itemId) {
    this.itemCount++;
    this.counts = (int[]) ArrayUtil.resizeArray(this.counts, this.itemCount, int.class);
    this.itemIds = (int[]) ArrayUtil.resizeArray(this.itemIds, this.itemCount, int.class);
    this.counts[this.itemCount - 1] = 0;
    this.itemIds[this.itemCount - 1] = itemId;
    this.indexMap.put(itemId, this.itemCount - 1);
  }

  public final ItemBag init() {
    this.provider = new Inventory().loadConfig();
    this.refresh();
    return this;
  }

  /**
   * Returns the code once and then clears it, so each rejection is reported only one time.
   */
  public final int consumePending() {
    int result;

    result = this.pendingResult;
    this.pendingResult = 0;
    return result;
  }

  public final int getCount(int itemId) {
    int result,
        current;

    result = 0;
    if (this.indexMap.containsKey(itemId)) {
      current = this.indexMap.get(itemId);
      result = this.counts[current];
    }
    return result;
  }

  public final boolean removeItem(int itemId) {
    boolean result;
    int index;

    result = true;
    // Returns false for an unregistered id or an item already at zero, and leaves the counts
    // unchanged in both cases.
    this.refresh();
    if (this.indexMap.containsKey(itemId)) {
      index = this.indexMap.get(itemId);
      if (this.counts[index] > 0) {
        this.counts[index]--;
        if (this.counts[index] <= 0) {
          this.usedSlots--;
        }
      } else {
        result = false;
      }
    } else {
      result = false;
    }
    return result;
  }

  public final boolean addItem(int itemId,
      int count,
      boolean force) {
    boolean result;
    ItemDef def;
    int index,
        weightMax;

    result = false;
    this.refresh();
    if (this.indexMap.containsKey(itemId)) {
      index = this.indexMap.get(itemId);
      def = ItemDef.findById(itemId);
      if (def != null) {
        // Integer division gives the most units of this item that fit, for example capacity 100
        // and weight 30 allow 3.
        weightMax = this.capacity / def.weight;
        // Adding to an item already held needs no new slot, so only the weight limit applies, and
        // force skips it.
        if (this.counts[index] > 0) {
          if (this.counts[index] + count > weightMax && !force) {
            this.pendingResult = 1;
          } else {
            this.counts[index] += count;
            result = true;
          }
        } else if (this.usedSlots >= this.maxItems && (
            !force || this.usedSlots >= 6)) {
          this.pendingResult = 2;
        } else if (this.counts[index] + count > weightMax && !force) {
          this.pendingResult = 1;
        } else {
          this.counts[index] += count;
          this.usedSlots++;
          result = true;
        }
      }
    }
    // An unregistered id or one with no ItemDef returns false and leaves pendingResult unchanged.
    return result;
  }

  public final void load(DataStream stream) {
    int current,
        t;

    current = stream.readInt();
    if (current > 0) {
      for (t = 1; t <= current; ++t) {
        // Java evaluates arguments left to right, so the id is read before the count, matching the
        // order save writes them; force lets saved items back in even above the current limits.
        this.addItem(stream.readInt(), stream.readInt(), true);
      }
    }
  }

  public final int getDistinctCount() {
    int result,
        current;

    result = 0;
    for (current = 0; current <= this.itemCount - 1; ++current) {
      if (this.counts[current] > 0) {
        result++;
      }
    }
    return result;
  }

  public final void refresh() {
    this.maxItems = this.provider.getCount();
    this.capacity = this.provider.getSize();
  }

  /**
   * Returns null when no item ids exist for kinds 1, 6 and 7; otherwise each of those ids is
   * registered with count 0.
   */
  public static ItemBag create() {
    ItemBag result;
    int[] temp;
    int i;

    result = null;
    temp = ItemDef.getIdsByKinds(1, 6,
        7);
    if (temp.length != 0) {
      result = new ItemBag().init();
      for (i = 0; i < ArrayUtil.lengthOf(temp); ++i) {
        result.register(temp[i]);
      }
    }
    return result;
  }

  ItemBag() {
    this.provider = null;
    this.maxItems = 0;
    this.capacity = 0;
    this.indexMap = new IntMap().init();
    this.counts = ArrayUtil.emptyInts;
    this.pendingResult = 0;
    this.usedSlots = 0;
    this.itemCount = 0;
    this.itemIds = ArrayUtil.emptyInts;
  }
}
