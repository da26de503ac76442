/*
 * LIFO stack of ItemDefinition values. push replaces top without linking, so the node's next()
 * must already reach the old top. pop needs hasItems to be true.
 */
package com.valberen.treasureminerfree;

class ItemDefinitionStack {
    StringItemDefinitionNode top = null;

    public final ItemDefinitionStack push(StringItemDefinitionNode node) {
        top = node;
        return this;
    }

    public final boolean hasItems() {
        return top != null;
    }

    public final ItemDefinition pop() {
        StringItemDefinitionNode removed = this.top;
        this.top = this.top.next();
        return removed.value;
    }
}
