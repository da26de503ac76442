package com.valberen.treasureminerfree;

/**
 * App globals (the app, its delegate, the host) and the host functions the game calls.
 */
class AssetLoader2 {
    static BaseApp app;
    static Bootstrap2 appDelegate;
    static Storage game;
    /** Device size as last read from the host; 0 until the surface exists. */
    static int devWidth;
    static int devHeight;
    static IntValueRecord[] displayModes;
    static IntValueRecord desktopMode;
    static int updateRate;

    public static int deviceWidth() {
        return devWidth;
    }

    public static int deviceHeight() {
        return devHeight;
    }

    /** Milliseconds since an arbitrary start; only differences are meaningful. */
    public static int millisecs() {
        // An int of milliseconds wraps after about 24.8 days. Subtracting two readings still gives
        // the right gap as long as the gap is shorter than that.
        return game.millisecs();
    }

    /** The text of a data file, or "" when it is missing. */
    public static String loadString(String path) {
        return game.loadString(PathResolver.resolvePath(path));
    }

    public static void openUrl(String url) {
        game.openUrl(url);
    }

    /** year, month, day, hour, minute, second, millisecond. */
    public static int[] dateParts() {
        // A fresh array is made on each call, so a caller may keep it.
        int[] date = new int[7];
        game.getDate(date);
        return date;
    }

    /** The saved app state, "" on the first run. */
    public static String loadSaveData() {
        return game.loadState();
    }

    public static void saveState(String state) {
        game.saveState(state);
    }

    public static void terminate() {
        game.endApp();
    }
}
