package com.valberen.treasureminerfree;

class LocalizedLabel extends TextHolder {

/**
 * Passes the given text together with this holder's stored text to ArrayUtil.localizeText and
 * returns its result unchanged.
 */
public final String localize(String text) {
    String result = ArrayUtil.localizeText(text, getText());
    return result;
}

    public final LocalizedLabel init() {
        super.self();
    return this;
    }
}
