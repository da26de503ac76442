/*
 * LIFO stack of ScoreTracker values. push only sets top, so the node's next() must already reach
 * the old top. Check hasItems before pop.
 */
package com.valberen.treasureminerfree;

class ScoreTrackerStack {
    ScoreTrackerNode top = null;

    public final ScoreTrackerStack push(ScoreTrackerNode node) {
        top = node;
        return this;
    }

    public final boolean hasItems() {
        return top != null;
    }

    public final ScoreTracker pop() {
        ScoreTrackerNode removed = this.top;
        this.top = this.top.next();
        return removed.value;
    }
}
