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

    /** A purchase is answered unpaid: not completed (1), and nothing is set. */
    int purchase(String product) {
        return 1;
    }

    /** A restore answers restored (3): the products owned are those the store holds. */
    int restore() {
        return 3;
    }
}
