package com.valberen.treasureminerfree;

class LocalizedLabel extends StringHolder {

/**
 * Returns this holder's stored (localized) text, or the given text while none is stored.
 */
public final String localize(String text) {
    return getValue().compareTo("") != 0 ? getValue() : text;
}

    public final LocalizedLabel init() {
        super.self();
    return this;
    }
}
