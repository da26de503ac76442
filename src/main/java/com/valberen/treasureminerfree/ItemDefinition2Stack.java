/*
 * LIFO stack of ItemDefinition2 values. push replaces top without linking, so the node's next()
 * must already reach the old top. pop needs hasItems to be true.
 */
package com.valberen.treasureminerfree;

class ItemDefinition2Stack {
    StringItemDefinition2Node top = null;

    public final ItemDefinition2Stack push(StringItemDefinition2Node node) {
        top = node;
        return this;
    }

    public final boolean hasItems() {
        return top != null;
    }

    public final ItemDefinition2 pop() {
        StringItemDefinition2Node removed = this.top;
        this.top = this.top.next();
        return removed.value;
    }
}
