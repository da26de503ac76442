/*
 * One weighted choice: weight is the value returned when it is picked, and baseWeight is its
 * share, clamped to 1..100.
 */
package com.valberen.treasureminerfree;

class WeightedEntry {
    int weight = 0;
    int baseWeight = 0;
    int percent = 0;

    public final WeightedEntry setup(int weight, int baseWeight) {
        this.weight = weight;
        this.baseWeight = baseWeight;
        if (this.baseWeight > 100) this.baseWeight = 100;
        if (this.baseWeight < 1) this.baseWeight = 1;
        return this;
    }
}
