package com.valberen.treasureminerfree;

/**
 * Int values by int key in ascending key order.
 */
class IntMap extends IntIntMap {

    @Override
    public final int compare(int k1, int k2) {
        // Integer.compare is used, not k1 - k2, which would overflow for Integer.MIN_VALUE and 1.
        return Integer.compare(k1, k2);
    }

    public final IntMap init() {
        super.self();
        return this;
    }
}
