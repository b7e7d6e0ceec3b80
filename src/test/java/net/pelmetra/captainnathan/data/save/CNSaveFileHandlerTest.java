/*
 * Saves a CNSave through CNSaveFileHandler to a local file and loads it back, and checks that
 * unreadable or old-format files are replaced by a new save. The handler writes JSON through
 * CNCoder, and a rejected file makes NewSaveProvider build a fresh save, which calls
 * resetForNewSave on the mocked preferences. A headless libGDX application is started first so
 * that Gdx.files exists.
 */
package net.pelmetra.captainnathan.data.save;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;

import net.pelmetra.captainnathan.data.encoding.CNCoder;
import net.pelmetra.captainnathan.data.json.CNJson;
import net.pelmetra.captainnathan.settings.prefs.IPreferencesHandler;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.Mockito;

import java.io.File;
import java.nio.file.Paths;

public class CNSaveFileHandlerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IPreferencesHandler prefs;
    private CNSaveFileHandler handler;
    private String fileName;

    @BeforeClass
    public static void startGdx() {
        // Starts a headless application only if none is running yet, since other test classes in
        // the same run may already have created one.
        if (Gdx.app == null) new HeadlessApplication(new ApplicationAdapter() {});
    }

    @Before
    public void setUp() {
        // Local files are resolved against the working directory, so the temporary file is named
        // relative to it.
        fileName = Paths.get("").toAbsolutePath().relativize(new File(folder.getRoot(), "save.json").toPath()).toString();
        // The preferences are mocked so that calls to resetForNewSave can be counted.
        prefs = Mockito.mock(IPreferencesHandler.class);
        handler = new CNSaveFileHandler(fileName, new CNJson(new Json(), new JsonReader()), new CNCoder(),
                new NewSaveProvider(prefs));
    }

    @Test
    public void savedProgressLoadsBackFromTheEncodedFile() {
        CNSave save = new CNSave();
        IntIntMap pack = new IntIntMap();
        pack.put(0, 3);
        pack.put(1, 0);
        save.progress.put(0, pack);
        save.abilities.put(4, 2);
        save.currency = 15;
        save.isFirstStart = false;

        handler.save(save);
        String stored = Gdx.files.local(fileName).readString();
        CNSave loaded = handler.load();

        // The stored text does not contain the field name "currency", so the file holds the
        // encoded form and not plain JSON, yet it loads back with every value intact.
        Assert.assertFalse(stored.contains("currency"));
        Assert.assertEquals(3, loaded.progress.get(0).get(0, -1));
        Assert.assertEquals(0, loaded.progress.get(0).get(1, -1));
        Assert.assertEquals(2, loaded.abilities.get(4, 0));
        Assert.assertEquals(15, loaded.currency);
        Assert.assertFalse(loaded.isFirstStart);
        // A valid load must never reset the preferences.
        Mockito.verify(prefs, Mockito.never()).resetForNewSave();
    }

    @Test
    public void corruptOrOldSaveIsReplacedByNewSave() {
        // Plain text that does not decode as a save is replaced by a new save.
        Gdx.files.local(fileName).writeString("not a save", false);
        CNSave fromCorrupt = handler.load();

        // A correctly encoded save with versionID 0 is also replaced: its currency of 99 and
        // isFirstStart false are dropped, giving 0 and true, and the preferences are reset once
        // for each of the two replacements.
        String oldVersion = "{versionID:0,currency:99,isFirstStart:false}";
        Gdx.files.local(fileName).writeString(new CNCoder().encode(oldVersion), false);
        CNSave fromOld = handler.load();

        Assert.assertTrue(fromCorrupt.isFirstStart);
        Assert.assertEquals(0, fromOld.currency);
        Assert.assertTrue(fromOld.isFirstStart);
        Mockito.verify(prefs, Mockito.times(2)).resetForNewSave();
    }
}
