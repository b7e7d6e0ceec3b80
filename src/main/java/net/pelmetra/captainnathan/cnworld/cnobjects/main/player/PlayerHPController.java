/*
 * Holds the player's health points and health state, and applies healing and damage. damage
 * ignores hits unless the conditions below allow them. An allowed hit either subtracts points and
 * enters DAMAGED_PAIN, or sets health to zero and kills the player, and in both cases plays a
 * sound, updates the HUD and vibrates. The change flag set by setState stays set until resetState
 * clears it.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main.player;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.ui.game.GameScreenUI;

public class PlayerHPController {
    // Player components
    private GameScreenUI gameScreenUI;
    private Player player;
    private PlayerSounds sounds;
    // Player state
    private int healthPoints;
    private boolean isHealthStateChanged;

    private PlayerHealthState state;

    PlayerHPController(Player player, int healthPoints, PlayerSounds sounds) {
        this.player = player;
        this.sounds = sounds;
        this.healthPoints = healthPoints;
        this.isHealthStateChanged = false;
        this.state = PlayerHealthState.NORMAL;
    }

    void resetState() {
        isHealthStateChanged = false;
    }

    /**
     * The flag is raised only on an actual transition, so repeating the same state does not raise
     * it.
     */
    void setState(PlayerHealthState state) {
        if (this.state != state) {
            this.state = state;
            isHealthStateChanged = true;
        }
    }

    /**
     * Also pushes the current HP to the HUD; heal and damage both update the HUD, so this must be
     * called first.
     */
    public void setGameScreenUI(GameScreenUI gameScreenUI) {
        this.gameScreenUI = gameScreenUI;
        gameScreenUI.getHUD().updateHP(healthPoints);
    }

    /**
     * Dead players are skipped. Otherwise HP grows by the full amount with no upper limit applied
     * here, and the state is forced back to NORMAL, which ends any pain or dizzy state.
     */
    void heal(int amount) {
        if (!player.isAlive()) return;
        healthPoints += amount;
        gameScreenUI.getHUD().updateHP(healthPoints);
        setState(PlayerHealthState.NORMAL);
    }

    public void damage(int amount) {
        // Any state other than NORMAL, including dizzy and dead, blocks further damage, as do
        // drawing being disallowed, an active shield, shifting or the god-mode preference.
        if (state != PlayerHealthState.NORMAL
                || !player.isDrawingAllowed()
                || player.isShieldActive()
                || player.isShifting()
                || CNGame.getPrefs().getBoolean(PrefsKey.IsGodMode)) return;
        if (player.getStateController().getState() == PlayerStateController.PlayerState.SHOOTING)
            player.stopShooting();
        // Damage must be strictly less than the remaining HP to be survived. For example, 3 HP and
        // amount 2 leaves 1 HP in DAMAGED_PAIN, while 2 HP and amount 2 sets HP to 0 and kills the
        // player.
        if (healthPoints > amount) {
            player.setDamagedState();
            healthPoints -= amount;
            setState(PlayerHealthState.DAMAGED_PAIN);
        }
        else {
            healthPoints = 0;
            player.setDead(PlayerHealthState.DEAD_NORMAL);
        }
        CNGame.getMusicPlayer().playSound(sounds.getDamageSound());
        gameScreenUI.getHUD().updateHP(healthPoints);
        CNGame.vibrate(400);
    }

    public PlayerHealthState getState() {
        return state;
    }

    boolean isStateChanged() {
        return isHealthStateChanged;
    }

    public enum PlayerHealthState {
        NORMAL,
        DAMAGED_PAIN,
        DAMAGED_DIZZY,
        DEAD_NORMAL,
        DEAD_FALL,
        DEAD_DROWN
    }
}
