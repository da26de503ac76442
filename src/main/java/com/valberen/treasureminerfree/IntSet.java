package com.valberen.treasureminerfree;

/**
 * Int values by int key in ascending key order (a map, not a set).
 */
class IntSet extends IntIntMap {

    @Override
    public final int compare(int k1, int k2) {
        return Integer.compare(k1, k2);
    }

    public final IntSet init() {
        super.self();
        return this;
    }
}
