package com.valberen.treasureminerfree;

/**
 * The values of a map, enumerated from the smallest key.
 */
class ScoreTrackerMapView {
    AbstractTreeMapScoreTracker map = null;

    public final ScoreTrackerMapView init(AbstractTreeMapScoreTracker map) {
        this.map = map;
        return this;
    }

    /**
     * Each call starts a new stack at the first node, so walks are independent.
     */
    public final ScoreTrackerStack iterator() {
        return new ScoreTrackerStack().push(map.firstNode());
    }
}
