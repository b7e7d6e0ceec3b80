/*
 * Manages the player's ammo and spawns player bullets through a BulletHandler. isCanShoot reports
 * whether a shot may begin. shoot, which PlayerAnimationStateListener calls on the shot animation
 * event, creates a bullet at the edge of the body on the facing side, at a fixed height offset,
 * using the player's damage and speed. Ammo drops by one per shot unless infinite ammo or super
 * bullets are on, and super bullets also change the sprite and the damage. setBulletHandler,
 * setSprites and setGameScreenUI must be called before shooting.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main.player;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.Filter;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.BodyData;
import net.pelmetra.captainnathan.cnworld.cnobjects.bullet.BulletHandler;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.PlayerStateController.PlayerState;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.ui.game.GameScreenUI;

public class PlayerShootingController {
    // Player components
    private GameScreenUI gameScreenUI;
    private Player player;
    private BulletHandler bulletHandler;
    private PlayerSounds sounds;
    // Player ammo
    private int ammo;
    private Sprite currentSprite;
    private Sprite normalSprite;
    private Sprite superSprite;
    private Filter bulletFilter;
    private float shotLevel;
    // Effects
    private boolean isSuperBulletsEffectActive;

    PlayerShootingController(int ammo, float height, Player player, PlayerSounds sounds) {
        this.ammo = ammo;
        // shotLevel is the bullet's vertical offset from the body's center in physics units: the
        // height is divided by CNGame.PTM and half the body height is subtracted. For instance, if
        // PTM were 100 and the height 80, with a half height of 0.5 the offset would be 0.3.
        this.shotLevel = height / CNGame.PTM - Player.PLAYER_BODY_HALF_HEIGHT_PTM;
        this.player = player;
        this.sounds = sounds;
        // Creating filter
        this.bulletFilter = new Filter();
        bulletFilter.categoryBits = BodyData.CATEGORY_PLAYER_BULLET;
        bulletFilter.maskBits = BodyData.MASK_PLAYER_BULLET;
        this.isSuperBulletsEffectActive = false;
    }

    public void setBulletHandler(BulletHandler bulletHandler) {
        this.bulletHandler = bulletHandler;
    }

    public void setSprites(Sprite normalSprite, Sprite superSprite) {
        this.normalSprite = normalSprite;
        this.superSprite = superSprite;
        this.currentSprite = normalSprite;
    }

    void setGameScreenUI(GameScreenUI gameScreenUI) {
        this.gameScreenUI = gameScreenUI;
        gameScreenUI.getHUD().updateAmmo(ammo);
    }

    /**
     * Super bullets allow shooting with zero ammo. A shot may only begin from IDLE or MOVEMENT, so
     * not while already shooting, climbing, jumping, falling, pushing or pulling.
     */
    boolean isCanShoot() {
        return player.isAlive()
                && (ammo > 0 || isSuperBulletsEffectActive)
                && !player.isShifting()
                && (player.getStateController().getState() == PlayerState.IDLE || player.getStateController().getState() == PlayerState.MOVEMENT);
    }

    public void shoot() {
        // Only aliveness is checked again here; the ammo and state conditions are in isCanShoot.
        if (player.isAlive()) {
            int damage = (isSuperBulletsEffectActive) ? player.getSuperBulletsDamage() : player.getBulletDamage();
            float bulletVelocity = player.getBulletVelocity();

            // The spawn x is moved half the body width toward the facing side, so the bullet
            // starts at the body's edge rather than at its center.
            if (player.isLookingToTheLeft()) {
                bulletHandler.createBullet(
                        currentSprite,
                        damage,
                        bulletFilter,
                        player.getBody().getWorldCenter().x - Player.PLAYER_BODY_HALF_WIDTH_PTM,
                        player.getBody().getWorldCenter().y + shotLevel,
                        CNGame.DIRECTION_LEFT,
                        bulletVelocity,
                        CNGame.BULLET_LIFE_TIME
                );
            }
            else {
                bulletHandler.createBullet(
                        currentSprite,
                        damage,
                        bulletFilter,
                        player.getBody().getWorldCenter().x + Player.PLAYER_BODY_HALF_WIDTH_PTM,
                        player.getBody().getWorldCenter().y + shotLevel,
                        CNGame.DIRECTION_RIGHT,
                        bulletVelocity,
                        CNGame.BULLET_LIFE_TIME
                );
            }

            // No lower bound is enforced on ammo here; the ammo above zero condition is in
            // isCanShoot.
            if (!(CNGame.getPrefs().getBoolean(PrefsKey.IsAmmoInfinite)) && !isSuperBulletsEffectActive) decreaseAmmo(1);
            CNGame.getMusicPlayer().playSound(sounds.getShootSound());
        }
    }

    private void decreaseAmmo(int amount) {
        ammo -= amount;
        gameScreenUI.getHUD().updateAmmo(ammo);
    }

    public int getAmmo() {
        return ammo;
    }

    public void addAmmo(int amount) {
        ammo += amount;
        gameScreenUI.getHUD().updateAmmo(ammo);
    }

    /**
     * Switches the bullet sprite, and the flag changes both the damage source used in shoot and
     * whether a shot costs ammo.
     */
    public void activateSuperBullets() {
        currentSprite = superSprite;
        isSuperBulletsEffectActive = true;
    }

    public void deactivateSuperBullets() {
        currentSprite = normalSprite;
        isSuperBulletsEffectActive = false;
    }
}
