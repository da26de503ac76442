/*
 * Base action with hooks a subclass overrides: isDone reports false, onStart does nothing and
 * onAction returns 0, while self2 returns this for chaining.
 */
package com.valberen.treasureminerfree;

class ActionState extends AnimationState {

    public ActionState() {
    }

    public boolean isDone() {
        return false;
    }

    public final ActionState self2() {
        super.self();
        return this;
    }

    public void onStart() {

    }

    public int onAction(int value) {
        return 0;
    }

}
