package com.valberen.treasureminerfree;

/**
 * Integer score shown as text; setSize adds delta rather than replacing the value.
 */
class ScoreValue extends Component {
    int value = 0;

    public final ScoreValue setup(int amount, String label) {
        super.build();
        this.index = 0;
        this.label = label;
        this.value = amount;
        return this;
    }

    @Override
    public final int getIndex() {
        return this.value;
    }

    @Override
    public final void setIndex(int value) {
        this.value = value;
    }

    @Override
    public final String getLabel() {
        return String.valueOf(this.value);
    }

    @Override
    public final void setSize(int delta) {
        this.value += delta;
    }

    /**
     * Has no visible state: always reports false and ignores setVisible.
     */
    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final void setVisible(boolean visible) {
    }
}
