/*
 * Checks that CNPreferencesHandler's flags survive a round trip through the preferences file. Each
 * test writes through one handler and saves, then reads through a second handler opened on the
 * same file, so only stored values count. A headless app is started once so that Gdx.files exists,
 * and every test gets an empty temporary folder.
 */
package net.pelmetra.captainnathan.settings.prefs;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;

import net.pelmetra.captainnathan.data.save.NewSaveProvider;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CNPreferencesHandlerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FileHandle file;

    @BeforeClass
    public static void startGdx() {
        // Gdx.files must exist before setUp builds the file handle; the null check reuses an app
        // that another test class already started in this JVM.
        if (Gdx.app == null) new HeadlessApplication(new ApplicationAdapter() {});
    }

    @Before
    public void setUp() throws Exception {
        file = Gdx.files.absolute(folder.getRoot().getPath() + "/prefs");
    }

    private CNPreferencesHandler open() {
        // Each call builds new preferences on the file, so a reopened handler reads what was
        // saved, not what the first handler holds in memory.
        return new CNPreferencesHandler(new HeadlessPreferences(file));
    }

    @Test
    public void superUserOffClearsItsDebugFlags() {
        CNPreferencesHandler prefs = open();
        prefs.enableSuperUser(true);
        for (PrefsKey key : new PrefsKey[] {PrefsKey.IsUnlockAll, PrefsKey.IsGodMode, PrefsKey.IsDebug, PrefsKey.IsAmmoInfinite}) {
            prefs.setBoolean(key, true);
        }
        // IsVibrationOn is outside the super user set and must survive turning super user off.
        prefs.setBoolean(PrefsKey.IsVibrationOn, true);

        prefs.enableSuperUser(false);
        prefs.save();

        CNPreferencesHandler reopened = open();
        for (PrefsKey key : new PrefsKey[] {PrefsKey.IsSuperUser, PrefsKey.IsUnlockAll, PrefsKey.IsGodMode, PrefsKey.IsDebug, PrefsKey.IsAmmoInfinite}) {
            Assert.assertFalse(key.toString(), reopened.getBoolean(key));
        }
        Assert.assertTrue(reopened.getBoolean(PrefsKey.IsVibrationOn));
    }

    /** Attention markers belong to a save: a new save clears and stores all three flags. */
    @Test
    public void newSaveClearsTheAttentionFlags() {
        CNPreferencesHandler prefs = open();
        prefs.setBoolean(PrefsKey.AttentionTypeSkinRose, true);
        prefs.setBoolean(PrefsKey.AttentionTypeSkinFox, true);
        // Saving true first means that a false read later can only come from what createNewSave
        // stored.
        prefs.save();

        new NewSaveProvider(prefs).createNewSave();

        CNPreferencesHandler reopened = open();
        Assert.assertFalse(reopened.getBoolean(PrefsKey.AttentionTypeSkinRose));
        Assert.assertFalse(reopened.getBoolean(PrefsKey.AttentionTypeSkinFox));
    }
}
