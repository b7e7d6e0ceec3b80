/*
 * Saves the game's CNSave to Google Play Games as a snapshot of JSON bytes, and loads one back
 * from it. save opens the snapshot named by the save's unique name, creating it if needed, and
 * writeSnapshot writes the bytes and commits them with a description. showSavedGamesUI starts the
 * Play Games saved-games picker under RC_SAVED_GAMES. handleSavedGameUIResult reads the picker's
 * result Intent and either loads the chosen snapshot or starts a new save. Loading shows a
 * progress bar, reads and discards the snapshot, parses the JSON and asks the player to confirm
 * before anything is applied.
 */
package net.pelmetra.captainnathan.playservices;

import android.content.Intent;

import com.badlogic.gdx.ApplicationLogger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

import java.io.IOException;

import net.pelmetra.captainnathan.AndroidLauncher;
import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.R;
import net.pelmetra.captainnathan.data.save.CNSave;
import net.pelmetra.captainnathan.platformspecific.IPSSaveHandler;

public class PSSaveHandler implements IPSSaveHandler {

    /**
     * Launcher activity used as the Context for sign-in and snapshot clients, and for alerts,
     * string resources, the progress bar and starting activities.
     */
    private AndroidLauncher app;
    private ApplicationLogger logger;

    public PSSaveHandler(AndroidLauncher app, ApplicationLogger logger) {
        this.app = app;
        this.logger = logger;
    }


    /**
     * The account is looked up again on each call, and with none signed in the save is dropped
     * after an error log. The true flag creates the snapshot when no snapshot named
     * save.uniqueName exists, and the policy resolves conflicts by keeping the most recently
     * modified copy. The save is serialized inside the success callback, so its fields are read
     * when the open completes, not when save is called.
     */
    @Override
    public void save(CNSave save, String description) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(app);

        if (account == null) {
            logger.error("CN", "Saving to GP when user is not signed in");
            return;
        }
        logger.log("CN", "Save to GP initiated");

        SnapshotsClient snapshotsClient =
                Games.getSnapshotsClient(app, account);

        snapshotsClient.open(save.uniqueName, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                .addOnFailureListener(e -> logger.error("CN", "Error while saving snapshot", e))
                .addOnSuccessListener(dataOrConflict -> {
                    // getData is null when the result carries an unresolved conflict instead of
                    // data; that case is logged and nothing is written.
                    Snapshot snapshot = dataOrConflict.getData();
                    if (snapshot == null) {
                        logger.error("CN", "Snapshot is null when saving to GP");
                        return;
                    }
                    // getBytes uses the platform default charset, and loadSnapshot decodes with
                    // new String(data), so both sides use the same charset.
                    writeSnapshot(snapshot, CNGame.getJson().toJson(save, CNSave.class).getBytes(), description);
                });
    }

    @Override
    public void showSavedGamesUI() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(app);
        if (account == null) {
            logger.error("CN", "Showing Saved Games when user is not signed in");
            return;
        }
        logger.log("CN", "Showing Saved Games");

        SnapshotsClient snapshotsClient =
                Games.getSnapshotsClient(app, account);

        int maxNumberOfSavedGamesToShow = 10;

