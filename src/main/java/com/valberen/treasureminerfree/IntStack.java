/*
 * LIFO stack of int values. push only sets top, so the node's next() must already reach the old
 * top. Check hasItems before pop.
 */
package com.valberen.treasureminerfree;

class IntStack {
    IntIntNode top = null;

    public final IntStack push(IntIntNode node) {
        top = node;
        return this;
    }

    public final boolean hasItems() {
        return top != null;
    }

    public final int pop() {
        IntIntNode removed = this.top;
        this.top = this.top.next();
        return removed.value;
    }
}
