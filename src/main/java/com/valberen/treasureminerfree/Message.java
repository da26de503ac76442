/*
 * Holds a visibility flag, code, text and count; copy returns this same object.
 */
package com.valberen.treasureminerfree;

class Message {
    boolean visible = false;
    int code = 0;
    String text = "";
    int count = 0;

    public final Message copy() {
        return this;
    }
}
