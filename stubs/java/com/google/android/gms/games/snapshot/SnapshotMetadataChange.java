package com.google.android.gms.games.snapshot;

/** Stand-in for Play Games Services v2's SnapshotMetadataChange: metadata to set on commit. */
public class SnapshotMetadataChange {
    final String description;

    SnapshotMetadataChange(String description) {
        this.description = description;
    }

    public static final class Builder {
        private String description;

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(description);
        }
    }
}
