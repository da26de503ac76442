package com.valberen.treasureminerfree;

/**
 * The values of a map, enumerated from the smallest key.
 */
class IntWeightedEntryMapView {
    IntWeightedEntryMap map = null;

    public final IntWeightedEntryMapView init(IntWeightedEntryMap map) {
        this.map = map;
        return this;
    }

    /**
     * Every call builds a new stack from the first entry, so separate walks never share position.
     */
    public final WeightedEntryStack iterator() {
        return new WeightedEntryStack().push(map.firstEntry());
    }
}
