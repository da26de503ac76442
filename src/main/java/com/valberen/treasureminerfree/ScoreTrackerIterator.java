package com.valberen.treasureminerfree;

/**
 * Walks the nodes in key order. It has already stepped past the node next() returns.
 */
class ScoreTrackerIterator {
    ScoreTrackerNode node = null;

    public final ScoreTrackerIterator init(AbstractTreeMapScoreTracker start) {
        node = start.firstNode();
        return this;
    }

    public final boolean hasNext() {
        return node != null;
    }

    public final ScoreTrackerNode next() {
        ScoreTrackerNode current = node;
        // Calling next after hasNext is false throws NullPointerException, because node is null.
        node = node.next();
        return current;
    }
}
