// Stand-in for Play Games' SnapshotsClient: saved games kept in memory by name for the process's life.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class SnapshotsClient {
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
    public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";

    /** Committed data by unique name. One store only, so there are never conflicts to resolve. */
    private static final Map<String, byte[]> STORE = new HashMap<>();

    SnapshotsClient() {
    }

    /** Opens the stored snapshot (a copy of its data), or a new empty one if asked to create it. */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        byte[] stored;
        synchronized (STORE) {
            stored = STORE.get(name);
        }
        if (stored == null && !createIfNotFound) {
            return Tasks.forException(new IllegalStateException("Snapshot not found: " + name));
        }
        Snapshot snapshot = new Snapshot(new SnapshotMetadata(name), stored == null ? new byte[0] : stored.clone());
        return Tasks.forResult(new DataOrConflict<>(snapshot));
    }

    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT")
                .putExtra("title", title));
    }

    /** Stores what was written to the snapshot's contents under its name. */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        SnapshotMetadata metadata = snapshot.getMetadata();
        byte[] data;
        try {
            data = snapshot.getSnapshotContents().readFully();
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        synchronized (STORE) {
            STORE.put(metadata.getUniqueName(), data);
        }
        return Tasks.forResult(metadata);
    }

    /** Closes the snapshot without storing what was written to it. */
    public Task<Void> discardAndClose(Snapshot snapshot) {
        return Tasks.forResult(null);
    }

    public static final class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }
}
