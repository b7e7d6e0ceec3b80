/*
 * Checks the events of level 3 of pack 0: a cutscene before the level starts, an achievement and a
 * sound triggered by where the player stands, a mid-level cutscene that returns to the same screen
 * and world, and a cutscene after the exit that opens level 4. A spied DummyAndroid returns a mock
 * achievements handler, and a MockAudio subclass hands out mock sounds. LevelRun installs that
 * audio as Gdx.audio, so the sound the asset manager loads is a mock whose play calls can be
 * verified.
 */
package net.pelmetra.captainnathan.cnworld;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.files.FileHandle;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.platformspecific.DummyAndroid;
import net.pelmetra.captainnathan.platformspecific.IAndroid;
import net.pelmetra.captainnathan.platformspecific.IPSAchievementsHandler;
import net.pelmetra.captainnathan.screens.CutsceneScreen;
import net.pelmetra.captainnathan.screens.GameScreen;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.Mockito;

/**
 * Level 3 of pack 0: story cutscene 0 before it, achievement, sound and cutscene events in it,
 * the text cutscene 4 after its exit.
 */
public class EventsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eventsUnlockAnAchievementPlayASoundAndCutscenesPlayAtTheStartOnAnEventAndAtTheEnd() {
        // the game's achievements handler and its sounds, watched
        IAndroid android = Mockito.spy(new DummyAndroid());
        IPSAchievementsHandler achievements = Mockito.mock(IPSAchievementsHandler.class);
        Mockito.doReturn(achievements).when(android).getAchievementsHandler();
        MockAudio audio = new MockAudio() {
            @Override
            public Sound newSound(FileHandle file) {
                // Each sound file gets its own mock, so the one fetched from the asset manager
                // below is the exact object the level plays.
                return Mockito.mock(Sound.class);
            }
        };
        try (LevelRun run = new LevelRun(folder.getRoot(), 3, android, audio)) {
            // The constructor's untilScreen counted frames spent on a cutscene screen before the
            // game screen appeared.
            Assert.assertTrue(run.cutscenes > 0);
            Sound eventSound = CNGame.getAssets().get("sounds/objects/placeholder.ogg", Sound.class);

            run.put(560, 256);
            run.play(0.5f);
            Mockito.verify(achievements).unlockAchievement(5);
            // At x 560 only the achievement with id 5 fires; the sound must wait until x 690,
            // where it plays at volume 0.8.
            Mockito.verify(eventSound, Mockito.never()).play(Mockito.anyFloat());
            run.put(690, 256);
            run.play(0.5f);
            Mockito.verify(eventSound).play(0.8f);
            Assert.assertSame(run.screen, CNGame.getScreenManager().getCurrentScreen());

            run.put(6816, 256);
            run.play(0.2f);
            // The counter is reset so the check below counts only the cutscene triggered at x
            // 6816.
            run.cutscenes = 0;
            run.untilScreen(CutsceneScreen.class);
            // The game resumes on the same GameScreen instance and keeps the same world rather
            // than building new ones.
            Assert.assertSame(run.screen, run.untilScreen(GameScreen.class));
            Assert.assertTrue(run.cutscenes > 0);
            Assert.assertSame(run.world, run.screen.getCNWorld());

            run.put(7520, 256);
            run.play(0.3f);
            run.world.getExit().exit(run.world.getPlayer());
            run.cutscenes = 0;
            run.untilScreen(CutsceneScreen.class);
            // Level 4 is still closed while the post-exit cutscene shows and opens only once the
            // game screen is back.
            Assert.assertFalse(CNGame.getUserResult().isLevelOpen(0, 4));
            run.untilScreen(GameScreen.class);
            Assert.assertTrue(CNGame.getUserResult().isLevelOpen(0, 4));
        }
    }
}
