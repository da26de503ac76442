/*
 * Holds an ActionSet for subclasses; initActions must run before hasActions, because actions
 * starts null.
 */
package com.valberen.treasureminerfree;

class ActionList {
    ActionSet actions = null;

    public int update() {
        return 0;
    }

    public final ActionList initActions() {
        actions = new ActionSet().init();
        return this;
    }

    public final boolean hasActions() {
        return actions.size() > 0;
    }
}
