package com.valberen.treasureminerfree;

/**
 * Integer score shown as text; update adds delta rather than replacing the value.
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
    public final int getValue() {
        return this.value;
    }

    @Override
    public final void setValue(int value) {
        this.value = value;
    }

    @Override
    public final String getText() {
        return String.valueOf(this.value);
    }

    @Override
    public final void update(int delta) {
        this.value += delta;
    }

    /**
     * Has no visible state: always reports false and ignores setState.
     */
    @Override
    public final boolean getState() {
        return false;
    }

    @Override
    public final void setState(boolean visible) {
    }
}
