package com.valberen.treasureminerfree;

import android.content.SharedPreferences;

/**
 * The running language and its text table. config.txt registers each language's text file; the
 * language is chosen at start (the code chosen in the settings, else the device's, else locale)
 * and its file fills Engine.context. A text file holds one "id=text" entry per line.
 */
class Language {
    /** Language code to text file path, relative to assets/. */
    static StringStringMap table;
    /** Code of the running language ("de" or "en"), also its text folder name. */
    static String code;
    /** Default code when neither the chosen nor the device language is registered. */
    static String locale;
    static String region;
    /** Code chosen for the next start; "" when none was chosen. */
    static String chosen = "";

    public static void addLanguage(String id, String path) {
        table.put(id, path);
    }

    /** Picks the running language: the chosen code, else the device's, else locale. */
    public static void initialize() {
        // Without a running activity, chosen keeps its current value and no preferences are read.
        if (BBAndroidGame.androidGame != null) {
            chosen = preferences().getString("code", "");
        }
        code = locale;
        String device = DeviceUtils.getSystemLanguage();
        if (table.containsKey(chosen)) {
            code = chosen;
        } else if (table.containsKey(device)) {
            code = device;
        }
    }

    /** Fills the text table from the running language's file; lines without "number=" are skipped. */
    public static void load() {
        String path = table.get(code);
        if (path.length() == 0) return;
        // All \r characters are removed from the text, so files with CRLF line ends read the same
        // as LF.
        String[] lines = ArrayUtil.split(AssetLoader2.loadString("assets/" + path), "\n");
        for (String line : lines) {
            int split = line.indexOf('=');
            // Only ASCII-digit ids count: " 12 =Hi" stores "Hi" under 12, while "a=x" and "=x" are
            // skipped. The text after '=' is not trimmed, and a digit run beyond int range makes
            // parseInt throw.
            if (split > 0 && line.substring(0, split).trim().matches("\\d+")) {
                Engine.context.put(Integer.parseInt(line.substring(0, split).trim()),
                        ArrayUtil.replaceAll(line.substring(split + 1), "\r", ""));
            }
        }
    }

    /** 1 while German runs, 2 while English runs. */
    public static int getId() {
        // Every code other than "en" gives 1.
        return code.compareTo("en") == 0 ? 2 : 1;
    }

    /** The code chosen for the next start, or the running one when none was chosen. */
    public static String getCode() {
        return chosen.length() != 0 ? chosen : code;
    }

    /** Stores the code for the next start; the running language does not change. */
    public static void setCode(String newCode) {
        chosen = newCode;
        if (BBAndroidGame.androidGame != null) {
            // apply updates memory at once and writes to disk in the background; initialize reads
            // the value on the next start.
            preferences().edit().putString("code", newCode).apply();
        }
    }

    static SharedPreferences preferences() {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        return BBAndroidGame.androidGame.activity.getSharedPreferences("language", 0);
    }
}
