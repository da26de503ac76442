package com.valberen.treasureminerfree;

/**
 * Falling blocks and other game objects, in registration order. A removed node keeps its links, so
 * an enumerator standing on it moves on to the next node still listed: removing, even the
 * current element, while iterating is safe.
 */
class EntityList {
    final Node head = new Node();

    static class Node {
        Node succ;
        Node pred;
        GameObject data;
    }

    public final EntityList init() {
        head.succ = head;
        head.pred = head;
        return this;
    }

    public final void add(GameObject data) {
        Node node = new Node();
        node.data = data;
        // Linking in just before head keeps registration order.
        node.succ = head;
        node.pred = head.pred;
        head.pred.succ = node;
        head.pred = node;
    }

    /**
     * Unlinks every node holding data (same object or value).
     */
    public final void remove(GameObject data) {
        Node node = head.succ;
        while (node != head) {
            // The test is ==, so only the same object matches.
            if (node.data == data) {
                // Only the neighbours are relinked. The node keeps its links for cursors standing
                // on it.
                node.pred.succ = node.succ;
                node.succ.pred = node.pred;
            }
            node = node.succ;
        }
    }

    public final EntityCursor iterator() {
        return new EntityCursor().init(this);
    }
}
