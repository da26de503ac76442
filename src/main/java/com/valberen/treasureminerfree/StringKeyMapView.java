package com.valberen.treasureminerfree;

/**
 * The values of a map, enumerated from the smallest key.
 */
class StringKeyMapView {
    StringKeyMap map = null;

    public final StringKeyMapView init(StringKeyMap map) {
        this.map = map;
        return this;
    }

    public final ShopItemStack iterator() {
        return new ShopItemStack().push(map.firstEntry());
    }
}
