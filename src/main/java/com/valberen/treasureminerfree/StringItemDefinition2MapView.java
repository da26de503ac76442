package com.valberen.treasureminerfree;

/**
 * The values of a map, enumerated from the smallest key.
 */
class StringItemDefinition2MapView {
    StringItemDefinition2Map map = null;

    public final StringItemDefinition2MapView init(StringItemDefinition2Map map) {
        this.map = map;
        return this;
    }

    public final ItemDefinition2Stack iterator() {
        // Each call builds a new stack seeded with the map's first entry.
        return new ItemDefinition2Stack().push(map.firstEntry());
    }
}
