/*
 * Handles Google sign-in for Play Games, and a stored preference that decides whether sign-in
 * starts automatically. silentAutoSignIn reads that preference, tries a silent sign-in, and on
 * failure starts the interactive sign-in activity under RC_SIGN_IN, whose result goes to
 * handleActivitySignInResult. Both success paths end in signInSuccess, which marks the analytics
 * user as a Play Games user, sets the popup view, refreshes the menu's Play Games elements and
 * starts a cloud save once the game exists. Sign-in state is never cached: each check asks
 * GoogleSignIn for the last signed-in account. A failed interactive sign-in other than a cancel
 * turns auto sign-in off.
 */
package net.pelmetra.captainnathan.playservices;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.badlogic.gdx.ApplicationLogger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;

import net.pelmetra.captainnathan.AndroidLauncher;
import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.R;
import net.pelmetra.captainnathan.analytics.SignInEvent;
import net.pelmetra.captainnathan.analytics.SignOutEvent;
import net.pelmetra.captainnathan.platformspecific.IPSSignInHandler;
import net.pelmetra.captainnathan.platformspecific.analytics.IAnalytics;
import net.pelmetra.captainnathan.platformspecific.analytics.userproperties.IsGpgsUserProperty;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;

public class PSSignInHandler implements IPSSignInHandler {

    /**
     * Boolean key in the private "net.pelmetra.captainnathan.prefs" preferences. A missing value
     * reads as true, so auto sign-in stays on until enableAutoSignIn(false) stores false.
     */
    private static final String PREFS_KEY_IS_AUTO_SIGN_IN = "auto_sign_in";

    private AndroidLauncher app;
    private ApplicationLogger logger;
    private IAnalytics analytics;

    public PSSignInHandler(AndroidLauncher app, ApplicationLogger logger, IAnalytics analytics) {
        this.app = app;
        this.logger = logger;
        this.analytics = analytics;
    }

    /**
     * Only this interactive path logs a SignInEvent; a silent success calls signInSuccess without
     * one. A cancel keeps the auto sign-in setting and reopens the Play Games dialog. Other errors
     * show an alert, which includes the error code when online and the offline message otherwise,
     * and disable auto sign-in.
     */
    public void handleActivitySignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            analytics.logEvent(new SignInEvent());
            signInSuccess();
        } else {
            int errorCode = result.getStatus().getStatusCode();
            logger.log("CN", "Activity SignIn failed, error code: " + errorCode);

            if (errorCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                // The dialog is queued with postRunnable rather than built on the thread that
                // delivers this result.
                app.postRunnable(()-> CNGame.getDialogStage().createGooglePlayGamesDialog());
            } else {
                if (app.isOnline()) {
                    app.showAlert(app.getString(R.string.sign_in_other_error) + errorCode);
                    logger.error("CN", "Unexpected error on Activity SignIn result");
                } else {
                    app.showAlert(app.getString(R.string.sign_in_offline_error));
                }
                enableAutoSignIn(false);
            }
        }
    }


    /**
     * Reads the account again instead of trusting the caller; a null account ends here without UI
     * or analytics updates.
     */
    private void signInSuccess() {
        GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(app);
        if (signedInAccount == null) {
            logger.error("CN", "Sign in success call but account is null");
            return;
        }

        logger.log("CN", "SignIn Success");

        analytics.setUserProperty(new IsGpgsUserProperty(true));

        View focusedView = app.getCurrentFocus();
        if (focusedView != null) {
            // Gives the Games client a view to attach its popups to; this is skipped when no view
            // has focus.
            Games.getGamesClient(app, signedInAccount).setViewForPopups(focusedView);
        }

        updateUI();

        // Sign-in can finish before the game is created, and in that case no cloud save is started
        // here.
        if (app.getGame().isCreated()) {
            CNGame.getResultUpdater().saveToCloud();
        }
    }

    private void updateUI() {
        MenuScreenUI menuScreenUI = app.getMenuScreenUI();
        if (menuScreenUI != null) {
            // isSignedIn is evaluated when the posted runnable runs, not at posting time. Nothing
            // happens when the menu UI does not exist.
            app.postRunnable(() -> menuScreenUI.updateGooglePlayGamesElements(isSignedIn()));
        }
    }


    @Override
    public boolean isSignedIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(app);
        return account != null;
    }

    @Override
    public void silentAutoSignIn() {
        SharedPreferences preferences = app.getSharedPreferences("net.pelmetra.captainnathan.prefs", Context.MODE_PRIVATE);
        boolean isAutoSignIn = preferences.getBoolean(PREFS_KEY_IS_AUTO_SIGN_IN, true);

        if (isAutoSignIn) {
            logger.log("CN", "Initiating silent AutoSignIn");

            GoogleSignInOptions gso = createSignInOptions();
            GoogleSignInClient signInClient = GoogleSignIn.getClient(app, gso);

            // Any unsuccessful silent attempt, whatever its cause, opens the interactive sign-in
            // activity.
            signInClient.silentSignIn().addOnCompleteListener(app, task -> {
                if (task.isSuccessful()) {
                    signInSuccess();
                } else {
                    //Silent sign in failed, fall back to the interactive sign in
                    signIn();
                }
            });
        } else {
            logger.log("CN", "Silent AutoSignIn not initiated because it is disabled");
        }
    }


    @Override
    public void signIn() {
        logger.log("CN", "Initiating SignIn activity");

        GoogleSignInOptions gso = createSignInOptions();
        GoogleSignInClient signInClient = GoogleSignIn.getClient(app, gso);
        Intent intent = signInClient.getSignInIntent();
        app.startActivityForResult(intent, AndroidLauncher.RC_SIGN_IN);
    }


    @Override
    public void signOut() {
        logger.log("CN", "Initiating SignOut");

        // Sign-out builds its client from plain DEFAULT_GAMES_SIGN_IN, without the extra scope
        // added by createSignInOptions.
        GoogleSignInOptions signInOption = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        GoogleSignInClient signInClient = GoogleSignIn.getClient(app, signInOption);

        signInClient.signOut().addOnCompleteListener(app,
                task -> {
                    if (task.isSuccessful()) {
                        logger.log("CN", "Successful SignOut");
                        analytics.logEvent(new SignOutEvent());
                        analytics.setUserProperty(new IsGpgsUserProperty(false));
                        updateUI();
                    } else {
                        logger.error("CN", "Sign out error", task.getException());
                        app.showAlert(app.getString(R.string.sign_out_failed));
                    }
                });
    }


    private GoogleSignInOptions createSignInOptions() {
        // The drive.appdata scope is the one Play Games saved-game snapshots require, so
        // PSSaveHandler's snapshot calls depend on it.
        return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .build();
    }

    @Override
    public void enableAutoSignIn(boolean enable) {
        logger.log("CN", enable ? "AutoSignIn enabled" : "AutoSignIn disabled");
        SharedPreferences preferences = app.getSharedPreferences("net.pelmetra.captainnathan.prefs", Context.MODE_PRIVATE);
        // apply writes to disk in the background, but a later getBoolean on these preferences
        // already sees the new value.
        preferences.edit().putBoolean(PREFS_KEY_IS_AUTO_SIGN_IN, enable).apply();
    }
}
