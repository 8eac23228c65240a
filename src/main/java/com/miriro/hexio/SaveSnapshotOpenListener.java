/*
 * Finishes a cloud save once the saveGame snapshot is open. It picks the snapshot, taking the
 * conflicting one on a conflict, then merges the pending local bytes with the snapshot's current
 * bytes through GamePreferences.mergeBytes. It writes the result through the manager's
 * writeSnapshot, which commits and closes the snapshot. Any failure, at any step, ends with a log
 * line only, and nothing is retried.
 */
package com.miriro.hexio;

import android.util.Log;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.miriro.hexio.utils.GamePreferences;

import java.io.IOException;

final class SaveSnapshotOpenListener implements OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>> {
    /**
     * Local save bytes captured at construction; they are merged with the cloud contents rather
     * than written alone.
     */
    private final byte[] data;
    private final PlatformManager manager;

    SaveSnapshotOpenListener(PlatformManager manager, byte[] data) {
        this.manager = manager;
        this.data = data;
    }

    @Override
    public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {

        byte[] localSaveData = data;

        if (task.isSuccessful()) {

            SnapshotsClient.DataOrConflict<Snapshot> snapshotDataOrConflict = task.getResult();
            if (snapshotDataOrConflict == null) {
                Log.i("PlatformManager", "Snapshot opening task result is empty. Cannot proceed.");
                return;
            }
            try {
                Snapshot snapshot;
                if (snapshotDataOrConflict.isConflict()) {
                    // A conflict that carries no conflict details is treated as a missing snapshot
                    // instead of throwing.
                    snapshot = snapshotDataOrConflict.getConflict() != null ?
                            snapshotDataOrConflict.getConflict().getConflictingSnapshot() :
                            null;
                } else {
                    snapshot = snapshotDataOrConflict.getData();
                }
                if (snapshot != null) {

                    // Merges the local bytes with what the snapshot already holds, so the write
                    // uses the combined result rather than the local bytes alone.
                    byte[] finalData = GamePreferences.mergeBytes(localSaveData, snapshot.getSnapshotContents().readFully());

                    Log.i("PlatformManager", "Snapshot found, writing to it.");
                    // The write result is only logged; a failed commit is not retried.
                    manager.writeSnapshot(snapshot, finalData)
                            .addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
                        @Override
                        public void onComplete(Task<SnapshotMetadata> task) {
                            if (task.isSuccessful()) {

                                Log.i("PlatformManager", "Snapshot written successfully to cloud.");
                            } else
                                Log.i("PlatformManager", "Error writing snapshot to cloud. " + task.getException());
                        }
                    });
                } else {
                    Log.i("PlatformManager", "Retrieved snapshot is null");
                    return;
                }
            } catch (IOException | NullPointerException e) {
                // An IOException from readFully, or a null part of the result, aborts the save
                // with only a log line.
                Log.i("PlatformManager", "Error while reading snapshot content: " + e.getMessage());
            }
        } else {
            Log.i("PlatformManager", "Opening task during save is unsuccessful: " + task.getException());
        }
    }
}
