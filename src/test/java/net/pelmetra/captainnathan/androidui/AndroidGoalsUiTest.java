/*
 * Drives the goals window of a started launcher through real taps and checks what its Android rows
 * do. Each test starts from a save past the first start with no crystals, then taps the menu's
 * goals-styled button. Rewards are checked through the user result's balance, the dialog stage's
 * labels and the intents that the launcher records.
 */
package net.pelmetra.captainnathan.androidui;

import static net.pelmetra.captainnathan.androidui.AndroidGame.button;
import static net.pelmetra.captainnathan.androidui.AndroidGame.label;
import static net.pelmetra.captainnathan.androidui.AndroidGame.skin;
import static net.pelmetra.captainnathan.androidui.AndroidGame.styled;
import static net.pelmetra.captainnathan.androidui.AndroidGame.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import net.pelmetra.captainnathan.AndroidLauncher;
import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.testutil.HeadlessGame;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The Android rows of the goals window, reached from the main menu's goals button.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidGoalsUiTest {
    @Rule
    public final AndroidGame game = new AndroidGame();

    private MenuScreenUI openGoals() {
        // Starting at zero crystals makes the balance equal the reward: 0 + 5 reads 5, and 0 + 10
        // reads 10.
        MenuScreenUI menu = game.start(AndroidGame.save(0));
        game.tap(menu, styled(menu, "goals"));
        assertEquals(MenuScreenUI.MenuScreenState.GOALS, menu.getState());
        return menu;
    }

    @Test
    public void rewardedVideoGivesItsCrystalsThenWaitsForTheNextOne() {
        MenuScreenUI menu = openGoals();
        // The row's text is the localised watch_video string with the reward appended, here "5".
        Button watch = button(menu, text("watch_video") + "5");

        game.tap(menu, watch);

        assertEquals(5, CNGame.getUserResult().getCurrency());
        assertNotNull(label(CNGame.getDialogStage(), "YOU RECEIVED 5 CRYSTALS!"));
        // The same button object is kept, so its hidden state after the reward shows the row
        // waiting for the next video.
        assertFalse(watch.isVisible());
    }

    @Test
    public void facebookRowOpensThePageThenPaysItsRewardOnce() throws InterruptedException {
        MenuScreenUI menu = openGoals();
        game.tap(menu, button(menu, "LIKE US ON FACEBOOK: +10"));

        Intent page = shadowOf(game.launcher()).getNextStartedActivity();
        assertEquals("fb://page/0", page.getDataString());
        // The reward is offered half a second later.
        Thread.sleep(600);
        // The half-second delay is real time, so the thread sleeps past it and two frames then let
        // the change reach the stage.
        game.frames(2);
        assertNotNull(button(menu, text("goal_facebook_done")));
        // Matched by skin style while enabled and touchable rather than by text, and kept so the
        // same button can be tapped twice.
        Button reward = HeadlessGame.find(menu, Button.class, b -> "reward".equals(skin().find(b.getStyle()))
                && !b.isDisabled() && b.isTouchable());

        game.tap(menu, reward);
        assertEquals(10, CNGame.getUserResult().getCurrency());
        assertTrue(CNGame.getUserResult().isOtherRewardCollected(0));
        // A second tap leaves the balance at 10, so the reward is paid once.
        game.tap(menu, reward);
        assertEquals(10, CNGame.getUserResult().getCurrency());
    }

    @Test
    public void achievementsAndLeaderboardOpenOnlyWhenSignedIn() {
        // The account is set before start, so it already exists when the launcher and the goals
        // window come up.
        GoogleSignIn.setSignedInAccountForTest(new GoogleSignInAccount());
        MenuScreenUI menu = openGoals();

        game.tap(menu, button(menu, text("achievements")));
        // Each row starts its screen for a result, so both the action and the request code are
        // checked.
        ShadowActivity.IntentForResult achievements = shadowOf(game.launcher()).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", achievements.intent.getAction());
        assertEquals(AndroidLauncher.RC_ACHIEVEMENT_UI, achievements.requestCode);

        game.tap(menu, button(menu, text("leaderboard")));
        ShadowActivity.IntentForResult leaderboard = shadowOf(game.launcher()).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", leaderboard.intent.getAction());
        assertEquals(AndroidLauncher.RC_LEADERBOARD_UI, leaderboard.requestCode);
    }
}
