/*
 * Tracks which single player ability is active, keyed by ability id, and switches between
 * abilities. The constructor builds one instance per id in an IntMap. setAbility deactivates the
 * current instance, activates the one for the new id and flags the change. update ticks the active
 * ability and falls back to the dummy id once it reports inactive. setGameScreenUI must be called
 * before setAbility, because setAbility always touches the HUD, and the change flag stays set
 * until resetState clears it.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main.player;

import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.Ability;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.AccelerationPlayerAbility;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.DoubleJumpPlayerAbility;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.DummyPlayerAbility;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.InvisibilityPlayerAbility;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.PlayerAbility;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.ScoreBoostPlayerAbility;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.ShieldPlayerAbility;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.SuperBulletsPlayerAbility;
import net.pelmetra.captainnathan.ui.game.GameScreenUI;

public class PlayerAbilityController {
    private GameScreenUI gameScreenUI;
    /**
     * Starts as a standalone dummy instance rather than the one stored in the map; the first
     * switch to another id deactivates this instance.
     */
    private PlayerAbility activePlayerAbility = new DummyPlayerAbility();
    private int state = Ability.ABILITY_ID_DUMMY;
    private IntMap<PlayerAbility> abilities;
    private boolean isStateChanged;

    PlayerAbilityController(Player player) {
        abilities = new IntMap<PlayerAbility>(7);
        abilities.put(Ability.ABILITY_ID_DUMMY, new DummyPlayerAbility());
        abilities.put(Ability.ABILITY_ID_SCORE_BOOST, new ScoreBoostPlayerAbility(player));
        abilities.put(Ability.ABILITY_ID_ACCELERATION, new AccelerationPlayerAbility(player));
        abilities.put(Ability.ABILITY_ID_DOUBLE_JUMP, new DoubleJumpPlayerAbility(player));
        abilities.put(Ability.ABILITY_ID_SHIELD, new ShieldPlayerAbility(player));
        abilities.put(Ability.ABILITY_ID_SUPER_BULLETS, new SuperBulletsPlayerAbility(player));
        abilities.put(Ability.ABILITY_ID_INVISIBILITY, new InvisibilityPlayerAbility(player));
    }

    public void setGameScreenUI(GameScreenUI gameScreenUI) {
        this.gameScreenUI = gameScreenUI;
    }

    /**
     * The id must be one of the seven put in the constructor, since IntMap.get returns null for
     * any other key. When the same id is requested again, the current ability is only activated
     * again; it is not deactivated and no change flag is set. For example, calling setAbility with
     * the shield id twice calls activate() on the shield a second time.
     */
    public void setAbility(int state) {
        if (this.state != state) {
            this.state = state;
            activePlayerAbility.deactivate();
            activePlayerAbility = abilities.get(this.state);
            activePlayerAbility.activate();
            isStateChanged = true;
        }
        else activePlayerAbility.activate();
        // Any real ability shows its timer on the HUD counter, while the dummy id hides the timer.
        if (state != Ability.ABILITY_ID_DUMMY) gameScreenUI.getHUD().showCounter(activePlayerAbility.getTimer());
        else gameScreenUI.getHUD().hideTimer();
    }

    void resetState() {
        isStateChanged = false;
    }

    /**
     * Once the ticked ability reports inactive, it is deactivated and the controller switches back
     * to the dummy id, which also hides the HUD timer.
     */
    void update(float delta) {
        activePlayerAbility.update(delta);
        if (!activePlayerAbility.isActive()) {
            activePlayerAbility.deactivate();
            setAbility(Ability.ABILITY_ID_DUMMY);
            gameScreenUI.getHUD().hideTimer();
        }
    }

    public int getState() {
        return state;
    }

    boolean isStateChanged() {
        return isStateChanged;
    }

    public PlayerAbility getActivePlayerAbility() {
        return activePlayerAbility;
    }
}
