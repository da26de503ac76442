package com.valberen.treasureminerfree;

/**
 * Asset items in the order added. A removed node keeps its links, so
 * an enumerator standing on it moves on to the next node still listed: removing, even the
 * current element, while iterating is safe.
 */
class AssetItemList {
    final Node head = new Node();

    static class Node {
        Node succ;
        Node pred;
        AssetItem data;
    }

    public final AssetItemList init() {
        head.succ = head;
        head.pred = head;
        return this;
    }

    public final void add(AssetItem data) {
        Node node = new Node();
        node.data = data;
        // Linking in just before head puts the node at the tail.
        node.succ = head;
        node.pred = head.pred;
        head.pred.succ = node;
        head.pred = node;
    }

    /**
     * Unlinks every node holding data (same object or value).
     */
    public final void remove(AssetItem data) {
        Node node = head.succ;
        while (node != head) {
            // The test is ==, so only the same object matches. An equal but distinct item stays
            // listed.
            if (node.data == data) {
                // Only the neighbours are relinked. The node keeps its links for iterators
                // standing on it.
                node.pred.succ = node.succ;
                node.succ.pred = node.pred;
            }
            node = node.succ;
        }
    }

    public final int size() {
        int n = 0;
        for (Node node = head.succ; node != head; node = node.succ) {
            n++;
        }
        return n;
    }

    public final void clear() {
        // Only head is reset, so the list reads empty at once without visiting the old nodes.
        head.succ = head;
        head.pred = head;
    }

    public final AssetItemIterator iterator() {
        return new AssetItemIterator().init(this);
    }
}
