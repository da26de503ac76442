// Stand-in for the Cerberus runtime's language helpers (com.cerberus.LangUtil): only the calls the game makes.
package com.cerberus;

public final class LangUtil {
    private LangUtil() {
    }

    /** Parses a whole number; a string that is not one gives 0. */
    public static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Parses a number; a string that is not one gives 0. */
    public static float parseFloat(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }
}
