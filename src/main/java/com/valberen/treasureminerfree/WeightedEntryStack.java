package com.valberen.treasureminerfree;

class WeightedEntryStack {
    IntWeightedEntryNode top = null;

    /**
     * Replaces top; the node must already link to the previous top through next.
     */
    public final WeightedEntryStack push(IntWeightedEntryNode node) {
        top = node;
        return this;
    }

    public final boolean hasItems() {
        return top != null;
    }

    /**
     * Throws NullPointerException on an empty stack; check hasItems first.
     */
    public final WeightedEntry pop() {
        IntWeightedEntryNode removed = this.top;
        this.top = this.top.next();
        return removed.value;
    }
}
