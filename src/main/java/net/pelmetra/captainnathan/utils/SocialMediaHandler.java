/*
 * Opens the game's social media pages and an email chooser through Android intents started on the
 * given context. Each public open method reads its addresses from the app configuration under an
 * AndroidConfigKey name. It passes them to one of two private open overloads, which try the app
 * first and fall back to the browser when starting the app intent throws.
 */
package net.pelmetra.captainnathan.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.badlogic.gdx.ApplicationLogger;

import net.pelmetra.captainnathan.R;
import net.pelmetra.captainnathan.settings.AndroidConfigKey;
import net.pelmetra.captainnathan.settings.config.IAppConfiguration;

public class SocialMediaHandler {
    private final Context context;
    private final IAppConfiguration config;
    private final ApplicationLogger logger;

    public SocialMediaHandler(Context context, IAppConfiguration config, ApplicationLogger logger) {
        this.context = context;
        this.config = config;
        this.logger = logger;
    }

    public void openFacebook() {
        logger.log("CN", "Open facebook");
        open(config.getString(AndroidConfigKey.FacebookAppUrl.toString()), config.getString(AndroidConfigKey.FacebookUrl.toString()));
    }

    public void openTwitter() {
        logger.log("CN", "Open twitter");
        open(config.getString(AndroidConfigKey.TwitterAndroidPackage.toString()), config.getString(AndroidConfigKey.TwitterAppUrl.toString()),
                config.getString(AndroidConfigKey.TwitterUrl.toString()));
    }

    public void openVK() {
        logger.log("CN", "Open VK");
        open(config.getString(AndroidConfigKey.VKAppUrl.toString()), config.getString(AndroidConfigKey.VKUrl.toString()));
    }

    public void openYoutube() {
        logger.log("CN", "Open youtube");
        String url = config.getString(AndroidConfigKey.YoutubeUrl.toString());
        // YouTube has one configured address, used both for the package-targeted intent and for
        // the browser fallback.
        open(config.getString(AndroidConfigKey.YoutubeAndroidPackage.toString()), url, url);
    }

    public void openInstagram() {
        logger.log("CN", "Open instagram");
        open(config.getString(AndroidConfigKey.InstagramAndroidPackage.toString()), config.getString(AndroidConfigKey.InstagramAppUrl.toString()),
                config.getString(AndroidConfigKey.InstagramUrl.toString()));
    }

    /**
     * Open web url on mobile phone. If application is installed it tries to find application activity and open the web site.
     *
     * @param appPackage Id of application found in Google Play
     * @param appUrl url to open in application
     * @param webUrl url to open in web browser
     */
    private void open(String appPackage, String appUrl, String webUrl) {
        try {
            Intent appIntent = new Intent(Intent.ACTION_VIEW);
            // setPackage limits the intent to that one app. If no activity in it can take the
            // intent, startActivity throws, and the catch opens webUrl with whatever handles plain
            // view intents.
            appIntent.setPackage(appPackage);
            appIntent.setData(Uri.parse(appUrl));
            context.startActivity(appIntent);
        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }

    private void open(String appUrl, String webUrl) {
        try {
            // No package is set, so any installed activity that handles appUrl may open it. The
            // web address is used only when startActivity throws.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }

    public void sendMail(String address, String subject, String body) {
        logger.log("CN", "Open email activity");
        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
        // The bare mailto: data points the view intent at mail apps. The recipient goes in
        // EXTRA_EMAIL as a one-element array, the form that extra takes.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);

        try {
            // The chooser is titled with the email_us string. If no activity can take the intent,
            // a short toast shows the email_client_not_found string instead.
            context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.email_us)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, context.getString(R.string.email_client_not_found), Toast.LENGTH_SHORT).show();
        }
    }
}
