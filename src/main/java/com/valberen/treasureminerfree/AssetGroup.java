package com.valberen.treasureminerfree;

/**
 * The loaded flag is set by refresh once the items are queued; without keepLoaded the next refresh
 * removes its entries from the engine maps.
 */
class AssetGroup {
    boolean loaded = false;
    AssetItemList items = new AssetItemList().init();
    boolean keepLoaded = false;

    public final AssetGroup reset() {
        loaded = false;
        return this;
    }

    public final void addItem(AssetItem item) {
        items.add(item);
    }
}
