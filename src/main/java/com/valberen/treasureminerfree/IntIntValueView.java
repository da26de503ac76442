package com.valberen.treasureminerfree;

/**
 * The values of a map, enumerated from the smallest key.
 */
class IntIntValueView {
    IntIntMap map = null;

    public final IntIntValueView init(IntIntMap map) {
        this.map = map;
        return this;
    }

    public final IntStack iterator() {
        return new IntStack().push(map.firstEntry());
    }
}
