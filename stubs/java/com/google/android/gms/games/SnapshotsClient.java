package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for Play Games Services v2's SnapshotsClient (saved games). Each snapshot of the
 * signed-in player is a file in the app's files directory, so a later open of the same name reads
 * back the bytes the last commit wrote. One device holds one copy, so opening never meets a
 * conflict. Calls made with no signed-in player fail as the service's do.
 */
public class SnapshotsClient {
    private final Activity activity;

    SnapshotsClient(Activity activity) {
        this.activity = activity;
    }

    private File fileOf(String uniqueName) {
        return new File(new File(activity.getFilesDir(), "play_games_snapshots"), uniqueName);
    }

    /** conflictPolicy is not consulted: with a single copy there is nothing to resolve. */
    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        if (!PlayGames.isSignedIn(activity)) {
            return Tasks.forException(PlayGames.signInRequired());
        }
        File file = fileOf(fileName);
        try {
            byte[] bytes;
            if (file.exists()) {
                bytes = Files.readAllBytes(file.toPath());
            } else if (createIfNotFound) {
                bytes = new byte[0];
            } else {
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "Snapshot not found: " + fileName)));
            }
            return Tasks.forResult(new DataOrConflict<>(new Snapshot(new SnapshotMetadata(fileName), new SnapshotContents(bytes))));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /** Writes the snapshot's bytes back; the metadata change (a description) is not kept. */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        if (!PlayGames.isSignedIn(activity)) {
            return Tasks.forException(PlayGames.signInRequired());
        }
        String uniqueName = snapshot.getMetadata().getUniqueName();
        File file = fileOf(uniqueName);
        try {
            byte[] bytes = snapshot.getSnapshotContents().readFully();
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), bytes);
            return Tasks.forResult(snapshot.getMetadata());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /** Closes the snapshot without writing anything back. */
    public Task<Void> discardAndClose(Snapshot snapshot) {
        return Tasks.forResult(null);
    }

    /** The result of open: the snapshot, or a conflict between two versions of it. */
    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public boolean isConflict() {
            return false;
        }

        public T getData() {
            return data;
        }

        /** Null here: a single copy on one device never conflicts. */
        public SnapshotConflict getConflict() {
            return null;
        }
    }

    /** Two versions of one snapshot; not produced by this stand-in. */
    public static class SnapshotConflict {
        private final Snapshot conflictingSnapshot;

        SnapshotConflict(Snapshot conflictingSnapshot) {
            this.conflictingSnapshot = conflictingSnapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }
    }
}
