package net.pelmetra.captainnathan.cnworld;

import com.badlogic.gdx.Input;

import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.Inhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.enemies.EnemyInhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.vulnerable.VulnerableInhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.PlayerHPController;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Level 3 of pack 0: Peak, Spike, Shooter and Rogue enemies and two creatures, each between two
 * flags.
 */
public class EnemiesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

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
            stomp(run, enemies[0]);
            Assert.assertFalse(run.world.getInhabitants().contains(enemies[0], true));
            Assert.assertEquals(score + 10, run.world.getPlayer().getInventoryController().getLevelScore());

            stomp(run, enemies[1]);
            Assert.assertTrue(run.world.getInhabitants().contains(enemies[1], true));
            Assert.assertNotEquals(PlayerHPController.PlayerHealthState.NORMAL, run.world.getPlayer().getHPController().getState());
        }
    }

    @Test
    public void shooterHitsThePlayerInFrontOfItAndRogueHides() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 3)) {
            Player player = run.world.getPlayer();
            run.put(3230, 256);
            boolean hit = false;
            for (int i = 0; i < 40 && !hit; i++) {
                run.play(0.1f);
                hit = player.getHPController().getState() != PlayerHPController.PlayerHealthState.NORMAL;
            }
            Assert.assertTrue(hit);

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

    @Test
    public void bulletsKillOnlyTheVulnerableCreature() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 3)) {
            VulnerableInhabitant[] creatures = run.world.getCreatures();
            run.put(4180, 256);
            run.key(Input.Keys.D, true);
            run.play(0.1f);
            run.key(Input.Keys.D, false);
            run.play(0.5f);
            for (int i = 0; i < 6; i++) {
                run.key(Input.Keys.CONTROL_LEFT, true);
                run.key(Input.Keys.CONTROL_LEFT, false);
                run.play(0.5f);
            }
            Assert.assertFalse(run.world.getInhabitants().contains(creatures[0], true));
            Assert.assertTrue(run.world.getInhabitants().contains(creatures[1], true));
        }
    }
}
