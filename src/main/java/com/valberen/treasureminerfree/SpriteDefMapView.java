package com.valberen.treasureminerfree;

/**
 * The values of a map, enumerated from the smallest key.
 */
class SpriteDefMapView {
    AbstractTreeMapSpriteDef map = null;

    public final SpriteDefMapView init(AbstractTreeMapSpriteDef map) {
        this.map = map;
        return this;
    }

    public final SpriteDefStack iterator() {
        // Each call builds a new stack seeded with the map's first node.
        return new SpriteDefStack().push(map.firstNode());
    }
}
