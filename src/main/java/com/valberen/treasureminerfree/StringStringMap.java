/*
 * String-to-string map ordered by String.compareTo; init runs base asMap setup and returns this.
 */
package com.valberen.treasureminerfree;

class StringStringMap extends StringStringTreeMap {

    @Override
    public final int compare(String o1, String o2) {
        return o1.compareTo(o2);
    }

    public final StringStringMap init() {
        super.asMap();
        return this;
    }
}
