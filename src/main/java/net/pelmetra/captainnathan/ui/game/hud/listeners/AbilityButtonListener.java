/*
 * Handles a tap on a HUD ability button. If the stored count for that ability is above zero and
 * the player is alive, it activates the ability, writes the lowered count back and updates the
 * button. A zero count removes the button. The first successful use also asks the platform layer
 * to unlock an achievement.
 */
package net.pelmetra.captainnathan.ui.game.hud.listeners;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;
import net.pelmetra.captainnathan.ui.elements.ItemActor;
import net.pelmetra.captainnathan.ui.game.GameScreenUI;

public class AbilityButtonListener extends AbstractInputListener {

    /**
     * The flag is static, so it is shared by all instances. The achievement call is made at most
     * once while the class is loaded, whichever ability button triggers it.
     */
    private static boolean checkAchievement = true;

    private int abilityID;

    private ItemActor itemActor;
    private GameScreenUI gameScreenUI;

    public AbilityButtonListener(ItemActor itemActor, int abilityID,
                                 GameScreenUI gameScreenUI, Sound tapSound) {
        super(tapSound);
        this.itemActor = itemActor;
        this.abilityID = abilityID;
        this.gameScreenUI = gameScreenUI;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (!allowAction(x, y))
            return;

        // The count is read fresh from the user result on each tap, not cached, so it matches what
        // setAbilityCount stored last time.
        int count = CNGame.getUserResult().getAbilityCount(abilityID);
        if (count > 0 &&
                gameScreenUI.getCNWorld().getPlayer().isAlive()) {
            gameScreenUI.getCNWorld().getPlayer().getAbilityController().setAbility(abilityID);

            count--;
            CNGame.getResultUpdater().setAbilityCount(abilityID, count);
            // When the last charge is used, the button actor leaves the HUD. Otherwise its
            // displayed number drops by one, for example from 3 to 2.
            if (count == 0) {
                itemActor.remove();
            } else {
                itemActor.setCount(count);
            }

            if (checkAchievement) {
                CNGame.getAndroid().getAchievementsHandler().unlockFirstAbilityAchievement();
                checkAchievement = false;
            }
        }
    }
}
