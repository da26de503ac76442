/*
 * Component that carries a single boolean. setVisible stores it, isEnabled returns it and getLabel
 * renders it as "true" or "false". The index and size setters do nothing.
 */
package com.valberen.treasureminerfree;

class BoolValue extends Component {
    boolean value = false;

    @Override
    public final int getIndex() {
        return 0;
    }

    /**
     * Call once after construction. The id becomes the label, and defaultValue becomes the
     * starting value.
     */
    public final BoolValue init(boolean defaultValue, String id) {
        super.build();
        index = 1;
        label = id;
        value = defaultValue;
        return this;
    }

    @Override
    public final void setIndex(int n) {
        return;
    }

    @Override
    public final void setVisible(boolean state) {
        value = state;
    }

    @Override
    public final String getLabel() {
        if (!value) {
            return "false";
        }
        return "true";
    }

    @Override
    public final void setSize(int scale) {
        return;
    }

    @Override
    public final boolean isEnabled() {
        return value;
    }
}
