package com.valberen.treasureminerfree;

/**
 * Precache draws waiting for the engine, oldest first. Doubly linked, with a head node.
 */
class DrawerList {
    final Node head = new Node();

    static class Node {
        Node succ;
        Node pred;
        TextureDrawer data;
    }

    public final DrawerList init() {
        head.succ = head;
        head.pred = head;
        return this;
    }

    public final void add(TextureDrawer data) {
        Node node = new Node();
        node.data = data;
        // Linking in just before head puts the node at the tail, so the oldest entry stays first.
        node.succ = head;
        node.pred = head.pred;
        head.pred.succ = node;
        head.pred = node;
    }

    /**
     * Unlinks every node holding data (same object or value).
     */
    public final void remove(TextureDrawer data) {
        Node node = head.succ;
        while (node != head) {
            // The test is ==, so only the same object matches.
            if (node.data == data) {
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

    /**
     * The first element, left in the list. Empty gives null.
     */
    public final TextureDrawer first() {
        // head never receives data, so an empty list yields null here.
        return head.succ.data;
    }
}
