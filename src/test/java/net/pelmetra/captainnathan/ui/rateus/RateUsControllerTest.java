/*
 * Unit-tests RateUsController without a menu. The controller gets a real CNPreferencesHandler over
 * a headless prefs file, a fresh MemoryCache, a configuration that sets
 * CountOfAppLaunchesToShowRateUs to 5, and a Mockito mock of IDialogStage whose createRateUsDialog
 * calls are counted. Each case sets preference and session flags, calls showRateUsIfAllowed, and
 * verifies how many dialogs were requested.
 */
package net.pelmetra.captainnathan.ui.rateus;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;

import net.pelmetra.captainnathan.settings.AndroidLocalConfiguration;
import net.pelmetra.captainnathan.settings.memory.MemoryCache;
import net.pelmetra.captainnathan.settings.memory.MemoryCacheKey;
import net.pelmetra.captainnathan.settings.prefs.CNPreferencesHandler;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.ui.dialogstage.IDialogStage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.Mockito;

import java.util.Collections;

public class RateUsControllerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CNPreferencesHandler prefs;
    private MemoryCache memoryCache;
    private IDialogStage dialogStage;
    private RateUsController controller;

    @BeforeClass
    public static void startGdx() {
        // A headless application is created only while Gdx.app is still null, so one left by an
        // earlier test is reused. Gdx.files is needed to build the preferences.
        if (Gdx.app == null) new HeadlessApplication(new ApplicationAdapter() {});
    }

    @Before
    public void setUp() throws Exception {
        // Each test gets its own prefs file in a new temporary folder, so flags do not carry over
        // between tests.
        prefs = new CNPreferencesHandler(new HeadlessPreferences(Gdx.files.absolute(folder.getRoot().getPath() + "/prefs")));
        memoryCache = new MemoryCache();
        dialogStage = Mockito.mock(IDialogStage.class);
        controller = new RateUsController(prefs, memoryCache,
                new AndroidLocalConfiguration(Collections.singletonMap("CountOfAppLaunchesToShowRateUs", "5")),
                dialogStage);
    }

    @Test
    public void asksAfterAFinishedPlanetOrOnEveryFifthLaunch() {
        // A count of 4 launches is not a multiple of the configured 5, so no dialog is requested.
        prefs.setInteger(PrefsKey.CountOfAppLaunches, 4);
        controller.showRateUsIfAllowed();
        Mockito.verify(dialogStage, Mockito.never()).createRateUsDialog();

        prefs.setBoolean(PrefsKey.IsShowRateUs, true);
        controller.showRateUsIfAllowed();
        prefs.setBoolean(PrefsKey.IsShowRateUs, false);
        prefs.setInteger(PrefsKey.CountOfAppLaunches, 10);
        controller.showRateUsIfAllowed();

        // Two dialogs are expected: one from the IsShowRateUs flag at a launch count of 4, and one
        // from a launch count of 10 with the flag cleared.
        Mockito.verify(dialogStage, Mockito.times(2)).createRateUsDialog();
    }

    @Test
    public void neverAsksOnceRatedOrPutOffForTheSession() {
        prefs.setBoolean(PrefsKey.IsShowRateUs, true);

        // Turning the session flag off blocks the dialog even though IsShowRateUs is set. Once the
        // flag is back on, IsUserRatedUs blocks it instead.
        memoryCache.setBoolean(MemoryCacheKey.ShowRateUsInThisSession, false);
        controller.showRateUsIfAllowed();
        memoryCache.setBoolean(MemoryCacheKey.ShowRateUsInThisSession, true);
        prefs.setBoolean(PrefsKey.IsUserRatedUs, true);
        controller.showRateUsIfAllowed();

        Mockito.verify(dialogStage, Mockito.never()).createRateUsDialog();
    }
}
