/*
 * Robolectric tests of the Android launcher activity. Each test starts a fully resumed launcher
 * and checks one area: the view tree, the configuration merged from the properties files, the
 * platform services, consent-gated Firebase, the loading overlay, connectivity, the stored
 * language, relaunch on a language change, activity results without data, native alerts and string
 * lookup by name. State reaches the launcher through shared preferences, which must be committed
 * before start(). The tests read CNGame's static accessors right after the start they check.
 */
package net.pelmetra.captainnathan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import net.pelmetra.captainnathan.platformspecific.IAndroid;
import net.pelmetra.captainnathan.settings.AndroidConfigKey;
import net.pelmetra.captainnathan.settings.config.ConfigKey;
import net.pelmetra.captainnathan.settings.config.IAppConfiguration;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.utils.CNBroadcastReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The Android start: AndroidLauncher under Robolectric, with the EGL stand-in of stubs/egl. There
 * is no GL surface, so the game's create() never runs here.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    /**
     * Holds every controller made by start(), including several in one test, so that tearDown can
     * end each activity.
     */
    private final List<ActivityController<AndroidLauncher>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<AndroidLauncher> controller : controllers) {
            // Each activity is taken back down from resumed in the order Android requires: pause,
            // stop, destroy.
            controller.pause().stop().destroy();
        }
        // Clears the account set by the saved-games test so that it does not carry into later
        // tests.
        GoogleSignIn.setSignedInAccountForTest(null);
    }

    private ActivityController<AndroidLauncher> start() {
        // setup() runs create, start, postCreate, resume and visible, so the returned launcher is
        // already resumed.
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        controllers.add(controller);
        return controller;
    }

    private static SharedPreferences prefs() {
        // Same preferences file the launcher reads, taken from the Robolectric application, so
        // values written here are seen by the next launcher started.
        return RuntimeEnvironment.getApplication().getSharedPreferences(CNGame.PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static ViewGroup rootLayout(Activity activity) {
        // First child of the content frame, which is the layout the launcher set as its content
        // view.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String property(String file, String key) throws IOException {
        Properties properties = new Properties();
        // Reads the raw file from the working directory, so the expected value does not depend on
        // the launcher's own loading.
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        return properties.getProperty(key);
    }

    @Test
    public void onCreateBuildsTheGameWithItsServicesAndHostsItsViewUnderTheLoadingOverlay() throws IOException {
        AndroidLauncher launcher = start().get();

        ViewGroup layout = rootLayout(launcher);
        // Two children: the game's GL surface first, and the loading overlay drawn above it.
        assertEquals(2, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof GLSurfaceView);
        View overlay = layout.getChildAt(1);
        assertEquals(View.GONE, overlay.getVisibility());
        // The overlay's second child holds the loading text.
        assertEquals(launcher.getString(R.string.loading), ((TextView) ((ViewGroup) overlay).getChildAt(1)).getText().toString());

        assertSame(launcher.getGame(), Gdx.app.getApplicationListener());
        assertFalse(launcher.getGame().isCreated());

        // The local configuration holds the three asset files.
        IAppConfiguration config = CNGame.getConfig();
        // Each key comes from a different file, so all three must be merged into one
        // configuration; hp_0 is also parsed as an integer through getInteger.
        assertEquals(property("data/core.properties", "BhEmail"), config.getString(ConfigKey.BhEmail.toString()));
        assertEquals(property("data/android.properties", "VKUrl"), config.getString(AndroidConfigKey.VKUrl.toString()));
        assertEquals(Integer.parseInt(property("data/prices.properties", "hp_0")), config.getInteger("hp_0"));

        IAndroid android = CNGame.getAndroid();
        // Every service getter of the platform interface must return an object.
        for (Object service : new Object[] {android.getAdsProviderBuilder(), android.getFirebaseInitializer(),
                android.getBillingManager(), android.getSignInHandler(), android.getSaveHandler(),
                android.getAchievementsHandler(), android.getLeaderboardHandler(), android.getHelper(), android.getAnalytics()}) {
            assertNotNull(service);
        }
        // No consent is stored yet, so Firebase stays off.
        assertFalse(android.getFirebaseInitializer().isInitialized());
    }

    @Test
    public void firebaseStartsOnlyWhenAgeAndTermsConsentAreBothStored() {
        // commit writes synchronously; with only age consent stored, the launcher leaves Firebase
        // off.
        prefs().edit().putBoolean(PrefsKey.IsUserOverAgeOfConsent.toString(), true).commit();
        start();
        assertFalse(CNGame.getAndroid().getFirebaseInitializer().isInitialized());

        // Once terms consent is stored too, a second launcher initialises Firebase, and
        // CNGame.getAndroid reflects that newer launcher.
        prefs().edit().putBoolean(PrefsKey.IsAcceptedTermsOfService.toString(), true).commit();
        start();
        assertTrue(CNGame.getAndroid().getFirebaseInitializer().isInitialized());
    }

    @Test
    public void overlayShowsWithItsLoadingCodeAndHidesOnRequestOrOnTap() {
        AndroidLauncher launcher = start().get();
        View overlay = rootLayout(launcher).getChildAt(1);

        // Showing records the given loading code, and hiding resets it to LOADING_CODE_NONE.
        launcher.showProgressBar(AndroidLauncher.LOADING_CODE_BILLING_REQUEST);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(AndroidLauncher.LOADING_CODE_BILLING_REQUEST, launcher.getLoadingCode());
        launcher.hideProgressBar();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(AndroidLauncher.LOADING_CODE_NONE, launcher.getLoadingCode());

        launcher.showProgressBar(AndroidLauncher.LOADING_CODE_REWARDED_VIDEO);
        // performClick returns true only when a click listener ran; the tap hides the overlay and
        // resets the code, as hideProgressBar does.
        assertTrue(overlay.performClick());
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(AndroidLauncher.LOADING_CODE_NONE, launcher.getLoadingCode());
    }

    @Test
    public void isOnlineOnlyWithAConnectedActiveNetwork() {
        AndroidLauncher launcher = start().get();
        ConnectivityManager connectivity = launcher.getSystemService(ConnectivityManager.class);

        // A connected active network counts as online.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(launcher.isOnline());
        // A disconnected active network is offline, and so is having no active network at all.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(launcher.isOnline());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(launcher.isOnline());
    }

    private static long connectivityReceivers() {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Counts only receivers of the launcher's own type among those registered for connectivity
        // changes, so other receivers don't change the number.
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).stream()
                .filter(receiver -> receiver instanceof CNBroadcastReceiver).count();
    }

    @Test
    public void networkReceiverIsRegisteredOnceWhileResumed() {
        ActivityController<AndroidLauncher> controller = start();
        // Registered on resume, unregistered on pause; resuming again must leave exactly one
        // receiver, not two.
        assertEquals(1, connectivityReceivers());

        controller.pause();
        assertEquals(0, connectivityReceivers());

        controller.resume();
        assertEquals(1, connectivityReceivers());
    }

    private static String language(Context context) {
        // Language of the first locale in the resources' configuration.
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    private static void switchResourcesTo(Locale locale, Resources resources) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    @Test
    public void storedLanguageIsAppliedOnAttachResumeAndConfigurationChange() {
        // The game's stored language name, which the launcher must turn into the "pl" locale.
        prefs().edit().putString(PrefsKey.Language.toString(), "POLSKI").commit();
        ActivityController<AndroidLauncher> controller = start();
        AndroidLauncher launcher = controller.get();
        assertEquals("pl", language(launcher));
        // The launcher also sets the JVM default locale.
        assertEquals("pl", Locale.getDefault().getLanguage());

        // The resources are switched to English directly, and pause plus resume must bring Polish
        // back.
        switchResourcesTo(Locale.ENGLISH, launcher.getResources());
        controller.pause().resume();
        assertEquals("pl", language(launcher));

        Configuration english = new Configuration(launcher.getResources().getConfiguration());
        english.setLocale(Locale.ENGLISH);
        // A configuration change to English must neither recreate the activity (same instance) nor
        // change its language.
        controller.configurationChange(english);
        assertSame(launcher, controller.get());
        assertEquals("pl", language(launcher));
    }

    @Test
    public void setLanguageStoresTheLanguageAndRelaunchesTheGame() {
        AndroidLauncher launcher = start().get();

        // restart() ends the process after relaunching; the exit is stopped here.
        SecurityManager previous = System.getSecurityManager();
        // Both checkPermission overloads allow everything, so restoring the previous manager in
        // finally is permitted; only System.exit is refused, and it is turned into an exception
        // carrying its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            CNGame.getAndroid().getHelper().setLanguage("POLSKI");
            // Reached only if setLanguage returns without trying to exit.
            fail("the process should exit");
        } catch (SecurityException expected) {
            // The relaunch must end the process with status 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }

        // The language is stored before the exit.
        assertEquals("POLSKI", prefs().getString(PrefsKey.Language.toString(), null));
        Intent relaunch = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), relaunch.getComponent().getClassName());
        // Only these two bits are compared, so other flags on the intent don't fail the test; the
        // relaunch must start a new task and clear the old one.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, relaunch.getFlags() & flags);
    }

    @Test
    public void signInAndSavedGamesResultsWithoutDataAreIgnored() {
        AndroidLauncher launcher = start().get();

        // With data, a cancelled sign-in would post the Play Games dialog to the game thread.
        CNGame.getAndroid().getSignInHandler().signIn();
        Intent signIn = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // A cancelled result with null data must post nothing to the game thread's runnables.
        shadowOf(launcher).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals(0, launcher.getRunnables().size);

        // With data, the saved-games result would be read for the picked or new snapshot.
        GoogleSignIn.setSignedInAccountForTest(new GoogleSignInAccount());
        CNGame.getAndroid().getSaveHandler().showSavedGamesUI();
        Intent picker = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // No assertion follows; the test passes if a cancelled picker result with null data throws
        // nothing.
        shadowOf(launcher).receiveResult(picker, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void alertBeforeTheGameExistsIsANativeDialog() {
        AndroidLauncher launcher = start().get();

        // Before the game is created, the alert must show as a native dialog and must not be
        // queued for the game.
        launcher.showAlert("No connection");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No connection", shadowOf(dialog).getMessage().toString());
        assertEquals(0, launcher.getRunnables().size);
    }

    @Test
    public void stringResourcesAreFoundByNameAndUnknownNamesGiveNull() {
        AndroidLauncher launcher = start().get();

        // Lookup by name must match lookup by resource id, and an unknown name gives null rather
        // than throwing.
        assertEquals(launcher.getString(R.string.leaderboard_id), launcher.getStringResourceByName("leaderboard_id"));
        assertNull(launcher.getStringResourceByName("no_such_string"));
    }
}
