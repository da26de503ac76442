/*
 * Type of ItemDefinition.pool, keyed by item id in String.compareTo order; init returns this.
 */
package com.valberen.treasureminerfree;

class ItemDefinitionMap extends StringItemDefinitionMap {

    @Override
    public final int compare(String o1, String o2) {
        return o1.compareTo(o2);
    }

    public final ItemDefinitionMap init() {
        super.self();
        return this;
    }
}
