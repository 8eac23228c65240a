package com.google.android.gms.games.snapshot;

import java.io.IOException;

/**
 * Stand-in for Play Games Services v2's SnapshotContents: the bytes of an opened snapshot, which
 * writeBytes replaces until the snapshot is committed or discarded.
 */
public class SnapshotContents {
    private byte[] bytes;

    public SnapshotContents(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] readFully() throws IOException {
        return bytes.clone();
    }

    public boolean writeBytes(byte[] content) {
        bytes = content.clone();
        return true;
    }
}
