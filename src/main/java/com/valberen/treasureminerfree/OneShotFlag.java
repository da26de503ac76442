/*
 * Static flag that arm sets and consumePending reports as true once before clearing it.
 */
package com.valberen.treasureminerfree;

class OneShotFlag {
    static boolean pending = false;

    public static void arm() {
        pending = true;
    }

    public static boolean consumePending() {
        if (pending) {
            pending = false;
            return true;
        }
        return false;
    }
}
