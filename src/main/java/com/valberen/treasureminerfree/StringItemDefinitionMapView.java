package com.valberen.treasureminerfree;

/**
 * The values of a map, enumerated from the smallest key.
 */
class StringItemDefinitionMapView {
    StringItemDefinitionMap map = null;

    public final StringItemDefinitionMapView init(StringItemDefinitionMap map) {
        this.map = map;
        return this;
    }

    public final ItemDefinitionStack toStack() {
        // An empty map hands push a null first entry, since firstEntry returns null then.
        return new ItemDefinitionStack().push(map.firstEntry());
    }
}
