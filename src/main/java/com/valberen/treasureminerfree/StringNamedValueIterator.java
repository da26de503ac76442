package com.valberen.treasureminerfree;

/**
 * Walks the nodes in key order. It has already stepped past the node next() returns.
 */
class StringNamedValueIterator {
    StringNamedValueNode node = null;

    public final StringNamedValueIterator init(StringNamedValueNode start) {
        node = start;
        return this;
    }

    public final boolean hasNext() {
        return node != null;
    }

    public final StringNamedValueNode next() {
        StringNamedValueNode current = node;
        // Steps ahead before returning; calling next() after hasNext() is false throws
        // NullPointerException.
        node = node.next();
        return current;
    }
}
