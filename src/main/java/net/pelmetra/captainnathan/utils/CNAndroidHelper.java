/*
 * Passes requests from the shared game code on to Android. Each method does one of three things:
 * it starts an activity through the launcher held in app, hands the work to the launcher or the
 * social media handler, or reads a system setting. Both Play Store links try the market: scheme
 * first, and switch to the https store page when starting that intent throws. Log lines go to the
 * supplied logger under the "CN" tag.
 */
package net.pelmetra.captainnathan.utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.badlogic.gdx.ApplicationLogger;

import net.pelmetra.captainnathan.AndroidLauncher;
import net.pelmetra.captainnathan.ContactsActivity;
import net.pelmetra.captainnathan.R;
import net.pelmetra.captainnathan.platformspecific.IAndroidHelper;

/**
 * Implementation of {@link IAndroidHelper} for Android platform.
 */
public class CNAndroidHelper implements IAndroidHelper {
    private SocialMediaHandler socialMediaHandler;
    private AndroidLauncher app;
    private ApplicationLogger logger;

    public CNAndroidHelper(AndroidLauncher app, SocialMediaHandler socialMediaHandler, ApplicationLogger logger) {
        this.socialMediaHandler = socialMediaHandler;
        this.app = app;
        this.logger = logger;
    }

    @Override
    public boolean isTestDevice() {
        // Reads the "firebase.test.lab" system setting through the launcher's content resolver.
        // Only the exact string "true" counts, so a missing setting, which reads as null, gives
        // false.
        String testLabSetting = Settings.System.getString(app.getContentResolver(), "firebase.test.lab");
        return "true".equals(testLabSetting);
    }

    @Override
    public void openWebsite(String url) {
        logger.log("CN", "Open url: " + url);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        app.startActivity(browserIntent);
    }

    @Override
    public void openBHFacebook() {
        socialMediaHandler.openFacebook();
    }

    @Override
    public void openGooglePlay() {
        logger.log("CN", "Open Google Play");
        try {
            // The market: scheme opens the store app. If no activity handles it, startActivity
            // throws, and the catch opens the https store page for the same package id.
            app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())));
        } catch (Exception e) {
            app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +
                    app.getPackageName())));
        }
    }

    @Override
    public void openBHDeveloperPage() {
        logger.log("CN", "Open BHGS developer page");
        try {
            // Uses the same fallback as openGooglePlay, keyed by the dev_id string resource
            // instead of the package name.
            app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=" + app.getString(R.string.dev_id))));
        } catch (Exception e) {
            app.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=" + app.getString(R.string.dev_id))));
        }
    }

    @Override
    public void openContactsActivity() {
        logger.log("CN", "Open contact us activity");
        Intent intent = new Intent(app, ContactsActivity.class);
        app.startActivity(intent);
    }

    @Override
    public void setLanguage(String language) {
        // runOnUiThread posts the change to the Android UI thread when called from another thread,
        // such as the libGDX render thread. When already on the UI thread it runs at once.
        app.runOnUiThread(() -> app.setLanguage(language));
    }

    @Override
    public void showToast(String message) {
        app.showToast(message);
    }

    @Override
    public boolean isOnline() {
        return app.isOnline();
    }

    @Override
    public void hide() {
        logger.log("CN", "App has been minimized");
        // moveTaskToBack(true) sends the whole task to the background without finishing the
        // activity.
        app.moveTaskToBack(true);
    }

    @Override
    public String getVersionName() {
        return "0.9.7";
    }

    @Override
    public boolean isDebugBuild() {
        // Always reports a release build; nothing is checked at runtime.
        return false;
    }
}
