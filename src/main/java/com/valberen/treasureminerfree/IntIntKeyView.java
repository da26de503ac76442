package com.valberen.treasureminerfree;

/**
 * The keys of a map, enumerated from the smallest key.
 */
class IntIntKeyView {
    IntIntMap map = null;

    public final IntIntKeyView init(IntIntMap map) {
        this.map = map;
        return this;
    }

    public final KeyIterator iterator() {
        return new KeyIterator().init(map.firstEntry());
    }
}
