package net.pelmetra.captainnathan.cnworld;

import static net.pelmetra.captainnathan.testutil.HeadlessGame.find;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.PlayerInventoryController;
import net.pelmetra.captainnathan.cnworld.cnobjects.scenery.Bobber;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.wrapper.MapItem;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Level 2 of pack 0: items, the chest, the NPC's gift, the pool with bobbers, the ladder, the
 * barrier and the teleport pair.
 */
public class SceneryAndItemsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void itemsNpcGiftAndChestFillTheBackpack() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 2)) {
            Player player = run.world.getPlayer();
            PlayerInventoryController inventory = player.getInventoryController();
            run.put(448, 256);
            run.play(0.3f);
            Assert.assertEquals(10, inventory.getLevelScore());

            // what the HUD talk button does next to the NPC; its one-time queue ends with a gift
            talk(run, 680);
            Assert.assertFalse(inventory.isItemInBackpack(10));
            talk(run, 680);
            Assert.assertTrue(inventory.isItemInBackpack(10));

            run.put(784, 256);
            run.play(1);
            Assert.assertTrue(inventory.isItemInBackpack(11));
            Assert.assertEquals(20, inventory.getLevelScore());

            // the two items on the ladder's platform and the one over the pool's one-way
            // platform make the 50 of the top rank; the exit door then finishes the level
            run.put(1056, 640);
            run.play(0.3f);
            run.put(1504, 432);
            run.play(0.3f);
            Assert.assertEquals(50, inventory.getLevelScore());
            run.put(5792, 576);
            run.play(0.3f);
            run.put(6192, 576);
            run.play(0.3f);
            run.world.getExit().exit(player);
            run.play(1);
            Assert.assertEquals(3, CNGame.getUserResult().getLevelRank(0, 2));
        }
    }

    @Test
    public void noItemBehindTheNpcAndTalkStaysOnWalkingFromTheHintToIt() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 2)) {
            for (MapItem item : run.all(MapItem.class)) {
                Assert.assertFalse(item.getRenderZone().overlaps(run.world.getNPC()[0].getRenderZone()));
            }

            // the hint's zone (x 272 to 336) ends more than the body's widest part (81 px) before
            // the NPC's talk zone (x 452 to 732), so the player is never in both
            Skin skin = CNGame.getAssets().get("ui/skin.json", Skin.class);
            Button talk = find(run.screen.getGameScreenUI(), Button.class,
                    button -> button.getStyle() == skin.get("monolog", Button.ButtonStyle.class));
            run.put(304, 256);
            run.play(0.3f);
            Assert.assertTrue(talk.isVisible());
            run.key(Input.Keys.D, true);
            run.play(0.6f);
            run.key(Input.Keys.D, false);
            run.play(0.3f);
            Assert.assertTrue(run.world.getPlayer().getBody().getPosition().x * 200 > 500);
            Assert.assertTrue(talk.isVisible());
        }
    }

    /** Walks up to the talking object and presses the talk button, as the HUD does. */
    static void talk(LevelRun run, float x) {
        run.put(x - 400, 256);
        run.play(0.2f);
        run.put(x, 256);
        run.play(0.3f);
        run.world.getMonologueHandler().showMonologue();
        run.world.getPlayer().setIsCanNotTalk();
        run.play(3);
    }

    @Test
    public void ladderBarrierTeleportAndPool() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 2)) {
            Player player = run.world.getPlayer();
            run.put(928, 256);
            run.play(0.3f);
            run.key(Input.Keys.W, true);
            run.play(1);
            run.key(Input.Keys.W, false);
            Assert.assertTrue(player.getBody().getPosition().y * 200 > 400);

            // shoot the barrier at x 4256 down, then walk through it
            run.put(4000, 256);
            run.key(Input.Keys.D, true);
            run.play(0.1f);
            run.key(Input.Keys.D, false);
            run.play(0.5f);
            run.key(Input.Keys.CONTROL_LEFT, true);
            run.key(Input.Keys.CONTROL_LEFT, false);
            run.play(1.5f);
            run.key(Input.Keys.D, true);
            run.play(1.5f);
            run.key(Input.Keys.D, false);
            Assert.assertTrue(player.getBody().getPosition().x * 200 > 4320);

            run.put(4528, 256);
            run.play(0.3f);
            player.teleport();
            run.play(2);
            Assert.assertEquals(4976, player.getBody().getPosition().x * 200, 40);

            Body bobber = run.all(Bobber.class).get(0).getBody();
            run.put(1500, 100);
            run.play(2);
            Assert.assertFalse(player.isAlive());
            Assert.assertTrue(bobber.getPosition().y * 200 > 200);
        }
    }
}
