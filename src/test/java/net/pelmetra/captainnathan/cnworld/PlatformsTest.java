/*
 * Drives level 2 of pack 0 through LevelRun: each test places the player with put, advances
 * simulated time with play, holds or releases keys with key, then checks Box2D body positions and
 * velocities. Positions in pixels are turned into world units by dividing by 200 and back by
 * multiplying, as every conversion here does. Each run is opened in try-with-resources on the
 * rule's temporary folder, so it is closed even when an assertion fails.
 */
package net.pelmetra.captainnathan.cnworld;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.cnworld.cnobjects.movingplatfroms.MovingPlatform;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.FallingPlatform;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.wrapper.MapItem;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Level 2 of pack 0: moving platforms on their sliders, buttons and what they drive, boxes,
 * trampolines and falling platforms.
 */
public class PlatformsTest {
    /**
     * Gives every test a fresh, empty root directory that LevelRun is built on.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void platformRunsWhileOnlyTheFarEndOfItsSliderIsInView() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 2)) {
            // the slider runs right from x 2944 to 3584; the camera around x 4300 sees only its end
            Body platform = run.all(MovingPlatform.class).get(0).getBody();
            // The player first stands at x 2000 for half a second and is then moved to x 4300, so
            // the platform is sampled only after the view has moved to the slider's far end.
            run.put(2000, 256);
            run.play(0.5f);
            run.put(4300, 256);
            run.play(0.5f);
            // The sampled x must differ by more than 0.01 world units (2 px) after one more
            // second, so the platform is still moving while only its slider's end is in view.
            float x = platform.getPosition().x;
            run.play(1);
            Assert.assertNotEquals(x, platform.getPosition().x, 0.01f);
        }
    }

    @Test
    public void playerStepsFromTheLedgeOntoThePlatformAndRidesIt() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 2)) {
            // the ledge ends at x 2944, where the platform's left end turns back; between, the gap
            // opens over the precipice
            Body platform = run.all(MovingPlatform.class).get(0).getBody();
            Body player = run.world.getPlayer().getBody();
            run.put(2900, 256);
            // waits until the platform turns back at the ledge
            for (int i = 0; i < 900 && (platform.getPosition().x * 200 > 3012
                    || platform.getLinearVelocity().x <= 0); i++) {
                run.play(LevelRun.FRAME);
            }
            // Holding D for 0.3 s walks the player off the ledge onto the platform; after release,
            // 3 s of riding should carry the player past x 3250 px.
            run.key(Input.Keys.D, true);
            run.play(0.3f);
            run.key(Input.Keys.D, false);
            run.play(3);
            Assert.assertTrue(run.world.getPlayer().isAlive());
            Assert.assertTrue(player.getPosition().x * 200 > 3250);
            // The player must stay within 64 px (64/200 world units) of the platform's centre
            // horizontally, so the player is riding it and not merely standing somewhere past x
            // 3250.
            Assert.assertEquals(platform.getPosition().x, player.getPosition().x, 64 / 200f);
        }
    }

    @Test
    public void boxOnTheButtonHoldsTheDoorOpenAndTheOneOffButtonKeepsTheLiftRunning() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 2)) {
            // the door at x 2176 is driven by the box-sensitive button at x 1920
            Body box = run.world.getBoxes()[0].getBody();
            // With the box at x 1968 px, near the button at x 1920, the door stays open and the
            // walk from x 2085 ends beyond 2250; with the box moved to x 1700, the walk stops
            // short of the door at 2176.
            box.setTransform(1968 / 200f, 330 / 200f, 0);
            Assert.assertTrue(walkRight(run, 2085) > 2250);
            box.setTransform(1700 / 200f, 330 / 200f, 0);
            Assert.assertTrue(walkRight(run, 2085) < 2176);

            // The second moving platform is the lift; the player touches the button spot at x
            // 5168, then stands at x 5000, away from it, for a second, and the lift must still
            // have risen by more than 0.2 world units (40 px).
            Body lift = run.all(MovingPlatform.class).get(1).getBody();
            float y = lift.getPosition().y;
            run.put(5168, 256);
            run.play(0.3f);
            run.put(5000, 256);
            run.play(1);
            Assert.assertTrue(lift.getPosition().y > y + 0.2f);
        }
    }

    /**
     * Puts the player at the given x, lets it settle for 0.5 s, holds D for 1.5 s and returns
     * where the player ended, in pixels.
     */
    private static float walkRight(LevelRun run, float from) {
        run.put(from, 256);
        run.play(0.5f);
        run.key(Input.Keys.D, true);
        run.play(1.5f);
        run.key(Input.Keys.D, false);
        return run.world.getPlayer().getBody().getPosition().x * 200;
    }

    @Test
    public void trampolineThrowsUpFromTheLeftOfItsMatToTheItemUnderTheWallAbove() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 2)) {
            // the mat is drawn from x 2304 to 2432
            int items = run.all(MapItem.class).size;
            // x 2320 lies on the left part of the mat, which spans x 2304 to 2432.
            run.put(2320, 380);
            float top = 0;
            // Keeps the highest upward velocity over 60 frames; the throw must reach above 3 world
            // units per second, and the item count must drop by one, showing the player reached
            // the item.
            for (int i = 0; i < 60; i++) {
                run.play(LevelRun.FRAME);
                top = Math.max(top, run.world.getPlayer().getBody().getLinearVelocity().y);
            }
            Assert.assertTrue("thrown up at " + top, top > 3);
            Assert.assertEquals(items - 1, run.all(MapItem.class).size);
        }
    }

    @Test
    public void fallingPlatformFallsUnderThePlayer() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 2)) {
            FallingPlatform platform = run.all(FallingPlatform.class).get(0);
            float y = platform.getBody().getPosition().y;
            run.put(3750, 260);
            run.play(2);
            // Passes if the platform dropped by more than 0.5 world units (100 px) within 2 s, or
            // if the player died there.
            Assert.assertTrue(platform.getBody().getPosition().y < y - 0.5f || !run.world.getPlayer().isAlive());
        }
    }
}
