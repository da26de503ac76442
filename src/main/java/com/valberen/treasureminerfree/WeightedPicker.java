/*
 * Picks a random value from a set of entries in proportion to each entry's baseWeight; add and
 * remove keep the shares current by calling recalculate, and a value already present is not added
 * again.
 */
package com.valberen.treasureminerfree;

class WeightedPicker {
    int totalPercent = 0;
    WeightedEntryMap entries = new WeightedEntryMap().init();

    public static int roundTo(int i, int i2) {
        // Example: roundTo(1, 3) adds 0 to below 3, truncated, to 1, so 1, 2 and 3 each get a band
        // of width 1.
        return i + (int) MathUtil.nextFloatUpTo(i2 - i + 1);
    }

    public final WeightedPicker init() {
        this.totalPercent = 0;
        return this;
    }

    public final void add(int i, int i2) {
        if (this.entries.get(i) == null) {
            this.entries.put(i, new WeightedEntry().setup(i, i2));
            recalculate();
        }
    }

    public final int pick() {
        int i = 0;
        // roll spans 0 to totalPercent, and entries are walked in map order, subtracting each
        // share until one exceeds what is left.
        int roll = (int) (MathUtil.nextFloatBetween(0f, this.totalPercent / 100.0f) * 100f);
        WeightedEntry weightedEntry = null;
        WeightedEntryStack iterator = this.entries.asView().iterator();
        while (iterator.hasItems()) {
            weightedEntry = iterator.pop();
            if (weightedEntry.percent > roll) {
                i = weightedEntry.weight;
                break;
            }
            roll -= weightedEntry.percent;
        }
        // When no entry takes the roll, the last entry visited is returned.
        return i != 0 ? i : weightedEntry.weight;
    }

    public final void recalculate() {
        int i = 0;
        this.totalPercent = 0;
        WeightedEntryStack sumIterator = this.entries.asView().iterator();
        while (sumIterator.hasItems()) i += sumIterator.pop().baseWeight;
        WeightedEntryStack iterator = this.entries.asView().iterator();
        while (iterator.hasItems()) {
            WeightedEntry weightedEntry = iterator.pop();
            // Shares are in tenths of a percent and rounded down to a multiple of 10: weights 1, 1
            // and 1 give 330 each, for a total of 990 rather than 1000.
            weightedEntry.percent = (((weightedEntry.baseWeight * 100) / i) * 10);
            this.totalPercent += weightedEntry.percent;
        }
    }

    public final void remove(int i) {
        if (this.entries.get(i) != null) {
            this.entries.remove(i);
            recalculate();
        }
    }
}
