/*
 * Tests the launcher's PSSignInHandler. It covers a silent sign-in falling back to the sign-in
 * screen, results returning through the launcher, analytics reporting, and an error turning
 * automatic sign-in off. setUp clears any account, builds the launcher, takes the handler and puts
 * a mock analytics behind the launcher's AnalyticsMediator so events and user properties can be
 * verified. A sign-in succeeds here only when the test sets an account before the result is
 * delivered. tearDown clears the account so no test starts signed in.
 */
package net.pelmetra.captainnathan.playservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.badlogic.gdx.utils.Array;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

import net.pelmetra.captainnathan.AndroidLauncher;
import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.R;
import net.pelmetra.captainnathan.platformspecific.analytics.AnalyticsMediator;
import net.pelmetra.captainnathan.platformspecific.analytics.IAnalytics;
import net.pelmetra.captainnathan.ui.dialogstage.DialogStage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The launcher's sign-in handler over the sign-in stand-in, which signs an account in only when a
 * test does. Results come back through AndroidLauncher.onActivityResult; analytics goes through
 * the launcher's AnalyticsMediator.
 */
@RunWith(RobolectricTestRunner.class)
public class PSSignInHandlerTest {
    private AndroidLauncher launcher;
    private PSSignInHandler signIn;
    /**
     * Receives every login, logout and user property that the handler reports through the
     * mediator.
     */
    private final IAnalytics analytics = mock(IAnalytics.class);

    @Before
    public void setUp() {
        GoogleSignIn.setSignedInAccountForTest(null);
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        signIn = (PSSignInHandler) CNGame.getAndroid().getSignInHandler();
        ((AnalyticsMediator) CNGame.getAndroid().getAnalytics()).setAnalytics(analytics);
    }

    @After
    public void tearDown() {
        GoogleSignIn.setSignedInAccountForTest(null);
    }

    private ShadowActivity.IntentForResult nextSignInActivity() {
        // Returns and consumes the next activity started for result, or null if there is none; any
        // activity that was started must be the sign-in screen.
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        if (started != null) {
            assertEquals(AndroidLauncher.RC_SIGN_IN, started.requestCode);
        }
        return started;
    }

    @Test
    public void failedSilentSignInOpensSignInAndCancelAsksAgain() {
        // With no account set, the silent attempt fails and falls back to starting the sign-in
        // screen.
        signIn.silentAutoSignIn();
        ShadowActivity.IntentForResult started = nextSignInActivity();

        // The user backs out: the Play Games dialog is posted to the render thread, auto sign-in stays on.
        shadowOf(launcher).receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent());
        DialogStage dialogStage = mock(DialogStage.class);
        // The static mock is opened only while the posted runnables run, so the dialog stage is
        // redirected exactly when the posted code asks CNGame for it. All other CNGame methods
        // stay real.
        try (MockedStatic<CNGame> game = mockStatic(CNGame.class, Mockito.CALLS_REAL_METHODS)) {
            game.when(CNGame::getDialogStage).thenReturn(dialogStage);
            // The queue is copied and cleared before running, so anything the runnables post is
            // not run in this same pass.
            Array<Runnable> posted = new Array<>(launcher.getRunnables());
            launcher.getRunnables().clear();
            posted.forEach(Runnable::run);
        }
        verify(dialogStage).createGooglePlayGamesDialog();
        // A cancel is not a login, so no event is logged.
        verify(analytics, never()).logEvent(any());
        assertFalse(signIn.isSignedIn());
        signIn.silentAutoSignIn();
        // The cancel left auto sign-in on, so a second silent attempt opens the sign-in screen
        // again.
        assertTrue(nextSignInActivity() != null);
    }

    @Test
    public void signInAndSignOutAreReported() {
        signIn.signIn();
        ShadowActivity.IntentForResult started = nextSignInActivity();
        // The account is set before the result arrives, so the handler finds a signed-in account
        // when it checks.
        GoogleSignIn.setSignedInAccountForTest(new GoogleSignInAccount());
        shadowOf(launcher).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertTrue(signIn.isSignedIn());
        // A successful sign-in logs a login event and sets is_gpgs_user to true.
        verify(analytics).logEvent(argThat(event -> event.getName().equals("login")));
        verify(analytics).setUserProperty(argThat(p -> p.getName().equals("is_gpgs_user") && p.getValue().equals("true")));

        // Signed in, the silent sign-in succeeds without the sign-in screen.
        signIn.silentAutoSignIn();
        assertNull(nextSignInActivity());

        signIn.signOut();
        assertFalse(signIn.isSignedIn());
        // Signing out reports the reverse: a logout event and is_gpgs_user set to false.
        verify(analytics).logEvent(argThat(event -> event.getName().equals("logout")));
        verify(analytics).setUserProperty(argThat(p -> p.getName().equals("is_gpgs_user") && p.getValue().equals("false")));
    }

    @Test
    public void signInErrorAlertsAndTurnsAutoSignInOff() {
        GoogleSignInResult failed = mock(GoogleSignInResult.class);
        // The failed result carries status code 7, and while the device is online the alert
        // message is expected to end with that code.
        when(failed.getStatus()).thenReturn(new Status(7));
        signIn.handleActivitySignInResult(failed);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(launcher.getString(R.string.sign_in_other_error) + 7, shadowOf(alert).getMessage().toString());
        // After the error, auto sign-in is off, so the silent attempt starts nothing.
        signIn.silentAutoSignIn();
        assertNull(nextSignInActivity());

        // Offline the alert says so.
        ConnectivityManager connectivity = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next failure shows the offline message instead of the
        // message with the code appended.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        signIn.handleActivitySignInResult(failed);
        alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(launcher.getString(R.string.sign_in_offline_error), shadowOf(alert).getMessage().toString());

        // Turned back on, the silent sign-in falls back to the sign-in screen again.
        signIn.enableAutoSignIn(true);
        signIn.silentAutoSignIn();
        assertTrue(nextSignInActivity() != null);
    }
}
