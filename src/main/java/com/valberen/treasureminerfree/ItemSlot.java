/*
 * Pairs an item id with a count, as built by ItemBag.getItems; set takes the count first and
 * returns the same object.
 */
package com.valberen.treasureminerfree;

class ItemSlot {
  int itemId;
  int count;

  public final ItemSlot set(int count,
      int itemId) {
    this.itemId = itemId;
    this.count = count;
    return this;
  }

  ItemSlot() {
    this.itemId = 0;
    this.count = 0;
  }
}
