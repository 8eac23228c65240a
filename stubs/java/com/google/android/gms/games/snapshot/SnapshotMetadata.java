package com.google.android.gms.games.snapshot;

/** Stand-in for Play Games Services v2's SnapshotMetadata: which saved game a snapshot is. */
public class SnapshotMetadata {
    private final String uniqueName;

    public SnapshotMetadata(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public String getUniqueName() {
        return uniqueName;
    }
}
