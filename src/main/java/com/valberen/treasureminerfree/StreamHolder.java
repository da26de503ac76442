/*
 * Keeps one DataStream; attach replaces it and returns the holder for chaining.
 */
package com.valberen.treasureminerfree;

/**
 * Holds one data stream.
 */
class StreamHolder {
    DataStream stream = null;

    public final StreamHolder attach(DataStream stream) {
        this.stream = stream;
        return this;
    }
}
