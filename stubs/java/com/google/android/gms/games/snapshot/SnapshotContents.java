// Stand-in for Play Games' SnapshotContents: the bytes of an open saved game.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public final class SnapshotContents {
    private byte[] data;

    SnapshotContents(byte[] data) {
        this.data = data;
    }

    /** Replaces the contents. */
    public boolean writeBytes(byte[] content) {
        data = content.clone();
        return true;
    }

    /** Declares IOException as the real one does; reading memory never throws it. */
    public byte[] readFully() throws IOException {
        return data.clone();
    }
}
