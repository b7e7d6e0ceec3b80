/*
 * Tests the achievements and leaderboard handlers that the launcher gives to CNGame, with the
 * sign-in account set or cleared, and checks which Play Games client calls follow. setUp clears
 * the account, builds the launcher and loads the achievement name map. It initialises the
 * achievements handler with that map and then starts recording every AchievementsClient and
 * LeaderboardsClient that gets constructed. Each send shows up as a new constructed client, so the
 * tests count constructions and verify calls on them by index. tearDown closes the recorders
 * unless a test already closed them, then clears the account again so no sign-in carries into the
 * next test.
 */
package net.pelmetra.captainnathan.playservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.IntMap;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.Tasks;

import net.pelmetra.captainnathan.AndroidLauncher;
import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.R;
import net.pelmetra.captainnathan.platformspecific.IPSAchievementsHandler;
import net.pelmetra.captainnathan.platformspecific.IPSLeaderboardHandler;
import net.pelmetra.captainnathan.utils.StringIntMapLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The launcher's achievements and leaderboard handlers, initialised from the shipped achievement
 * map as CNGame does, over the Play Games stand-in. The clients the handlers make are recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class PSAchievementsHandlerTest {
    private AndroidLauncher launcher;
    private IPSAchievementsHandler achievements;
    private IPSLeaderboardHandler leaderboard;
    private IntMap<String> names;
    /**
     * Records each AchievementsClient constructed after setUp; its constructed() list grows by one
     * for each client the handler creates, and the tests read it by index.
     */
    private MockedConstruction<AchievementsClient> achievementClients;
    private MockedConstruction<LeaderboardsClient> leaderboardClients;

    @Before
    public void setUp() {
        GoogleSignIn.setSignedInAccountForTest(null);
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        achievements = CNGame.getAndroid().getAchievementsHandler();
        leaderboard = CNGame.getAndroid().getLeaderboardHandler();
        names = new StringIntMapLoader().loadIntMap(Gdx.files.internal("data/achievements.properties"));
        achievements.initialize(names);
        // Recording starts only after initialize, so clients made while the launcher is set up or
        // the map is loaded are not counted. CALLS_REAL_METHODS keeps the recorded clients' own
        // behaviour while still letting verify inspect their calls.
        achievementClients = mockConstruction(AchievementsClient.class, Mockito.withSettings().defaultAnswer(Mockito.CALLS_REAL_METHODS));
        leaderboardClients = mockConstruction(LeaderboardsClient.class, Mockito.withSettings().defaultAnswer(Mockito.CALLS_REAL_METHODS));
    }

    @After
    public void tearDown() {
        // screensOpenOrAlert closes both recorders itself, so closing them again is skipped here.
        // Only the achievements recorder is checked because the two are always opened and closed
        // together.
        if (!achievementClients.isClosed()) {
            achievementClients.close();
            leaderboardClients.close();
        }
        GoogleSignIn.setSignedInAccountForTest(null);
    }

    /** The achievement id that the map's name stands for in the string resources. */
    private String id(int key) {
        // Turns a numeric key from achievements.properties into its name, then looks that name up
        // as a string resource on the launcher. For example, id(13) is the id that the
        // first-purchase unlock is expected to send.
        return launcher.getStringResourceByName(names.get(key));
    }

    @Test
    public void notSignedInNothingIsSentAndUnlocksAreRetried() {
        achievements.unlockFirstPurchaseAchievement();
        achievements.incrementCurrencyAchievements(10);
        achievements.showAchievements();
        leaderboard.submitScore(500);
        leaderboard.showLeaderboard();
        assertEquals(0, achievementClients.constructed().size());
        assertEquals(0, leaderboardClients.constructed().size());
        // No activity started for result means that neither showAchievements nor showLeaderboard
        // opened a screen while signed out.
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());

        // Nothing was cached, so after sign-in the same unlock goes out.
        GoogleSignIn.setSignedInAccountForTest(new GoogleSignInAccount());
        achievements.unlockFirstPurchaseAchievement();
        // The first client made after sign-in is at index 0, which confirms that none were made
        // for the signed-out calls above.
        verify(achievementClients.constructed().get(0)).unlock(id(13));
    }

    @Test
    public void signedInAchievementsAndScoreAreSent() {
        GoogleSignIn.setSignedInAccountForTest(new GoogleSignInAccount());
        achievements.unlockFirstAbilityAchievement();
        // An unlock already sent this session is not sent again.
        achievements.unlockFirstAbilityAchievement();
        // There is one client for two calls, so the repeated unlock did not even construct a
        // client.
        assertEquals(1, achievementClients.constructed().size());
        verify(achievementClients.constructed().get(0)).unlock(id(12));

        // Each increment builds its own client. The currency increment reaches two achievements
        // (keys 1 and 2) and yields clients 1 and 2. The score increment then yields clients 3 and
        // 4, each carrying the same amount.
        achievements.incrementCurrencyAchievements(10);
        verify(achievementClients.constructed().get(1)).increment(id(1), 10);
        verify(achievementClients.constructed().get(2)).increment(id(2), 10);
        achievements.incrementScoreAchievements(300);
        verify(achievementClients.constructed().get(3)).increment(id(3), 300);
        verify(achievementClients.constructed().get(4)).increment(id(4), 300);
        // A name with no string resource sends nothing.
        achievements.incrementAchievement("achievement_unknown", 1);
        // The count stays at five, one unlock plus four increments, so no client was made for the
        // unknown name.
        assertEquals(5, achievementClients.constructed().size());

        leaderboard.submitScore(1500);
        verify(leaderboardClients.constructed().get(0)).submitScore(launcher.getString(R.string.leaderboard_id), 1500);
    }

    @Test
    public void screensOpenOrAlert() {
        GoogleSignIn.setSignedInAccountForTest(new GoogleSignInAccount());
        achievements.showAchievements();
        // Signed in and with the default client behaviour, each show call starts its UI for result
        // under the launcher's request code. Reading the next started activity also consumes it.
        assertEquals(AndroidLauncher.RC_ACHIEVEMENT_UI, shadowOf(launcher).getNextStartedActivityForResult().requestCode);
        leaderboard.showLeaderboard();
        assertEquals(AndroidLauncher.RC_LEADERBOARD_UI, shadowOf(launcher).getNextStartedActivityForResult().requestCode);

        // A screen that can't be had gives an alert and starts nothing.
        achievementClients.close();
        leaderboardClients.close();
        // The recording mocks are closed first so these replacements can take over construction.
        // Every client they make returns a failed intent task, and the handlers report that
        // failure as an alert dialog.
        try (MockedConstruction<AchievementsClient> failing = mockConstruction(AchievementsClient.class,
                (client, context) -> when(client.getAchievementsIntent()).thenReturn(Tasks.forException(new IllegalStateException("no UI"))));
             MockedConstruction<LeaderboardsClient> failingBoard = mockConstruction(LeaderboardsClient.class,
                (client, context) -> when(client.getLeaderboardIntent(anyString())).thenReturn(Tasks.forException(new IllegalStateException("no UI"))))) {
            achievements.showAchievements();
            assertEquals(launcher.getString(R.string.achievements_ui_error), alert());
            leaderboard.showLeaderboard();
            assertEquals(launcher.getString(R.string.leaderboard_ui_error), alert());
        }
        // Neither failed screen started anything; this check relies on the two successful starts
        // having been consumed above.
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());
    }

    private static String alert() {
        // The latest dialog is the one just raised, so calling this right after a show reads that
        // show's alert.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }
}
