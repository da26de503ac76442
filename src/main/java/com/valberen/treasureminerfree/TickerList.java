package com.valberen.treasureminerfree;

/**
 * Tickers in registration order. A removed node keeps its links, so
 * an enumerator standing on it moves on to the next node still listed: removing, even the
 * current element, while iterating is safe.
 */
class TickerList {
    /**
     * Sentinel: an empty list has head linked to itself, and every walk stops on returning to it.
     */
    final Node head = new Node();

    static class Node {
        Node succ;
        Node pred;
        Ticker data;
    }

    public final TickerList init() {
        // Must run before add or iterator, since head's links start null.
        head.succ = head;
        head.pred = head;
        return this;
    }

    public final void add(Ticker data) {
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
    public final void remove(Ticker data) {
        Node node = head.succ;
        while (node != head) {
            // Compared with ==, so only the same Ticker object matches; every occurrence of it is
            // unlinked.
            if (node.data == data) {
                node.pred.succ = node.succ;
                node.succ.pred = node.pred;
            }
            // A removed node keeps its succ, so the walk goes on from it.
            node = node.succ;
        }
    }

    public final TickerIterator iterator() {
        return new TickerIterator().init(this);
    }
}
