package net.pelmetra.captainnathan.cnworld;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.screens.CutsceneScreen;
import net.pelmetra.captainnathan.screens.GameScreen;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Level 3 of pack 0: story cutscene 0 before it, achievement, sound and cutscene events in it,
 * the text cutscene 4 after its exit.
 */
public class EventsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cutscenesPlayAtTheStartOnAnEventAndAtTheEnd() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 3)) {
            Assert.assertTrue(run.cutscenes > 0);

            // achievement and sound events
            run.put(560, 256);
            run.play(0.5f);
            run.put(690, 256);
            run.play(0.5f);
            Assert.assertSame(run.screen, CNGame.getScreenManager().getCurrentScreen());

            run.put(6816, 256);
            run.play(0.2f);
            run.cutscenes = 0;
            run.untilScreen(CutsceneScreen.class);
            Assert.assertSame(run.screen, run.untilScreen(GameScreen.class));
            Assert.assertTrue(run.cutscenes > 0);
            Assert.assertSame(run.world, run.screen.getCNWorld());

            run.put(7520, 256);
            run.play(0.3f);
            run.world.getExit().exit(run.world.getPlayer());
            run.cutscenes = 0;
            run.untilScreen(CutsceneScreen.class);
            Assert.assertFalse(CNGame.getUserResult().isLevelOpen(0, 4));
            run.untilScreen(GameScreen.class);
            Assert.assertTrue(CNGame.getUserResult().isLevelOpen(0, 4));
        }
    }
}
