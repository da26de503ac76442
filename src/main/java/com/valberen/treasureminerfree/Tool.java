package com.valberen.treasureminerfree;

/**
 * Display record of an unlocked tool. name holds the tool's graphic name (the third argument),
 * which the tool tab turns into its "off"/"on" textures.
 */
class Tool {
    int id = 0;
    String name = "";

    public final Tool init(int id, String title, String gfx) {
        this.id = id;
        // title is not stored; name takes gfx.
        this.name = gfx;
        return this;
    }
}
