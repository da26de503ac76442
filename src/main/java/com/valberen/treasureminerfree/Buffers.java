package com.valberen.treasureminerfree;

/**
 * Scratch byte buffer kept for the data streams.
 */
class Buffers {
    byte[] data = new byte[0];

    public final Buffers allocate(int size, boolean direct) {
        // Replaces the array; the old contents are not copied.
        data = new byte[size];
        return this;
    }
}
