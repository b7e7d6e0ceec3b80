/*
 * Runs the Android launcher under Robolectric and checks the helper it exposes through CNGame:
 * store, social and website links, the contacts screen, toasts and the version name. setUp builds
 * and starts the AndroidLauncher activity, after which CNGame.getAndroid() supplies the helper.
 * Started activities are read from the launcher's shadow in the order they were started, and
 * nextStartedUrl also asserts that each one was an ACTION_VIEW intent. The second half of the link
 * test makes the shadow package manager resolve only a browser for the two web URLs, and then
 * expects those web URLs instead of the app URLs.
 */
package net.pelmetra.captainnathan.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import net.pelmetra.captainnathan.AndroidLauncher;
import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.ContactsActivity;
import net.pelmetra.captainnathan.platformspecific.IAndroidHelper;
import net.pelmetra.captainnathan.settings.AndroidConfigKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher's CNAndroidHelper with its SocialMediaHandler.
 */
@RunWith(RobolectricTestRunner.class)
public class CNAndroidHelperTest {
    private AndroidLauncher launcher;
    private IAndroidHelper helper;

    @Before
    public void setUp() {
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        helper = CNGame.getAndroid().getHelper();
    }

    /**
     * Takes the next started intent from the shadow's queue, so each call consumes one launch.
     */
    private String nextStartedUrl() {
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        return started.getDataString();
    }

    /** Only a browser is installed: the store and social apps are not. */
    private void installOnlyBrowser() {
        // With checkActivities(true), Robolectric refuses to start intents that no activity
        // resolves, so only the two URLs registered below can open.
        shadowOf(launcher.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        for (String url : new String[]{"https://play.google.com/store/apps/details?id=" + launcher.getPackageName(),
                CNGame.getConfig().getString(AndroidConfigKey.FacebookUrl.toString())}) {
            shadowOf(launcher.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        }
    }

    @Test
    public void opensStoreSocialPageWebsiteAndContacts() {
        helper.openGooglePlay();
        // Before any resolve info is added, the store link is started with the market scheme.
        assertEquals("market://details?id=net.pelmetra.captainnathan", nextStartedUrl());
        helper.openBHFacebook();
        assertEquals(CNGame.getConfig().getString(AndroidConfigKey.FacebookAppUrl.toString()), nextStartedUrl());
        helper.openWebsite("https://example.com/privacy");
        assertEquals("https://example.com/privacy", nextStartedUrl());
        helper.openContactsActivity();
        // Contacts is opened with an explicit intent, so it is checked by component class name
        // rather than by URL.
        assertEquals(ContactsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // Without the store and Facebook apps, their web pages open in the browser.
        installOnlyBrowser();
        helper.openGooglePlay();
        assertEquals("https://play.google.com/store/apps/details?id=net.pelmetra.captainnathan", nextStartedUrl());
        helper.openBHFacebook();
        assertEquals(CNGame.getConfig().getString(AndroidConfigKey.FacebookUrl.toString()), nextStartedUrl());
    }

    @Test
    public void showsToastAndReportsTheManifestVersion() throws PackageManager.NameNotFoundException {
        helper.showToast("Super user enabled");
        // Idling the main looper runs the queued toast work before the latest toast's text is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("Super user enabled", ShadowToast.getTextOfLatestToast());
        // The expected version is read from the package manager rather than written into the test.
        assertEquals(launcher.getPackageManager().getPackageInfo(launcher.getPackageName(), 0).versionName, helper.getVersionName());
    }
}
