package com.valberen.treasureminerfree;

/**
 * Names by int id in ascending id order: the world names, the item name indexes and the game's
 * text table.
 */
class WorldNames extends IntStringTreeMap {

    @Override
    public final int compare(int k1, int k2) {
        // Integer.compare rather than subtraction, which overflows for keys such as
        // Integer.MIN_VALUE and 1.
        return Integer.compare(k1, k2);
    }

    public final WorldNames init() {
        super.asMap();
        return this;
    }

    /**
     * Text by id; a missing id gives "".
     */
    public final String getText(int id) {
        return get(id);
    }
}
