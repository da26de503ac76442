package com.valberen.treasureminerfree;

/**
 * Enumerates the ids (keys) of an int-to-name map in ascending order.
 */
class IdIterator {
    IntStringNode node = null;

    public final IdIterator init(IntStringNode first) {
        node = first;
        return this;
    }

    public final boolean hasNext() {
        return node != null;
    }

    public final int next() {
        // Call only after hasNext is true, because node is null at the end.
        int key = node.key;
        node = node.next();
        return key;
    }
}
