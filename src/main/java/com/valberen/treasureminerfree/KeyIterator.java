package com.valberen.treasureminerfree;

/**
 * Enumerates the keys of an int map in ascending order.
 */
class KeyIterator {
    IntIntNode node = null;

    public final KeyIterator init(IntIntNode first) {
        node = first;
        return this;
    }

    public final boolean hasNext() {
        return node != null;
    }

    /**
     * Calling this after hasNext is false throws NullPointerException, because node is null.
     */
    public final int next() {
        int key = node.key;
        node = node.next();
        return key;
    }
}
