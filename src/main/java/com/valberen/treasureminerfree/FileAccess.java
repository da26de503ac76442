package com.valberen.treasureminerfree;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a save file ("cerberus://internal/...") through the host: mode "r" reads, "w" creates or
 * truncates. Gives null when the file can't be opened.
 */
class FileAccess {

    public static DataStream open(String path, String mode) {
        // Any mode other than "r", not just "w", opens the file for writing.
        if (mode.equals("r")) {
            InputStream in = Storage.open().openInputStream(path);
            return in != null ? new DataStream().init(in, null) : null;
        }
        OutputStream out = Storage.open().openOutputStream(path);
        return out != null ? new DataStream().init(null, out) : null;
    }
}
