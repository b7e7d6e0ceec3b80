/*
 * Shows the contact screen and turns each button press into an outbound link or an email draft.
 * onCreate builds a ContactsActivityDependencies bundle once, and every click handler reads the
 * shared animation, config and SocialMediaHandler from it, so no handler may run before onCreate.
 * Each handler starts the animation on the clicked view, finishes the activity, then hands off to
 * SocialMediaHandler.
 */
package net.pelmetra.captainnathan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import net.pelmetra.captainnathan.settings.config.ConfigKey;
import net.pelmetra.captainnathan.utils.AndroidLocaleManager;

public class ContactsActivity extends Activity {

    private ContactsActivityDependencies dependencies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        dependencies = new ContactsActivityDependenciesBuilder(this).build();

        setContentView(R.layout.contact_us_layout);
        dependencies.getLogger().log("CN", "Contacts activity created");
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the incoming context with the saved locale before the activity uses it, so
        // resources such as the email subject string resolve in that locale.
        super.attachBaseContext(AndroidLocaleManager.updateContextLocale(
                context, AndroidLocaleManager.getLocale(context)));
    }

    /**
     * Takes the clicked View, the signature Android requires for methods named in a layout's
     * onClick attribute.
     */
    public void openFacebook(View view) {
        view.startAnimation(dependencies.getButtonAnimation());
        finish();
        dependencies.getSocialMediaHandler().openFacebook();
    }

    public void openTwitter(View view) {
        view.startAnimation(dependencies.getButtonAnimation());
        finish();
        dependencies.getSocialMediaHandler().openTwitter();
    }

    public void openVK(View view) {
        view.startAnimation(dependencies.getButtonAnimation());
        finish();
        dependencies.getSocialMediaHandler().openVK();
    }

    public void openYoutube(View view) {
        view.startAnimation(dependencies.getButtonAnimation());
        finish();
        dependencies.getSocialMediaHandler().openYoutube();
    }

    public void openInstagram(View view) {
        view.startAnimation(dependencies.getButtonAnimation());
        finish();
        dependencies.getSocialMediaHandler().openInstagram();
    }

    public void sendMail(View view) {
        view.startAnimation(dependencies.getButtonAnimation());
        finish();
        // The recipient comes from app config, the subject from a localized string resource, and
        // the body is left empty.
        String to = dependencies.getConfig().getString(ConfigKey.BhEmail.toString());
        String subject = getString(R.string.cn_subject_email);
        dependencies.getSocialMediaHandler().sendMail(to, subject, "");
    }
}
