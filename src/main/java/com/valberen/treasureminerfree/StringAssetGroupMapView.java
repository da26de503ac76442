package com.valberen.treasureminerfree;

/**
 * The values of a map, enumerated from the smallest key.
 */
class StringAssetGroupMapView {
    StringAssetGroupTreeMap map = null;

    public final StringAssetGroupMapView init(StringAssetGroupTreeMap map) {
        this.map = map;
        return this;
    }

    public final AssetGroupStack iterator() {
        // Each call builds a new stack seeded with the map's first node.
        return new AssetGroupStack().push(map.firstNode());
    }
}
