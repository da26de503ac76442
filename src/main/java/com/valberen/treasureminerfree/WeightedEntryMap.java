package com.valberen.treasureminerfree;

/**
 * Weighted entries by int key in ascending key order.
 */
class WeightedEntryMap extends IntWeightedEntryMap {

    @Override
    public final int compare(int k1, int k2) {
        // Integer.compare avoids the overflow k1 - k2 hits for far-apart keys.
        return Integer.compare(k1, k2);
    }

    public final WeightedEntryMap init() {
        super.self();
        return this;
    }
}
