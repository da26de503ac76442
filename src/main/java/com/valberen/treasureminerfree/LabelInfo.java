/*
 * Holds a name, description and count; init returns the same instance.
 */
package com.valberen.treasureminerfree;

class LabelInfo {
    String name = "";
    String description = "";
    int count = 0;

    public final LabelInfo init() {
        return this;
    }
}
