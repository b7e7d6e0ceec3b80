/*
 * Tests cloud saving and loading through the launcher's PSSaveHandler, checking what reaches the
 * saved-games store and what comes back from the picker. setUp clears the sign-in, builds the
 * launcher, then statically mocks CNGame with real methods by default. Only getJson,
 * getDialogStage and getResultUpdater are redirected, to a real CNJson and two mocks that the
 * handler's callbacks land on. tearDown closes the static mock and clears the account.
 */
package net.pelmetra.captainnathan.playservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import net.pelmetra.captainnathan.AndroidLauncher;
import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.json.CNJson;
import net.pelmetra.captainnathan.data.save.CNSave;
import net.pelmetra.captainnathan.data.save.IUserResultUpdater;
import net.pelmetra.captainnathan.ui.dialogstage.DialogStage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Cloud saves through the launcher's save handler and the saved-games stand-in (snapshots kept in
 * memory). The game's JSON, dialog stage and result updater are those CNGame hands out.
 */
@RunWith(RobolectricTestRunner.class)
public class PSSaveHandlerTest {
    private AndroidLauncher launcher;
    private PSSaveHandler saves;
    /**
     * Receives the confirm-load request once a picked snapshot has been read back.
     */
    private final DialogStage dialogStage = mock(DialogStage.class);
    /**
     * Receives the rename and save calls when the picker's new-save option is chosen.
     */
    private final IUserResultUpdater resultUpdater = mock(IUserResultUpdater.class);
    private MockedStatic<CNGame> game;

    @Before
    public void setUp() {
        GoogleSignIn.setSignedInAccountForTest(null);
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        // The handler is taken from the launcher just built, before CNGame is statically mocked.
        saves = (PSSaveHandler) CNGame.getAndroid().getSaveHandler();
        CNJson json = new CNJson(new Json(), new JsonReader());
        // CALLS_REAL_METHODS keeps getAndroid and all other CNGame methods real; only the three
        // stubs below change. The mock stays active on this thread until tearDown closes it.
        game = mockStatic(CNGame.class, Mockito.CALLS_REAL_METHODS);
        game.when(CNGame::getJson).thenReturn(json);
        game.when(CNGame::getDialogStage).thenReturn(dialogStage);
        game.when(CNGame::getResultUpdater).thenReturn(resultUpdater);
    }

    @After
    public void tearDown() {
        game.close();
        GoogleSignIn.setSignedInAccountForTest(null);
    }

    private static CNSave newSave(int currency) {
        CNSave save = new CNSave();
        // A fresh unique name gives each save its own snapshot key, which both isStored and the
        // picked metadata use.
        save.newUniqueName();
        save.currency = currency;
        return save;
    }

    private static boolean isStored(CNSave save) {
        // Opens the snapshot by name without creating it, so success means an earlier save
        // actually wrote it.
        return Games.getSnapshotsClient(null, null).open(save.uniqueName, false, 0).isSuccessful();
    }

    @Test
    public void notSignedInNothingIsSavedOrShown() {
        CNSave save = newSave(1);
        saves.save(save, "Pack 1, level 1");
        // Signed out, save writes no snapshot.
        assertFalse(isStored(save));
        saves.showSavedGamesUI();
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());
    }

    @Test
    public void pickedSnapshotIsLoadedForConfirmation() {
        GoogleSignIn.setSignedInAccountForTest(new GoogleSignInAccount());
        CNSave save = newSave(42);
        saves.save(save, "Pack 1, level 2");

        saves.showSavedGamesUI();
        // The picker is started under RC_SAVED_GAMES, and its intent is fed back below as if the
        // user had made a choice.
        ShadowActivity.IntentForResult picker = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AndroidLauncher.RC_SAVED_GAMES, picker.requestCode);
        Intent picked = new Intent().putExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA, new SnapshotMetadata(save.uniqueName));
        // Delivering RESULT_OK with the snapshot's metadata reaches the launcher's
        // onActivityResult. The handler then reads that snapshot, parses it with the CNJson from
        // setUp and asks the dialog stage to confirm the load.
        shadowOf(launcher).receiveResult(picker.intent, Activity.RESULT_OK, picked);

        ArgumentCaptor<CNSave> loaded = ArgumentCaptor.forClass(CNSave.class);
        verify(dialogStage).createConfirmLoadSaveDialog(loaded.capture());
        // Name and currency both match the stored save, so the snapshot made the round trip
        // through JSON intact.
        assertEquals(save.uniqueName, loaded.getValue().uniqueName);
        assertEquals(42, loaded.getValue().currency);
        // No loading overlay is left showing once the load has finished.
        assertEquals(AndroidLauncher.LOADING_CODE_NONE, launcher.getLoadingCode());

        // "New" in the picker saves the current game under a new name.
        shadowOf(launcher).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(SnapshotsClient.EXTRA_SNAPSHOT_NEW, true));
        verify(resultUpdater).changeSaveUniqueName();
        verify(resultUpdater).save();
    }
}
