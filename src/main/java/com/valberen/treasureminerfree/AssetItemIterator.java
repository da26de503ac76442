package com.valberen.treasureminerfree;

/**
 * Enumerates the list in order. next() steps past the element it returns, and hasNext() skips
 * nodes removed meanwhile.
 */
class AssetItemIterator {
    AssetItemList list;
    AssetItemList.Node node;

    public final AssetItemIterator init(AssetItemList list) {
        this.list = list;
        node = list.head.succ;
        return this;
    }

    public final boolean hasNext() {
        // A node still in the list is its successor's pred, and a removed one is not, so step on
        // until back in the list.
        while (node.succ.pred != node) {
            node = node.succ;
        }
        return node != list.head;
    }

    public final AssetItem next() {
        AssetItem data = node.data;
        node = node.succ;
        return data;
    }
}
