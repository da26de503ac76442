package com.valberen.treasureminerfree;

/**
 * Enumerates the list in order. next() steps past the element it returns, and hasNext() skips
 * nodes removed meanwhile.
 */
class TickerIterator {
    TickerList list;
    TickerList.Node node;

    public final TickerIterator init(TickerList list) {
        this.list = list;
        node = list.head.succ;
        return this;
    }

    public final boolean hasNext() {
        // A node whose successor no longer points back was unlinked; follow succ until a listed
        // node or the head.
        while (node.succ.pred != node) {
            node = node.succ;
        }
        // The head sentinel marks the end; call hasNext() before next() so removed nodes are
        // skipped.
        return node != list.head;
    }

    public final Ticker next() {
        Ticker data = node.data;
        node = node.succ;
        return data;
    }
}
