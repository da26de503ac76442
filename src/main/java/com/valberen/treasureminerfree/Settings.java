package com.valberen.treasureminerfree;

/**
 * Holds a global letter spacing for text labels; 0 leaves each label its own.
 */
class Settings {
    static int letterSpacing;

    /**
     * Sets the global letter spacing.
     *
     * @param value the new letter spacing
     */
    public static void setLetterSpacing(int value) {
        // Any int is stored as given, negatives included.
        letterSpacing = value;
    }
}
