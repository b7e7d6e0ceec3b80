/*
 * Tests when AndroidLauncher starts Firebase and what follows once it runs: analytics collection,
 * Crashlytics reporting and remote config. setUp clears sign-in and wraps the remote-config
 * instance in a spy that answers Progress for the ad frequency mode key. It then statically mocks
 * the three getInstance methods so the launcher's code receives the analytics mock, the
 * Crashlytics mock and that spy. Each test builds the launcher itself, after storing any consent
 * it needs, because the launcher decides during setup whether to start Firebase. tearDown closes
 * the three static mocks.
 */
package net.pelmetra.captainnathan.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.content.Context;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import net.pelmetra.captainnathan.AndroidLauncher;
import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.platformspecific.FirebaseState;
import net.pelmetra.captainnathan.platformspecific.IFirebaseInitializer;
import net.pelmetra.captainnathan.platformspecific.analytics.AnalyticsIds;
import net.pelmetra.captainnathan.platformspecific.analytics.IAnalytics;
import net.pelmetra.captainnathan.platformspecific.analytics.events.LevelStartEvent;
import net.pelmetra.captainnathan.platformspecific.analytics.userproperties.IsGpgsUserProperty;
import net.pelmetra.captainnathan.platformspecific.legal.LegalPrefs;
import net.pelmetra.captainnathan.settings.config.ConfigKey;
import net.pelmetra.captainnathan.settings.prefs.CNPreferencesHandler;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.utils.functional.IActionWithResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Firebase as AndroidLauncher's dependencies start it: at launch when both consents are stored,
 * else through FirebaseState once they are given. The Firebase stand-ins are observed through
 * mocks handed out by their getInstance methods.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseInitializerTest {
    /**
     * The config key that the tests read both locally and from the remote side.
     */
    private static final String MODE = ConfigKey.AdsFrequencyMode.toString();
    private final FirebaseAnalytics analytics = mock(FirebaseAnalytics.class);
    private final FirebaseCrashlytics crashlytics = mock(FirebaseCrashlytics.class);
    private FirebaseRemoteConfig remoteConfig;
    private MockedStatic<FirebaseAnalytics> analyticsStatic;
    private MockedStatic<FirebaseCrashlytics> crashlyticsStatic;
    private MockedStatic<FirebaseRemoteConfig> remoteConfigStatic;

    @Before
    public void setUp() {
        GoogleSignIn.setSignedInAccountForTest(null);
        // The remote side holds one value of its own.
        remoteConfig = spy(FirebaseRemoteConfig.getInstance());
        doReturn("Progress").when(remoteConfig).getString(MODE);
        analyticsStatic = mockStatic(FirebaseAnalytics.class);
        analyticsStatic.when(() -> FirebaseAnalytics.getInstance(any())).thenReturn(analytics);
        crashlyticsStatic = mockStatic(FirebaseCrashlytics.class);
        crashlyticsStatic.when(FirebaseCrashlytics::getInstance).thenReturn(crashlytics);
        remoteConfigStatic = mockStatic(FirebaseRemoteConfig.class);
        remoteConfigStatic.when(FirebaseRemoteConfig::getInstance).thenReturn(remoteConfig);
    }

    @After
    public void tearDown() {
        analyticsStatic.close();
        crashlyticsStatic.close();
        remoteConfigStatic.close();
    }

    @Test
    public void firebaseStartsOnlyWithBothConsentsAndSwitchesToHybridConfig() {
        // No consent is stored at launch, so Firebase stays off.
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        IFirebaseInitializer initializer = CNGame.getAndroid().getFirebaseInitializer();
        IAnalytics gameAnalytics = CNGame.getAndroid().getAnalytics();
        assertFalse(initializer.isInitialized());
        gameAnalytics.logEvent(new LevelStartEvent(1, 2));
        // Events logged before initialisation never reach Firebase analytics.
        verify(analytics, never()).logEvent(any(), any());
        // While remote config is not in use, the config returns the local value.
        assertEquals("Mixed", CNGame.getConfig().getString(MODE));

        // The splash's consent step: an under-age user keeps Firebase off.
        LegalPrefs legalPrefs = new LegalPrefs(new CNPreferencesHandler(Gdx.app.getPreferences(CNGame.PREFS_NAME)),
                CNGame.getConfig(), mock(ApplicationLogger.class));
        // The state is built over the launcher's own initializer, so its decisions act on the
        // instance that the game itself uses.
        FirebaseState state = new FirebaseState(legalPrefs, initializer);
        legalPrefs.saveAgeGateResult(12);
        legalPrefs.saveUserAcceptanceOfTos();
        state.initializeBasedOnReceivedConsents();
        assertTrue(state.isDisabled());
        assertFalse(initializer.isInitialized());

        // Raising the stored age to 20 completes both consents, so the next call starts Firebase.
        legalPrefs.saveAgeGateResult(20);
        state.initializeBasedOnReceivedConsents();
        assertTrue(initializer.isInitialized());
        assertTrue(state.isInitializationNotAllowedOrFinished());
        // Starting enables analytics collection, and later events are forwarded with their
        // parameters: LevelStartEvent(1, 2) becomes level_start with level set to pack:1-level:2.
        verify(analytics).setAnalyticsCollectionEnabled(true);
        gameAnalytics.logEvent(new LevelStartEvent(1, 2));
        verify(analytics).logEvent(eq("level_start"), argThat(bundle -> "pack:1-level:2".equals(bundle.getString("level"))));

        // Remote defaults are the local values; a remote value wins, other keys stay local.
        verify(remoteConfig).setDefaultsAsync(argThat(defaults -> "Mixed".equals(defaults.get(MODE))));
        assertEquals("Progress", CNGame.getConfig().getString(MODE));
        // AdsFrequencyLevels is not stubbed on the spy, so the hybrid config returns its local
        // value, 5,4,3.
        assertEquals("5,4,3", CNGame.getConfig().getString(ConfigKey.AdsFrequencyLevels.toString()));
    }

    @Test
    public void storedConsentStartsAnalyticsAndCrashlyticsAtLaunch() {
        // Both consents are written to the game's preferences file before the launcher exists, so
        // it starts Firebase during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences(CNGame.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(PrefsKey.IsUserOverAgeOfConsent.toString(), true)
                .putBoolean(PrefsKey.IsAcceptedTermsOfService.toString(), true)
                .commit();
        // These stubbed ids must reach the getAnalyticsIdsAsync callback unchanged.
        when(analytics.getAppInstanceId()).thenReturn(Tasks.forResult("app-instance"));
        when(analytics.getFirebaseInstanceId()).thenReturn("firebase-instance");
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        assertTrue(CNGame.getAndroid().getFirebaseInitializer().isInitialized());
        verify(crashlytics).setCrashlyticsCollectionEnabled(true);

        // The launcher's logger now also reports to Crashlytics.
        CNGame.getAndroid().getLeaderboardHandler().submitScore(10);
        verify(crashlytics).recordException(argThat(e -> e.getMessage().contains("not signed in")));

        IAnalytics gameAnalytics = CNGame.getAndroid().getAnalytics();
        gameAnalytics.setUserProperty(new IsGpgsUserProperty(true));
        verify(analytics).setUserProperty("is_gpgs_user", "true");
        @SuppressWarnings("unchecked")
        IActionWithResult<AnalyticsIds> onIds = mock(IActionWithResult.class);
        // The success callback receives both ids: app-instance, taken from the completed task, as
        // the device id, and firebase-instance as the instance id.
        gameAnalytics.getAnalyticsIdsAsync(onIds, mock(IActionWithResult.class));
        ArgumentCaptor<AnalyticsIds> ids = ArgumentCaptor.forClass(AnalyticsIds.class);
        verify(onIds).execute(ids.capture());
        assertEquals("app-instance", ids.getValue().getDeviceId());
        assertEquals("firebase-instance", ids.getValue().getInstanceId());
    }
}
