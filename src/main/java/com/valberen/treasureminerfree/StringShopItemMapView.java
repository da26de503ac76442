package com.valberen.treasureminerfree;

/**
 * The values of a map, enumerated from the smallest key.
 */
class StringShopItemMapView {
    StringShopItemMap map = null;

    public final StringShopItemMapView init(StringShopItemMap map) {
        this.map = map;
        return this;
    }

    public final ShopItemStack iterator() {
        // An empty map hands push a null first entry, since firstEntry returns null then.
        return new ShopItemStack().push(map.firstEntry());
    }
}
