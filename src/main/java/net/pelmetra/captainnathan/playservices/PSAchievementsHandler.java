/*
 * Bridges game achievement requests to Google Play Games, looking up each achievement's Play id as
 * a string resource and acting only when a signed-in account exists. initialize must run first: it
 * supplies the map from numeric achievement ids to resource names and creates the cache that
 * unlockAchievement checks and fills, so unlocking before it throws a NullPointerException. Unlock
 * and increment requests are posted to the UI thread, while showing the achievements screen chains
 * failure and success listeners on the intent task.
 */
package net.pelmetra.captainnathan.playservices;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

import net.pelmetra.captainnathan.AndroidLauncher;
import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.R;
import net.pelmetra.captainnathan.data.levelpacks.LevelPack;
import net.pelmetra.captainnathan.platformspecific.IPSAchievementsHandler;
import net.pelmetra.captainnathan.ui.elements.CNSkin;

public class PSAchievementsHandler implements IPSAchievementsHandler {
    private AndroidLauncher app;
    private ApplicationLogger logger;
    /**
     * Maps numeric ids to resource names; ids 1 to 4 serve the currency and score increments,
     * others come from packs and skins.
     */
    private IntMap<String> achievementNames;

    /**
     * We have to store IDs of unlocked achievements to prevent duplicate unlocking queries
     */
    private IntArray unlockedIdsMemoryCache;

    public PSAchievementsHandler(AndroidLauncher app, ApplicationLogger logger) {
        this.app = app;
        this.logger = logger;
    }

    @Override
    public void initialize(IntMap<String> achievementNames) {
        logger.log("CN", "Achievement Handler initialized");

        // A fresh cache on each initialize, so re-initializing lets previously unlocked ids be
        // sent again.
        unlockedIdsMemoryCache = new IntArray();
        this.achievementNames = achievementNames;
    }

    @Override
    public void showAchievements() {
        // getLastSignedInAccount returns null when no one is signed in; then nothing is requested.
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(app);
        if (signInAccount == null) {
            logger.error("CN", "Showing achievements when user is not signed in");
            return;
        }

        logger.log("CN", "Showing achievements");

        Games.getAchievementsClient(app, signInAccount)
            .getAchievementsIntent()
            .addOnFailureListener(ex -> {
                logger.error("CN", "Error while opening achievements", ex);

                app.showAlert(app.getString(R.string.achievements_ui_error));
            })
            .addOnSuccessListener(
                intent -> app.startActivityForResult(intent, AndroidLauncher.RC_ACHIEVEMENT_UI));
    }

    @Override
    public void incrementAchievement(String achievementKey, int amount) {
        String achievementId = app.getStringResourceByName(achievementKey);
        if (achievementId == null) {
            logger.error("CN", "Achievement not found: " + achievementKey);
            return;
        }

        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(app);
        if (signInAccount == null) {
            logger.error("CN", "Incrementation of the achievement when user is not signed in");
            return;
        }

        // The client call is posted to the UI thread; the log line below runs right after posting,
        // not after the increment is sent.
        app.runOnUiThread(() -> Games.getAchievementsClient(app, signInAccount)
            .increment(achievementId, amount));

        logger.log("CN", "Achievement " + achievementKey + " incremented by " + amount);
    }

    @Override
    public void unlockAchievement(int id) {
        // Ids already unlocked in this session return early, avoiding repeat unlock requests; a
        // lookup or sign-in failure leaves the id uncached, so the next call tries again.
        if (unlockedIdsMemoryCache.contains(id)) {
            return;
        }

        String name = achievementNames.get(id);

        String achievementId = app.getStringResourceByName(name);
        if (achievementId == null) {
            logger.error("CN", "Achievement not found " + name);
            return;
        }

        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(app);
        if (signInAccount == null) {
            logger.error("CN", "Unlocking achievement when user is not signed in");
            return;
        }

        app.runOnUiThread(() -> Games.getAchievementsClient(app, signInAccount)
            .unlock(achievementId));

        // Cached as soon as the unlock is posted, not when Play Games confirms it, so a failed
        // unlock is not retried while this cache lives.
        unlockedIdsMemoryCache.add(id);

        logger.log("CN", "Achievement unlocked: " + name);
    }

    @Override
    public void incrementCurrencyAchievements(int amount) {
        // Both ids receive the full amount, e.g. earning 50 adds 50 to each; the score method
        // below does the same with ids 3 and 4.
        incrementAchievement(achievementNames.get(1), amount);
        incrementAchievement(achievementNames.get(2), amount);
    }

    @Override
    public void incrementScoreAchievements(int amount) {
        incrementAchievement(achievementNames.get(3), amount);
        incrementAchievement(achievementNames.get(4), amount);
    }

    @Override
    public void unlockPackAchievement(LevelPack pack) {
        unlockAchievement(pack.getAchievement());
    }

    @Override
    public void checkSkinAchievements(IntMap<CNSkin> skins) {
        // A skin is eligible only if it has an achievement and passes every gate that applies:
        // paid skins must be purchased, score awards need enough score, locked skins must be
        // unlocked. A skin with none of these flags passes straight through.
        for (CNSkin skin : skins.values()) {
            if (!skin.getData().isAchievementDefined()) {
                continue;
            }

            if (skin.getData().isPaid() && !skin.getState().isPurchased()) {
                continue;
            }

            if (skin.getData().isAwardForScore() && !skin.getState().isEnoughScore()) {
                continue;
            }

            if (skin.getData().isLocked() && !skin.getState().isUnlocked()) {
                continue;
            }

            // ROSE and FOX additionally require the user result to report them not locked; any
            // other type unlocks once the gates pass. Rechecking every skin is cheap because
            // unlockAchievement skips cached ids.
            switch (skin.getData().getType()) {
                case CNGame.ROSE:
                    if (!CNGame.getUserResult().isRoseLocked()) {
                        unlockAchievement(skin.getData().getAchievement());
                    }
                    break;
                case CNGame.FOX:
                    if (!CNGame.getUserResult().isFoxLocked()) {
                        unlockAchievement(skin.getData().getAchievement());
                    }
                    break;
                default:
                    unlockAchievement(skin.getData().getAchievement());
            }
        }
    }

    @Override
    public void unlockFirstPurchaseAchievement() {
        unlockAchievement(13);
    }

    @Override
    public void unlockFirstAbilityAchievement() {
        unlockAchievement(12);
    }
}
