package net.pelmetra.captainnathan.cnworld;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Sprite;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.Exit;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.PlayerInventoryController;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Exits of the levels of pack 0 (door with a key, walk-out, a monologue that finishes the level)
 * and the keys that open locks.
 */
public class ExitsAndKeysTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void doorExitOpensOnlyWithItsKeyAndFinishesTheLevel() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 2)) {
            Exit exit = run.world.getExit();
            Player player = run.world.getPlayer();
            run.put(6192, 576);
            run.play(0.3f);
            Assert.assertFalse(exit.checkIsAvailable());

            // the green key lies on the ledge in front of the exit
            run.put(5792, 576);
            run.play(0.3f);
            Assert.assertTrue(player.getInventoryController().isItemInBackpack(13));
            run.put(6192, 576);
            run.play(0.3f);
            Assert.assertTrue(exit.checkIsAvailable());

            // what the HUD exit button does; the door's sending animation then finishes the level
            exit.exit(player);
            run.play(1);
            Assert.assertTrue(CNGame.getUserResult().isLevelOpen(0, 3));
        }
    }

    @Test
    public void oneTimeKeyIsUsedUpAndOtherKeysStay() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 2)) {
            PlayerInventoryController inventory = run.world.getPlayer().getInventoryController();
            // the blue key is a start item; teleport a is locked by it with is_key_one_time false
            Assert.assertTrue(inventory.isItemInBackpack(12));
            run.put(4528, 256);
            run.play(0.3f);
            Assert.assertTrue(run.world.getPlayer().isCanTeleport());
            Assert.assertTrue(inventory.isItemInBackpack(12));

            // the silver key opens the door at x 41 with is_key_one_time true
            inventory.collectQuestItem(11, new Sprite(run.world.getLevelData().getLevelItemBases().getItem(11).getIcon()));
            run.put(2560, 256);
            run.play(1);
            Assert.assertFalse(inventory.isItemInBackpack(11));
        }
    }

    @Test
    public void walkOutLevelStartsAndEndsWithTheHeroWalking() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 4)) {
            Player player = run.world.getPlayer();
            Assert.assertTrue(player.isShifting());
            // the player's shift rectangle at x 0 has no is_left: the hero enters at its left edge,
            // half its 0.35 m base inside
            Assert.assertEquals(0.175f, player.getBody().getPosition().x, 0.001f);
            run.play(3);
            Assert.assertFalse(player.isShifting());

            run.key(Input.Keys.D, true);
            run.play(6);
            run.key(Input.Keys.D, false);
            run.world.getExit().exit(player);
            Assert.assertTrue(player.isShifting());
            run.play(3);
            // the two score items on the way give the top rank
            Assert.assertEquals(3, CNGame.getUserResult().getLevelRank(0, 4));
        }
    }

    @Test
    public void hintOfTheWalkOutLevelFinishesItWhenItsMonologueEnds() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 4)) {
            run.play(3);
            SceneryAndItemsTest.talk(run, 2016);
            Assert.assertTrue(CNGame.getUserResult().getLevelRank(0, 4) > 0);
        }
    }
}
