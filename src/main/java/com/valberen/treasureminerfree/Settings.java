package com.valberen.treasureminerfree;

/**
 * Holds a global frame counter value.
 */
class Settings {
    static int frameCount;

    /**
     * Sets the current frame count.
     *
     * @param value the new frame count
     */
    public static void setFrameCount(int value) {
        // Any int is stored as given, negatives included.
        frameCount = value;
    }
}
