/*
 * Taps the settings window's Android rows on a started launcher and checks what reaches the
 * platform: started activities, results handed back, Google Sign-In, Play Games snapshots and the
 * vibrator. A screen opened for a result is answered by passing its recorded intent back through
 * the launcher's shadow, followed by a frame so the UI catches up. The last test uses the planet
 * pages' coming-soon dialog instead, which offers two of the same rows.
 */
package net.pelmetra.captainnathan.androidui;

import static net.pelmetra.captainnathan.androidui.AndroidGame.button;
import static net.pelmetra.captainnathan.androidui.AndroidGame.label;
import static net.pelmetra.captainnathan.androidui.AndroidGame.save;
import static net.pelmetra.captainnathan.androidui.AndroidGame.styled;
import static net.pelmetra.captainnathan.androidui.AndroidGame.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

import java.nio.charset.StandardCharsets;

import net.pelmetra.captainnathan.AndroidLauncher;
import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.ContactsActivity;
import net.pelmetra.captainnathan.data.save.CNSave;
import net.pelmetra.captainnathan.screens.MenuScreen;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.testutil.HeadlessGame;
import net.pelmetra.captainnathan.ui.dialogstage.DialogStage;
import net.pelmetra.captainnathan.ui.elements.pages.PagesPane;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;
import net.pelmetra.captainnathan.ui.main.packsmenu.LevelPackPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVibrator;

