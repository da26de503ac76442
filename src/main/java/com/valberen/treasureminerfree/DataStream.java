package com.valberen.treasureminerfree;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Binary stream over one save file, opened by FileAccess for reading or for writing. Counts, keys
 * and cells are written as plain 32-bit ints, like every other value. A read past the end or a
 * failed write gives 0 / is dropped.
 */
class DataStream {
    static Buffers buffer = null;
    DataInputStream in = null;
    DataOutputStream out = null;

    public final DataStream init(InputStream in, OutputStream out) {
        // Buffered, so output reaches the file only when flushed or closed. A stream left open can
        // keep its last writes.
        this.in = in != null ? new DataInputStream(new BufferedInputStream(in)) : null;
        this.out = out != null ? new DataOutputStream(new BufferedOutputStream(out)) : null;
        return this;
    }

    public final void writeInt(int value) {
        try {
            // DataOutputStream writes four bytes, high byte first, so 258 is written as 00 00 01
            // 02.
            out.writeInt(value);
        } catch (IOException e) {
            ArrayUtil.printLine("DataStream: write failed " + e);
        }
    }

    public final int readInt() {
        try {
            // Any IOException, end of file included, reads as 0, so a short file cannot be told
            // apart from stored zeros.
            return in.readInt();
        } catch (IOException e) {
            return 0;
        }
    }

    public final void writeCount(int value) {
        writeInt(value);
    }

    public final int readCount() {
        return readInt();
    }

    public final void writeKey(int value) {
        writeInt(value);
    }

    public final int readKey() {
        return readInt();
    }

    public final void writeCell(int value) {
        writeInt(value);
    }

    public final int readCell() {
        return readInt();
    }

    public final void close() {
        try {
            // FileAccess opens one direction only, so at most one of these is set.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            ArrayUtil.printLine("DataStream: close failed " + e);
        }
        in = null;
        out = null;
    }
}