        // The two true flags allow the picker to offer a button for a new snapshot and to delete
        // snapshots, and at most maxNumberOfSavedGamesToShow entries (10) are listed.
        snapshotsClient.getSelectSnapshotIntent("My Saves", true, true, maxNumberOfSavedGamesToShow)
                .addOnFailureListener(e -> {
                    logger.error("CN", "Error while opening saved games ui", e);
                    app.showAlert(app.getString(R.string.saved_games_ui_error) + e);
                })
                .addOnSuccessListener(intent -> {
                    app.startActivityForResult(intent, AndroidLauncher.RC_SAVED_GAMES);
                });
    }


    /**
     * Expects a snapshot opened by save and not yet closed. Its contents are replaced with bytes,
     * and only the description is set in the metadata. commitAndClose hands the snapshot back, so
     * it must not be used again afterwards. The "Saved to GP" log is written once the commit is
     * requested, without waiting for it to finish.
     */
    private void writeSnapshot(Snapshot snapshot, byte[] bytes, String description) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(app);
        if (account == null) {
            logger.error("CN", "Writing snapshot when user is not signed in");
            return;
        }
        snapshot.getSnapshotContents().writeBytes(bytes);

        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                .setDescription(description)
                .build();

        SnapshotsClient snapshotsClient =
                Games.getSnapshotsClient(app, account);

        snapshotsClient.commitAndClose(snapshot, metadataChange);

        logger.log("CN", "Saved to GP");
    }


    /**
     * data must not be null, because hasExtra is called on it directly. Metadata of an existing
     * snapshot leads to a load, and the new-snapshot extra leads to a fresh save. An Intent with
     * neither extra does nothing.
     */
    public void handleSavedGameUIResult(Intent data) {
        if (data.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA)) {
            SnapshotMetadata snapshotMetadata = data.getParcelableExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA);
            loadSnapshot(snapshotMetadata);
        } else if (data.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_NEW)) {
            //Create new save to sync with Google Play Games
            logger.log("CN", "Creating new GP save");
            // Because save opens the snapshot by the save's unique name, the name is changed
            // before save is called.
            CNGame.getResultUpdater().changeSaveUniqueName();
            CNGame.getResultUpdater().save();
        }
    }


    private void loadSnapshot(SnapshotMetadata snapshotMetadata) {
        if (snapshotMetadata == null) {
            logger.error("CN", "Loaded snapshot metadata is null");
            return;
        }
        logger.log("CN", "Loading snapshot from GP");

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(app);
        if (account == null) {
            logger.log("CN", "User is not signed in when trying to load snapshot metadata");
            return;
        }

        // Exits before this point (null metadata, no account) never show the bar. Every later exit
        // hides it through hideProgressBarIfLoadingCodeIsSave.
        app.showProgressBar(AndroidLauncher.LOADING_CODE_SAVE);

        SnapshotsClient snapshotsClient =
                Games.getSnapshotsClient(app, account);

        String saveUniqueName = snapshotMetadata.getUniqueName();

        snapshotsClient.open(saveUniqueName, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                .addOnFailureListener(e -> {
                    hideProgressBarIfLoadingCodeIsSave();
                    logger.error("CN", "Error while opening Snapshot.", e);
                    app.showAlert(app.getString(R.string.saved_games_load_error) + e);
                })
                .continueWith(task -> {
                    SnapshotsClient.DataOrConflict<Snapshot> dataOrConflict = task.getResult();
                    if (dataOrConflict == null) {
                        logger.error("CN", "DataOrConflict result is null when loading save");
                        hideProgressBarIfLoadingCodeIsSave();
                        return null;
                    }
                    Snapshot snapshot = task.getResult().getData();

                    if (snapshot == null) {
                        logger.error("CN", "Snapshot is null when loading save");
                        hideProgressBarIfLoadingCodeIsSave();
                        return null;
                    }

                    try {
                        return snapshot.getSnapshotContents().readFully();
                    } catch (IOException e) {
                        logger.error("CN", "Error while reading Snapshot", e);
                        app.showAlert(app.getString(R.string.saved_games_load_error) + e);
                        hideProgressBarIfLoadingCodeIsSave();
                        return null;
                    } finally {
                        // Runs whether or not readFully throws. A load never writes, so each
                        // opened snapshot is closed without committing anything.
                        snapshotsClient.discardAndClose(snapshot);
                    }
                })
                .addOnSuccessListener(data -> {
                    hideProgressBarIfLoadingCodeIsSave();

                    if (data == null) {
                        logger.error("CN", "Data received from snapshot is null when loading save");
                        return;
                    }

                    String jsonSaveString = new String(data);
                    CNSave loadedSave = CNGame.getJson().fromJson(jsonSaveString, CNSave.class);

                    logger.log("CN", "Snapshot successfully loaded, initiating confirmation dialog");
                    // The loaded save is not applied here; it goes to a confirmation dialog.
                    CNGame.getDialogStage().createConfirmLoadSaveDialog(loadedSave);
                });
    }

    /**
     * Hides the bar only while the launcher's loading code is still LOADING_CODE_SAVE, so a bar
     * shown for another loading code stays visible.
     */
    private void hideProgressBarIfLoadingCodeIsSave() {
        if (app.getLoadingCode() == AndroidLauncher.LOADING_CODE_SAVE) {
            app.hideProgressBar();
        }
    }
}