/**
 * The Android rows of the settings window, reached from the main menu's settings button, and the
 * coming-soon planet's dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidSettingsUiTest {
    @Rule
    public final AndroidGame game = new AndroidGame();

    private MenuScreenUI openSettings(CNSave save) {
        MenuScreenUI menu = game.start(save);
        game.tap(menu, styled(menu, "settings"));
        // Checking the state here makes a tap that missed the settings button fail early.
        assertEquals(MenuScreenUI.MenuScreenState.SETTINGS, menu.getState());
        return menu;
    }

    /** The last activity started for a result, after any earlier ones. */
    private ShadowActivity.IntentForResult lastStartedForResult() {
        // Drains the launcher's queue of intents started for a result and keeps the last, so any
        // queued earlier are skipped; gives null if the queue is empty.
        ShadowActivity.IntentForResult last = null;
        for (ShadowActivity.IntentForResult next; (next = shadowOf(game.launcher()).getNextStartedActivityForResult()) != null; ) {
            last = next;
        }
        return last;
    }

    @Test
    public void signInThroughTheSignInScreenThenSignOut() {
        MenuScreenUI menu = openSettings(save(0));
        Button savedGames = button(menu, text("saved_games"));
        // Saved games stay disabled until a player is signed in; the same button object is checked
        // again after each change.
        assertTrue(savedGames.isDisabled());

        game.tap(menu, button(menu, text("sign_in")));
        ShadowActivity.IntentForResult signIn = lastStartedForResult();
        assertEquals(AndroidLauncher.RC_SIGN_IN, signIn.requestCode);
        // The sign-in screen signs the player in.
        GoogleSignIn.setSignedInAccountForTest(new GoogleSignInAccount());
        // The account is set first and RESULT_OK is delivered after, so the launcher finds a
        // signed-in account when it handles the result; one frame then updates the rows.
        shadowOf(game.launcher()).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        game.frame();
        assertNotNull(button(menu, text("sign_out")));
        assertFalse(savedGames.isDisabled());

        game.tap(menu, button(menu, text("sign_out")));
        // Signing out clears the last signed-in account, turns the row back to sign in and
        // disables saved games again.
        assertNull(GoogleSignIn.getLastSignedInAccount(game.launcher()));
        assertNotNull(button(menu, text("sign_in")));
        assertTrue(savedGames.isDisabled());
        assertNotNull(label(CNGame.getDialogStage(), text("google_play_dialog")));
    }

    @Test
    public void savedGamePickedInThePickerReplacesTheSaveAfterConfirming() {
        GoogleSignInAccount account = new GoogleSignInAccount();
        GoogleSignIn.setSignedInAccountForTest(account);
        MenuScreenUI menu = openSettings(save(3));
        // Another device saved this game.
        CNSave other = save(42);
        other.uniqueName = "other-device";
        SnapshotsClient snapshots = Games.getSnapshotsClient(game.launcher(), account);
        // The snapshot is opened under the save's unique name with creation allowed, filled with
        // the save's JSON in UTF-8 and committed, so the picker's answer can point at it.
        Snapshot snapshot = snapshots.open(other.uniqueName, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED).getResult().getData();
        snapshot.getSnapshotContents().writeBytes(CNGame.getJson().toJson(other, CNSave.class).getBytes(StandardCharsets.UTF_8));
        snapshots.commitAndClose(snapshot, new SnapshotMetadataChange.Builder().build());

        game.tap(menu, button(menu, text("saved_games")));
        ShadowActivity.IntentForResult picker = lastStartedForResult();
        assertEquals(AndroidLauncher.RC_SAVED_GAMES, picker.requestCode);
        // The answer carries only metadata naming the snapshot; the game asks before replacing, so
        // the balance still reads 3.
        shadowOf(game.launcher()).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA, new SnapshotMetadata(other.uniqueName)));
        DialogStage dialogs = CNGame.getDialogStage();
        assertNotNull(label(dialogs, text("load_save_question")));
        assertEquals(3, CNGame.getUserResult().getCurrency());

        game.tap(dialogs, button(dialogs, text("apply")));
        // Applying builds a new menu, so the wait is for a menu screen whose UI is not the old
        // one; only then must the balance read 42.
        game.frameUntil(() -> CNGame.getScreenManager().getCurrentScreen() instanceof MenuScreen && AndroidGame.menu() != menu, 10_000);
        assertEquals(42, CNGame.getUserResult().getCurrency());
    }

    @Test
    public void rowsOpenContactsTheStoreAndTheDeveloperPagesAndCreditsShowTheVersion() {
        MenuScreenUI menu = openSettings(save(0));
        ShadowActivity launcher = shadowOf(game.launcher());
        // Clearing first makes each getNextStartedActivity below return the intent from the tap
        // just before it.
        launcher.clearNextStartedActivities();

        game.tap(menu, button(menu, text("contact_us")));
        assertEquals(ContactsActivity.class.getName(), launcher.getNextStartedActivity().getComponent().getClassName());
        game.tap(menu, button(menu, text("rate_the_game")));
        assertEquals("market://details?id=net.pelmetra.captainnathan", launcher.getNextStartedActivity().getDataString());
        game.tap(menu, button(menu, text("more_games")));
        assertEquals("market://dev?id=0", launcher.getNextStartedActivity().getDataString());
        // This row is found by its literal text, and the page it opens must match the config's
        // BhWebPageUrl value.
        game.tap(menu, button(menu, "DEVELOPER.EXAMPLE"));
        assertEquals(CNGame.getConfig().getString("BhWebPageUrl"), launcher.getNextStartedActivity().getDataString());

        game.tap(menu, button(menu, text("credits")));
        // The credits text is matched by its opening, which carries the version.
        assertNotNull(HeadlessGame.find(menu, Label.class, l -> AndroidGame.shown(l)
                && l.getText().toString().startsWith("############### CAPTAIN NATHAN 0.9.7  VERSION")));
    }

    @Test
    public void vibrationIsStoredAndBuzzesWhenSwitchedOn() {
        MenuScreenUI menu = openSettings(save(0));
        CheckBox vibration = (CheckBox) button(menu, text("vibration"));
        ShadowVibrator vibrator = shadowOf(game.launcher().getSystemService(android.os.Vibrator.class));
        assertFalse(vibration.isChecked());

        // Each tap toggles the check box: the first stores true and buzzes for 400 ms, the second
        // stores false.
        game.tap(menu, vibration);
        assertTrue(CNGame.getPrefs().getBoolean(PrefsKey.IsVibrationOn));
        assertEquals(400, vibrator.getMilliseconds());

        game.tap(menu, vibration);
        assertFalse(CNGame.getPrefs().getBoolean(PrefsKey.IsVibrationOn));
    }

    @Test
    public void comingSoonPlanetOffersContactUsAndRating() {
        MenuScreenUI menu = game.start(save(0));
        // The planet pager is the pane whose selected page is a LevelPackPage; index 2 is the
        // third planet page, whose info button opens the coming-soon dialog.
        PagesPane<?> planets = HeadlessGame.find(menu, PagesPane.class, p -> p.getSelectedPage() instanceof LevelPackPage);
        planets.scrollToPage(2, true);
        DialogStage dialogs = CNGame.getDialogStage();
        ShadowActivity launcher = shadowOf(game.launcher());
        launcher.clearNextStartedActivities();

        game.tap(menu, styled(menu, "info"));
        assertNotNull(label(dialogs, text("coming_soon_info")));
        game.tap(dialogs, button(dialogs, text("rate_the_game")));
        assertEquals("market://details?id=net.pelmetra.captainnathan", launcher.getNextStartedActivity().getDataString());

        // The dialog is opened again for its second row.
        game.tap(menu, styled(menu, "info"));
        game.tap(dialogs, button(dialogs, text("contact_us")));
        assertEquals(ContactsActivity.class.getName(), launcher.getNextStartedActivity().getComponent().getClassName());
    }
}
