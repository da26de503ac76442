/*
 * String-keyed map ordered by String.compareTo; init runs base self setup and returns this.
 */
package com.valberen.treasureminerfree;

class ShopItemMap extends StringShopItemMap {

    @Override
    public final int compare(String o1, String o2) {
        return o1.compareTo(o2);
    }

    public final ShopItemMap init() {
        super.self();
        return this;
    }
}
