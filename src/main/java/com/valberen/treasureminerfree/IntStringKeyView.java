package com.valberen.treasureminerfree;

/**
 * The keys of a map, enumerated from the smallest key.
 */
class IntStringKeyView {
    IntStringTreeMap map = null;

    public final IntStringKeyView init(IntStringTreeMap map) {
        this.map = map;
        return this;
    }

    public final IdIterator iterator() {
        return new IdIterator().init(map.firstNode());
    }
}
