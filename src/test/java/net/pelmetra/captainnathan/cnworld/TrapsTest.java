package net.pelmetra.captainnathan.cnworld;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;

import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.PlayerHPController;
import net.pelmetra.captainnathan.cnworld.cnobjects.traps.Cannon;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Level 3 of pack 0: a danger zone, a pendulum, a falling trap and a death wall on buttons,
 * cannons in four directions and a precipice.
 */
public class TrapsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static boolean hurtWithin(LevelRun run, float seconds) {
        Player player = run.world.getPlayer();
        for (int i = 0; i < seconds * 10; i++) {
            run.play(0.1f);
            if (player.getHPController().getState() != PlayerHPController.PlayerHealthState.NORMAL) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void dangerPendulumAndPrecipiceHurt() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 3)) {
            run.put(896, 300);
            Assert.assertTrue(hurtWithin(run, 1));

            run.play(3);
            run.put(4960, 256);
            Assert.assertTrue(hurtWithin(run, 4));

            run.put(7168, 300);
            run.play(2);
            Assert.assertFalse(run.world.getPlayer().isAlive());
        }
    }

    @Test
    public void buttonsDropTheTrapAndCalmTheDeathWall() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 3)) {
            Body trap = run.world.getFallingTraps()[0].getBody();
            float y = trap.getPosition().y;
            run.put(5104, 256);
            run.play(1);
            Assert.assertTrue(trap.getPosition().y < y - 0.5f);

            // the wall at x 5632 attacks until its tripping button at x 5504 is pressed
            run.put(5552, 256);
            run.play(0.5f);
            run.play(3);
            run.put(5664, 256);
            Assert.assertFalse(hurtWithin(run, 3));
        }
    }

    @Test
    public void upCannonWatchesAlongItsLineOfFire() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 3)) {
            // cannons in map order: left, up, down, right; sensor 512 along the fire, 128 across
            Cannon up = run.world.getCannons()[1];
            Cannon down = run.world.getCannons()[2];
            Fixture upSensor = up.getBody().getFixtureList().get(1);
            Fixture downSensor = down.getBody().getFixtureList().get(1);
            float x = up.getBody().getPosition().x;
            float y = up.getBody().getPosition().y;
            Assert.assertTrue(upSensor.testPoint(x, y + 400 / 200f));
            Assert.assertFalse(upSensor.testPoint(x + 200 / 200f, y + 50 / 200f));
            x = down.getBody().getPosition().x;
            y = down.getBody().getPosition().y;
            Assert.assertTrue(downSensor.testPoint(x, y - 400 / 200f));
            Assert.assertFalse(downSensor.testPoint(x + 200 / 200f, y - 50 / 200f));

            // the left cannon fires at the player in front of it
            run.put(6624 - 300, 256);
            Assert.assertTrue(hurtWithin(run, 3));
        }
    }
}
