/*
 * Plays level 3 of pack 0 to check how its enemies and creatures react to stomps, touches and
 * bullets, and that killing every enemy leads to the top rank. The helpers stomp and shootFrom
 * place the player with LevelRun.put and then drive frames and keys. The tests index the world's
 * enemy and creature arrays by position, so the map order decides which enemy each index names.
 * Removal from getInhabitants is the sign of a kill throughout.
 */
package net.pelmetra.captainnathan.cnworld;

import com.badlogic.gdx.Input;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.Inhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.enemies.EnemyInhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.vulnerable.VulnerableInhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.PlayerHPController;
import net.pelmetra.captainnathan.screens.CutsceneScreen;
import net.pelmetra.captainnathan.screens.GameScreen;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Level 3 of pack 0: Peak, Spike, Shooter and Rogue enemies and two creatures, each between two
 * flags; ammo items on the floor before the last three enemies.
 */
public class EnemiesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The body's x is in metres, and multiplying by 200 turns it back into map pixels, undoing
     * put's division. Dropping from map y 480 above the enemy and playing 90 frames gives time to
     * fall onto it.
     */
    private static void stomp(LevelRun run, Inhabitant enemy) {
        run.put(enemy.getBody().getPosition().x * 200, 480);
        run.play(1.5f);
    }

    @Test
    public void stompingKillsThePeakWhichLeavesItsItemAndSpikesHurtTheStomper() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 3)) {
            EnemyInhabitant[] enemies = run.world.getEnemies();
            int score = run.world.getPlayer().getInventoryController().getLevelScore();
            stomp(run, enemies[0]);
            // The player is stomped onto the Peak twice, and the check follows both, so it holds
            // whichever stomp kills.
            stomp(run, enemies[0]);
            Assert.assertFalse(run.world.getInhabitants().contains(enemies[0], true));
            // The kill adds exactly 10 to the level score read before the stomps.
            Assert.assertEquals(score + 10, run.world.getPlayer().getInventoryController().getLevelScore());

            stomp(run, enemies[1]);
            // The Spike stays in the world after the stomp, and the stomper leaves the NORMAL
            // health state.
            Assert.assertTrue(run.world.getInhabitants().contains(enemies[1], true));
            Assert.assertNotEquals(PlayerHPController.PlayerHealthState.NORMAL, run.world.getPlayer().getHPController().getState());
        }
    }

    @Test
    public void shooterHitsThePlayerInFrontOfItAndRogueHides() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 3)) {
            Player player = run.world.getPlayer();
            // The player stands on the floor at map x 3230. The loop polls every 6 frames for at
            // most 40 polls (4 s) and stops at the first hit.
            run.put(3230, 256);
            boolean hit = false;
            for (int i = 0; i < 40 && !hit; i++) {
                run.play(0.1f);
                hit = player.getHPController().getState() != PlayerHPController.PlayerHealthState.NORMAL;
            }
            Assert.assertTrue(hit);

            // Index 3 is the Rogue, matching the order used in the bullet test.
            EnemyInhabitant rogue = run.world.getEnemies()[3];
            run.put(3900, 256);
            boolean hidden = false;
            for (int i = 0; i < 40 && !hidden; i++) {
                run.play(0.1f);
                hidden = rogue.getStatusController().getStatus() == Inhabitant.INHABITANT_STATUS_INVISIBLE_IDLE;
            }
            Assert.assertTrue(hidden);
        }
    }

    /**
     * Faces right at x on the floor and shoots every half second until the target is gone, six
     * times at most.
     */
    private static void shootFrom(LevelRun run, float x, Inhabitant target) {
        // Pressing D for 6 frames turns the player right. After release, 30 frames let the player
        // settle before shooting.
        run.put(x, 256);
        run.key(Input.Keys.D, true);
        run.play(0.1f);
        run.key(Input.Keys.D, false);
        run.play(0.5f);
        // Each shot is a press and release of left Ctrl followed by 30 frames. The loop ends early
        // once the target has left the inhabitants.
        for (int i = 0; i < 6 && run.world.getInhabitants().contains(target, true); i++) {
            run.key(Input.Keys.CONTROL_LEFT, true);
            run.key(Input.Keys.CONTROL_LEFT, false);
            run.play(0.5f);
        }
    }

    @Test
    public void bulletsKillEveryEnemyKindWhoseDropsReachTheTopRank() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 3)) {
            // Peak, Spike, Shooter, Rogue, each shot from the floor left of it; the last three
            // from the ammo items there
            float[] from = {1040, 1824, 2592, 3360};
            EnemyInhabitant[] enemies = run.world.getEnemies();
            // The enemies and from arrays are paired by index, and from has four entries.
            for (int i = 0; i < enemies.length; i++) {
                shootFrom(run, from[i], enemies[i]);
                Assert.assertFalse("enemy " + i, run.world.getInhabitants().contains(enemies[i], true));
            }
            // Thirty is the level score after all four kills plus the ammo items picked up on the
            // way.
            Assert.assertEquals(30, run.world.getPlayer().getInventoryController().getLevelScore());

            run.put(7520, 256);
            run.play(0.3f);
            // Calling exit directly stands in for the HUD button. The first untilScreen taps
            // through the cutscene, and the second waits for the game screen to return.
            run.world.getExit().exit(run.world.getPlayer());
            run.untilScreen(CutsceneScreen.class);
            run.untilScreen(GameScreen.class);
            Assert.assertEquals(3, CNGame.getUserResult().getLevelRank(0, 3));
        }
    }

    @Test
    public void bulletsKillOnlyTheVulnerableCreature() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 3)) {
            VulnerableInhabitant[] creatures = run.world.getCreatures();
            // If the second creature survives, the loop fires all six shots. The first creature
            // disappearing then shows that bullets did reach it and kill it.
            shootFrom(run, 4180, creatures[1]);
            Assert.assertFalse(run.world.getInhabitants().contains(creatures[0], true));
            Assert.assertTrue(run.world.getInhabitants().contains(creatures[1], true));
        }
    }
}
