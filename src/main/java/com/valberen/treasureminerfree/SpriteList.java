/*
 * Growable array of LayoutEntry objects that groups GUI assets under one id; add ignores null and
 * extends the array by one.
 */
package com.valberen.treasureminerfree;

class SpriteList {
    LayoutEntry[] sprites = new LayoutEntry[0];
    int count = 0;

    public final void add(LayoutEntry s) {
        if (s != null) {
            ++this.count;
            this.sprites = (LayoutEntry[]) (LayoutEntry[]) ArrayUtil.resizeArray(this.sprites, this.count, LayoutEntry.class);
            this.sprites[this.count - 1] = s;
        }

    }

    public final LayoutEntry[] getSprites() {
        return this.sprites;
    }

    public final SpriteList clear() {
        this.count = 0;
        return this;
    }
}
