package com.valberen.treasureminerfree;

/**
 * Walks the nodes in key order. It has already stepped past the node next() returns.
 */
class IntStringIterator {
    IntStringNode node = null;

    public final IntStringIterator init(IntStringTreeMap start) {
        // An empty map gives a null node, so hasNext is false at once.
        node = start.firstNode();
        return this;
    }

    public final boolean hasNext() {
        return node != null;
    }

    public final IntStringNode next() {
        IntStringNode current = node;
        node = node.next();
        return current;
    }
}
