package com.valberen.treasureminerfree;

/**
 * Hook methods that currently do nothing.
 */
class EmptyHooks {
    /**
     * Both hooks have empty bodies, so calling them has no effect.
     */
    public static void onStart() {
    }

    public static void onStop() {
    }
}
