// Stand-in for the Cerberus host object BBGame: the calls the framework layer makes into the host.
package com.valberen.treasureminerfree;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class Storage {
    /** The one host; made by the activity before Bootstrap.resetStatics. */
    static Storage game;

    Bootstrap2 delegate;

    static Storage open() {
        return game;
    }

    void setDelegate(Bootstrap2 delegate) {
        this.delegate = delegate;
    }

    abstract int millisecs();

    /** The text of an asset ("cerberus://data/..."), or "" when missing. */
    abstract String loadString(String path);

    abstract boolean assetExists(String path);

    abstract InputStream openAsset(String path);

    /** A file under "cerberus://internal/", or null when it can't be opened. */
    abstract InputStream openInputStream(String path);

    abstract OutputStream openOutputStream(String path);

    abstract void openUrl(String url);

    abstract void getDate(int[] date);

    abstract String loadState();

    abstract void saveState(String state);

    abstract int getDeviceWidth();

    abstract int getDeviceHeight();

    abstract void endApp();
}
