/*
 * Tests ContactsActivity under Robolectric by clicking all six buttons of its layout and checking
 * the intents it starts. setUp loads the expected links and the mail address from two property
 * files. clickAllButtons drives a fresh activity, and startedActivities drains Robolectric's
 * record of started intents into click order. The first test keeps the default package manager,
 * which records every started intent whether or not anything could handle it. The second registers
 * a browser for http and https only and turns on activity checks, so only web links resolve.
 */
package net.pelmetra.captainnathan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The contacts activity's six buttons (Facebook, Twitter, VK, YouTube, Instagram, mail), each
 * clicked through its layout.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {
    /**
     * Holds the keys the tests read, such as FacebookAppUrl, TwitterAndroidPackage and the web
     * fallbacks FacebookUrl to InstagramUrl; core holds BhEmail.
     */
    private final Properties links = new Properties();
    private final Properties core = new Properties();

    @Before
    public void setUp() throws IOException {
        // Paths are relative to the working directory, so setUp throws IOException before any test
        // if either file is absent; try-with-resources closes both streams.
        try (InputStream android = new FileInputStream("data/android.properties");
             InputStream coreIn = new FileInputStream("data/core.properties")) {
            links.load(android);
            core.load(coreIn);
        }
    }

    /** Clicks every button of a new contacts activity; returns it once all are clicked. */
    private ContactsActivity clickAllButtons() {
        // setup() runs create, start and resume, so the layout is inflated before its views are
        // looked up.
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        // android.R.id.content is the frame that holds the content view; its first child is taken
        // as the button container, and the cast fails if that child is not a ViewGroup.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(6, buttons.getChildCount());
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // performClick returns true only when a click listener is attached, so every button
            // must have one.
            assertTrue(buttons.getChildAt(i).performClick());
        }
        assertTrue(activity.isFinishing());
        return activity;
    }

    /** The activities started so far, oldest first (Robolectric hands out the newest first). */
    private static List<Intent> startedActivities() {
        List<Intent> started = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity removes and returns the newest recorded intent and returns null
        // once none are left, so this loop empties the record.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(intent);
        }
        // After reversing, index 0 is the first button's intent, matching the order of the clicks.
        Collections.reverse(started);
        return started;
    }

    private static void assertView(Intent intent, String packageName, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(packageName, intent.getPackage());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void buttonsOpenTheSocialAppsAndAMailChooser() {
        ContactsActivity activity = clickAllButtons();
        List<Intent> started = startedActivities();
        assertEquals(6, started.size());

        // A null package means the intent is not pinned to an app; only the Twitter, YouTube and
        // Instagram intents name a package.
        assertView(started.get(0), null, links.getProperty("FacebookAppUrl"));
        assertView(started.get(1), links.getProperty("TwitterAndroidPackage"), links.getProperty("TwitterAppUrl"));
        assertView(started.get(2), null, links.getProperty("VKAppUrl"));
        assertView(started.get(3), links.getProperty("YoutubeAndroidPackage"), links.getProperty("YoutubeUrl"));
        assertView(started.get(4), links.getProperty("InstagramAndroidPackage"), links.getProperty("InstagramAppUrl"));

        Intent chooser = started.get(5);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent is wrapped in the chooser under EXTRA_INTENT; its data is the bare
        // mailto: scheme and the recipient goes in EXTRA_EMAIL.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[] {core.getProperty("BhEmail")}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(activity.getString(R.string.cn_subject_email), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void withoutTheAppsTheWebLinksOpenAndWithoutAMailClientAToastShows() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With checks on, starting an intent that no registered activity resolves throws instead
        // of being recorded, so the app links fail and only http or https links reach the browser.
        shadowOf(app).checkActivities(true);

        ContactsActivity activity = clickAllButtons();

        List<Intent> started = startedActivities();
        // Each key is a name plus "Url", e.g. "Youtube" gives YoutubeUrl, so the spelling here
        // must match the property file.
        String[] sites = {"Facebook", "Twitter", "VK", "Youtube", "Instagram"};
        // Five, not six: the mail chooser found no mail client and started nothing.
        assertEquals(sites.length, started.size());
        for (int i = 0; i < sites.length; i++) {
            assertView(started.get(i), null, links.getProperty(sites[i] + "Url"));
        }
        // That failure shows this string as a toast instead.
        assertEquals(activity.getString(R.string.email_client_not_found), ShadowToast.getTextOfLatestToast());
    }
}
