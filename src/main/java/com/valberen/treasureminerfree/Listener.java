package com.valberen.treasureminerfree;

/**
 * The start screen Engine calls back while it loads (Engine.screenListener). The int callbacks
 * return -1 when their phase is done.
 */
abstract class Listener {

    /**
     * Runs right after the layout is chosen, before the assets load.
     */
    public void onLayout() {}

    public abstract int updateLoading();

    public abstract int updateTransitionIn();

    public abstract int updateStart();

    public abstract int drawTransition(float delta);

    /**
     * Does nothing, and because it is final, subclasses cannot override it.
     */
    public final void setupScreen() {}
}
