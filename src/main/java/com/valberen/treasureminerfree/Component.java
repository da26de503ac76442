/*
 * Declares abstract accessors for visibility, label, index, enabled state and width; build returns
 * the same object.
 */
package com.valberen.treasureminerfree;

abstract class Component {
    int index = 0;
    String label = "";

    public abstract void setVisible(boolean visible);

    public abstract String getLabel();

    public abstract void setIndex(int index);

    public abstract int getIndex();

    public abstract boolean isEnabled();

    public abstract void setSize(int width);

    public final Component build() {
        return this;
    }
}
