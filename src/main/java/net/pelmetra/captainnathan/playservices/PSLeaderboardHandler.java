/*
 * Sends scores to, and opens, the single Play Games leaderboard whose id comes from the
 * leaderboard_id string resource, doing nothing but logging an error when no account is signed in.
 */
package net.pelmetra.captainnathan.playservices;

import com.badlogic.gdx.ApplicationLogger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

import net.pelmetra.captainnathan.AndroidLauncher;
import net.pelmetra.captainnathan.R;
import net.pelmetra.captainnathan.platformspecific.IPSLeaderboardHandler;

public class PSLeaderboardHandler implements IPSLeaderboardHandler {
    private AndroidLauncher app;
    private ApplicationLogger logger;

    public PSLeaderboardHandler(AndroidLauncher app, ApplicationLogger logger) {
        this.app = app;
        this.logger = logger;
    }

    @Override
    public void submitScore(int score) {
        // Sign-in is looked up on each call rather than stored, so a sign-out between calls takes
        // effect at once.
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(app);
        if (signInAccount == null) {
            logger.error("CN", "User is not signed in when updating leaderboard score");
            return;
        }

        // The returned task is not observed, so the "updated" log below means the submit was
        // requested, not confirmed.
        Games.getLeaderboardsClient(app, signInAccount)
            .submitScore(
                app.getString(R.string.leaderboard_id),
                score);

        logger.log("CN", "Leaderboard was updated");
    }

    @Override
    public void showLeaderboard() {
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(app);
        if (signInAccount == null) {
            logger.error("CN", "User is not signed in when showing leaderboard");
            return;
        }

        logger.log("CN", "Showing leaderboard");

        // On failure an alert with a localized error is shown; on success the screen is launched
        // with RC_LEADERBOARD_UI so its result can be recognized.
        Games.getLeaderboardsClient(app, signInAccount)
            .getLeaderboardIntent(app.getString(R.string.leaderboard_id))
            .addOnFailureListener(ex -> {
                    logger.error("CN", "Error while opening leaderboard", ex);

                    app.showAlert(app.getString(R.string.leaderboard_ui_error));
                })
            .addOnSuccessListener(
                intent -> app.startActivityForResult(intent, AndroidLauncher.RC_LEADERBOARD_UI));
    }
}
