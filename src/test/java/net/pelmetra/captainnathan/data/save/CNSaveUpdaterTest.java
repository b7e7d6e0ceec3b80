/*
 * Checks CNSaveUpdater against a small level-pack setup: updateLevelResults removes results for
 * packs and levels that do not exist and opens what completed levels lead to, and openFirstLevels
 * adds level 0 with result 0 to packs. Each method returns true only when it changed the save, so
 * a second call on the same save returns false.
 */
package net.pelmetra.captainnathan.data.save;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.data.levelpacks.Level;
import net.pelmetra.captainnathan.data.levelpacks.LevelPack;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class CNSaveUpdaterTest {

    @BeforeClass
    public static void startGdx() {
        if (Gdx.app == null) new HeadlessApplication(new ApplicationAdapter() {});
    }

    /** Pack 0 holds levels 0 and 1; level 0 offers skin 5. */
    private IntMap<LevelPack> packs() {
        // Both levels use the same map and music paths; only the ids, the next-level link from 0
        // to 1 and the skin on level 0 matter here.
        LevelPack pack = new LevelPack(0, "planet_0");
        Level first = new Level(0, pack, "maps/0/0.tmx", "music/level_0.ogg");
        first.setNextLevelID(1);
        first.setSkin(5);
        IntMap<Level> levels = new IntMap<>();
        levels.put(0, first);
        levels.put(1, new Level(1, pack, "maps/0/0.tmx", "music/level_0.ogg"));
        pack.setLevels(levels);

        IntMap<LevelPack> packs = new IntMap<>();
        packs.put(0, pack);
        return packs;
    }

    @Test
    public void migrationDropsUnknownResultsAndOpensWhatCompletedLevelsGive() {
        CNSave save = new CNSave();
        IntIntMap pack0 = new IntIntMap();
        // Pack 0 records result 2 for level 0 and a result for level 7, which the pack lacks; pack
        // 9 does not exist at all.
        pack0.put(0, 2);
        pack0.put(7, 1);
        save.progress.put(0, pack0);
        save.progress.put(9, new IntIntMap());

        CNSaveUpdater updater = new CNSaveUpdater();

        // The first call drops pack 9 and level 7, opens level 1 with result 0 because level 0
        // leads to it, and unlocks level 0's skin 5; the second call finds nothing to change.
        Assert.assertTrue(updater.updateLevelResults(save, packs()));
        Assert.assertFalse(save.progress.containsKey(9));
        Assert.assertFalse(save.progress.get(0).containsKey(7));
        Assert.assertEquals(0, save.progress.get(0).get(1, -1));
        Assert.assertTrue(save.unlockedSkins.contains(5));
        Assert.assertFalse(updater.updateLevelResults(save, packs()));
    }

    @Test
    public void firstLevelsAreOpenedForNewAndOpenPacks() {
        CNSave save = new CNSave();
        // Only pack 1 is present, with a result for level 2; openFirstLevels must still create
        // pack 0 and give both packs level 0 with result 0.
        IntIntMap pack1 = new IntIntMap();
        pack1.put(2, 3);
        save.progress.put(1, pack1);

        CNSaveUpdater updater = new CNSaveUpdater();

        Assert.assertTrue(updater.openFirstLevels(save));
        Assert.assertEquals(0, save.progress.get(0).get(0, -1));
        Assert.assertEquals(0, save.progress.get(1).get(0, -1));
        Assert.assertFalse(updater.openFirstLevels(save));
    }
}
