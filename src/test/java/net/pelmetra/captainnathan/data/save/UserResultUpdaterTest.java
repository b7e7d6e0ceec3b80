/*
 * Tests UserResultUpdater over a CNSave and its UserResult, with the local save handler, the cloud
 * save handler and the bundle helper mocked. Changes made through the updater mark the save as
 * changed, and save() writes it locally and to the cloud only then; refused changes throw
 * CNException and leave the save as it was.
 */
package net.pelmetra.captainnathan.data.save;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.data.translation.IBundleHelper;
import net.pelmetra.captainnathan.platformspecific.IPSAchievementsHandler;
import net.pelmetra.captainnathan.platformspecific.IPSLeaderboardHandler;
import net.pelmetra.captainnathan.platformspecific.IPSSaveHandler;
import net.pelmetra.captainnathan.platformspecific.analytics.IAnalytics;
import net.pelmetra.captainnathan.utils.CNException;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.Mockito;

public class UserResultUpdaterTest {
    private CNSave save;
    private UserResult userResult;
    private ISaveFileHandler fileHandler;
    private IPSSaveHandler cloud;
    private UserResultUpdater updater;

    @BeforeClass
    public static void startGdx() {
        if (Gdx.app == null) new HeadlessApplication(new ApplicationAdapter() {});
    }

    @Before
    public void setUp() {
        save = new CNSave();
        userResult = new UserResult(save, new IntMap<>());
        fileHandler = Mockito.mock(ISaveFileHandler.class);
        cloud = Mockito.mock(IPSSaveHandler.class);
        IBundleHelper bundle = Mockito.mock(IBundleHelper.class);
        // The cloud save is stored with the description the bundle gives for (0, 1), so the stub's
        // "PLANET 1" is what the cloud mock must receive.
        Mockito.when(bundle.getCurrentGameDescription(0, 1)).thenReturn("PLANET 1");
        updater = new UserResultUpdater(save, userResult, fileHandler, cloud,
                Mockito.mock(IPSAchievementsHandler.class), Mockito.mock(IPSLeaderboardHandler.class),
                bundle, Mockito.mock(IAnalytics.class));
    }

    /** Leaving a menu window saves: only a changed save is written, locally and to the cloud. */
    @Test
    public void saveWritesOnlyAfterAChange() {
        // Nothing has changed yet, so saving touches neither handler.
        updater.save();
        Mockito.verifyNoInteractions(fileHandler, cloud);

        // Adding 15 marks the save as changed; the first save writes it and clears the mark, so
        // the second save writes nothing and each handler is called once.
        updater.addCurrency(15);
        updater.save();
        updater.save();

        Mockito.verify(fileHandler, Mockito.times(1)).save(save);
        Mockito.verify(cloud, Mockito.times(1)).save(save, "PLANET 1");
    }

    @Test
    public void planetGoalRewardIsCollectedOnce() {
        // The first collection marks the reward of pack 1 as collected; a second collection of the
        // same pack throws.
        updater.collectPackReward(1);

        Assert.assertTrue(userResult.isPackRewardCollected(1));
        Assert.assertThrows(CNException.class, () -> updater.collectPackReward(1));
    }

    @Test
    public void refusedChangesLeaveTheSaveAsItWas() {
        save.currency = 10;

        // Withdrawing 11 from 10 throws, as does setCurrentSkin(3, 5); adding 0 changes nothing,
        // so the balance stays 10 and the current character and skin stay 0.
        Assert.assertThrows(CNException.class, () -> updater.withdrawCurrency(11, "ability_0"));
        Assert.assertThrows(CNException.class, () -> updater.setCurrentSkin(3, 5));
        updater.addCurrency(0);

        Assert.assertEquals(10, userResult.getCurrency());
        Assert.assertEquals(0, userResult.getCurrentCharacter());
        Assert.assertEquals(0, userResult.getCurrentSkin());
    }
}
