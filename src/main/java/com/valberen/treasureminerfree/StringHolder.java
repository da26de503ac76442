/*
 * Holds a string that starts empty; getValue returns it, getLength returns 0 until overridden, and
 * self returns this.
 */
package com.valberen.treasureminerfree;

class StringHolder {

    String value;

    public StringHolder() {
        this.value = "";
    }

    public int getLength() {
        return 0;
    }

    public final String getValue() {
        return value;
    }

    public final StringHolder self() {
        return this;
    }

}
