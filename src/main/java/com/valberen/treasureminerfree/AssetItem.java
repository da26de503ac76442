package com.valberen.treasureminerfree;

/**
 * One entry of an asset group. type: 1 image, 2 strip, 3 (unused), 4 sound, 5 atlas, 6 atlas
 * region, 7 font, 8 sprite definition. For type 6 path holds the atlas id.
 */
class AssetItem {
    String id = "";
    String path = "";
    String dir = "";
    String language = "";
    String layout = "";
    int type = 0;
    int frames = 0;
    int sizeX = 0;
    int sizeY = 0;
    int x = 0;
    int y = 0;
    int resolution = 0;
    int channel = 0;
    float volume = 1.0f;
    boolean localized = false;
    boolean midHandle = false;
    boolean jpg = false;
    boolean precache = false;

    /**
     * Only the core fields are set here. dir, language, the flags and volume keep their defaults
     * until the setters run.
     */
    public final AssetItem init(String id, String path, int type, int frames, int sizeX, int sizeY, int x, int y) {
        this.id = id;
        this.path = path;
        this.type = type;
        this.frames = frames;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.x = x;
        this.y = y;
        return this;
    }

    public final void setDir(String dir) {
        this.dir = dir;
    }

    public final void setMidHandle() {
        this.midHandle = true;
    }

    /** The language is a file name prefix, and only the running language's copy is stored. */
    public final void setLanguage(String language) {
        this.language = language;
        // Setting a language is what marks the item localized; there is no separate switch.
        this.localized = true;
    }

    public final void setPrecache() {
        this.precache = true;
    }
}
