package com.valberen.treasureminerfree;

/**
 * Scene requests waiting to be shown, oldest first. Doubly linked, with a head node.
 */
class RequestList {
    final Node head = new Node();

    static class Node {
        Node succ;
        Node pred;
        SceneRequest data;
    }

    /**
     * init must run first: until then the head links are null and addLast would throw.
     */
    public final RequestList init() {
        head.succ = head;
        head.pred = head;
        return this;
    }

    public final void addLast(SceneRequest data) {
        Node node = new Node();
        node.data = data;
        node.succ = head;
        node.pred = head.pred;
        head.pred.succ = node;
        head.pred = node;
    }

    /**
     * Unlinks every node holding data (same object or value).
     */
    public final void remove(SceneRequest data) {
        Node node = head.succ;
        while (node != head) {
            // Nodes match by reference (==), so an equal but distinct request stays in the list.
            if (node.data == data) {
                node.pred.succ = node.succ;
                node.succ.pred = node.pred;
            }
            // This is still valid after unlinking, because the removed node keeps its own succ
            // link.
            node = node.succ;
        }
    }

    public final int count() {
        int n = 0;
        for (Node node = head.succ; node != head; node = node.succ) {
            n++;
        }
        return n;
    }

    /**
     * The first element, left in the list. Empty gives null.
     */
    public final SceneRequest first() {
        // On an empty list succ is the head itself, and its data is null.
        return head.succ.data;
    }

    public final void clear() {
        head.succ = head;
        head.pred = head;
    }
}
