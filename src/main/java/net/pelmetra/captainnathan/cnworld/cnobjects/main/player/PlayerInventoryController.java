/*
 * Keeps the player's per-level score, the score multiplier and a count per quest item id, and
 * reflects every change on the game HUD. The collect methods send the picked-up sprite to the HUD
 * transporter and then update the score or quest counts. Ammo and health pickups are passed on to
 * the player's shooting and HP controllers. setGameScreenUI must run before any of these methods.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main.player;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.IntIntMap;

import net.pelmetra.captainnathan.ui.game.GameScreenUI;

public class PlayerInventoryController {
    // Player components
    private GameScreenUI gameScreenUI;
    private Player player;
    // Player inventory
    private int levelScore;
    private int multiplier;
    private IntIntMap questItems;

    PlayerInventoryController(Player player) {
        this.player = player;
        this.levelScore = 0;
        this.multiplier = 1;
        this.questItems = new IntIntMap();
    }

    public void setGameScreenUI(GameScreenUI gameScreenUI) {
        this.gameScreenUI = gameScreenUI;
        gameScreenUI.getHUD().updateScore(0);
    }

    public void addScore(int points) {
        // Points are scaled by the current multiplier; for example, 50 points under double score
        // add 100.
        levelScore += points * multiplier;
        gameScreenUI.getHUD().updateScore(levelScore);
    }

    public int getLevelScore() {
        return levelScore;
    }

    public void clearMultiplier() {
        multiplier = 1;
    }

    public void setDoubleScoreMultiplier() {
        multiplier = 2;
    }

    public void collectQuestItem(int id, Sprite sprite) {
        gameScreenUI.getHUD().getTransporter().transport(sprite);
        if (questItems.containsKey(id)) {
            // getAndIncrement returns the old count, so 1 is added to get the new one; for
            // example, a stored 2 becomes 3 and the HUD shows 3.
            int count = questItems.getAndIncrement(id, 0, 1) + 1;
            gameScreenUI.getHUD().updateItemActorCount(id, count, false);
        }
        else {
            questItems.put(id, 1);
            gameScreenUI.getHUD().addItemActor(id, sprite, 1);
        }
    }

    /**
     * With consume false, the count is only read and sent to the HUD, and a missing id reads as 0.
     */
    public void useKey(int id, boolean consume) {
        int count = questItems.get(id, 0);
        if (consume) {
            // A count above 1 is decremented. Otherwise the entry is removed and 0 is reported;
            // for example, spending the last key makes isItemInBackpack return false.
            if (count > 1) {
                count -= 1;
                questItems.put(id, count);
            }
            else {
                questItems.remove(id, 0);
                count = 0;
            }
        }
        gameScreenUI.getHUD().updateItemActorCount(id, count, consume);
    }

    public boolean isItemInBackpack(int id) {
        return questItems.containsKey(id);
    }

    public void collectScoreItem(int points, Sprite sprite) {
        addScore(points);
        gameScreenUI.getHUD().getTransporter().transport(sprite);
    }

    public void collectAmmoItem(int amount, Sprite sprite) {
        player.getShootingController().addAmmo(amount);
        gameScreenUI.getHUD().getTransporter().transport(sprite);
    }

    public void collectHPItem(int amount, Sprite sprite) {
        player.getHPController().heal(amount);
        gameScreenUI.getHUD().getTransporter().transport(sprite);
    }
}
