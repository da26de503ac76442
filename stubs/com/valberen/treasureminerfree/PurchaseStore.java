// Stand-in for the store's billing service (owned products by id), which can't be had here.
// It starts empty, so every product answers "not purchased". Nothing in the game sets a product;
// only a test's own call to set() may do so.
package com.valberen.treasureminerfree;

import java.util.HashMap;

class PurchaseStore {
    private final HashMap<String, Boolean> owned = new HashMap<String, Boolean>();

    PurchaseStore init() {
        return this;
    }

    boolean has(String product) {
        return owned.containsKey(product);
    }

    boolean get(String product, boolean dflt) {
        Boolean value = owned.get(product);
        return value != null ? value : dflt;
    }

    void set(String product, boolean value) {
        owned.put(product, value);
    }
}
