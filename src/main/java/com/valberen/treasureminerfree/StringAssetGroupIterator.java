package com.valberen.treasureminerfree;

/**
 * Walks the nodes in key order. It has already stepped past the node next() returns.
 */
class StringAssetGroupIterator {
    StringAssetGroupNode node = null;

    public final StringAssetGroupIterator init(StringAssetGroupTreeMap start) {
        node = start.firstNode();
        return this;
    }

    public final boolean hasNext() {
        return node != null;
    }

    /**
     * Call this only while hasNext is true. At the end node is null, and node.next() throws
     * NullPointerException.
     */
    public final StringAssetGroupNode next() {
        StringAssetGroupNode current = node;
        node = node.next();
        return current;
    }
}
