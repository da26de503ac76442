/*
 * LIFO stack of SpriteDef values. push only sets top, so the node's next() must already reach the
 * old top. Check hasItems before pop.
 */
package com.valberen.treasureminerfree;

class SpriteDefStack {
    SpriteDefNode top = null;

    public final SpriteDefStack push(SpriteDefNode node) {
        top = node;
        return this;
    }

    public final boolean hasItems() {
        return top != null;
    }

    public final SpriteDef pop() {
        SpriteDefNode removed = this.top;
        this.top = this.top.next();
        return removed.value;
    }
}
