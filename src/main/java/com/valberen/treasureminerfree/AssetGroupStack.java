/*
 * LIFO stack of AssetGroup values. push only replaces top, so the node's next() must already lead
 * to the old top. pop reads top unchecked, so call hasItems first.
 */
package com.valberen.treasureminerfree;

class AssetGroupStack {
    StringAssetGroupNode top = null;

    public final AssetGroupStack push(StringAssetGroupNode node) {
        top = node;
        return this;
    }

    public final boolean hasItems() {
        return top != null;
    }

    public final AssetGroup pop() {
        StringAssetGroupNode removed = this.top;
        this.top = this.top.next();
        return removed.value;
    }
}
