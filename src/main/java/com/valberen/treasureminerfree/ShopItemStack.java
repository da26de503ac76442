/*
 * LIFO stack of ShopItem values on StringNode links. push only sets top, so next() must reach the
 * old top. Check hasItems before pop.
 */
package com.valberen.treasureminerfree;

class ShopItemStack {
    StringNode top = null;

    public final ShopItemStack push(StringNode node) {
        top = node;
        return this;
    }

    public final boolean hasItems() {
        return top != null;
    }

    public final ShopItem pop() {
        StringNode removed = this.top;
        this.top = this.top.next();
        return removed.value;
    }
}
