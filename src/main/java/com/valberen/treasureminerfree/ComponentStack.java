/*
 * LIFO stack of Component values. push only sets top, so the node's next() must already reach the
 * old top. pop does no check, so test hasItems first.
 */
package com.valberen.treasureminerfree;

class ComponentStack {
    StringComponentNode top = null;

    public final ComponentStack push(StringComponentNode node) {
        top = node;
        return this;
    }

    public final boolean hasItems() {
        return top != null;
    }

    public final Component pop() {
        StringComponentNode removed = this.top;
        this.top = this.top.next();
        return removed.value;
    }
}
