/*
 * Fires enemy bullets from this trap's body through a BulletHandler, in one of two modes set by
 * setConnectedToButton. Wired to a button, it shoots on a cooldown while switched on and ignores
 * the player. Otherwise it shoots only while the sensor callbacks report a visible player, and it
 * plays the detection sound each time that player is seen again. step drives both modes and
 * advances one cooldown timer, which shot resets. playerDetected must run before step reads the
 * player, and playerLost clears it.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.traps;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.CNObject;
import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.BodyData;
import net.pelmetra.captainnathan.cnworld.cnobjects.bullet.BulletHandler;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.SensorInterface;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Active;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Controllable;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;

public class Cannon extends CNObject implements Active, Controllable, SensorInterface{
    private Sprite bulletSprite;
    private int damage;
    private Sound detectedSound;
    private int shootDirection;
    private float bulletSpawnTime;
    private float bulletLifeTime;
    /**
     * Seconds since the last bullet. It starts equal to the cooldown, so the first call to shot
     * fires at once.
     */
    private float lastBulletSpawnTime;
    private boolean isEnabled;
    private boolean isConnectedToButton;
    private boolean isPlayerDetected;
    private boolean isPlayerInvisible;
    private Player player;
    private Filter bulletFilter;
    private BulletHandler bulletHandler;

    public Cannon(Body body, Sprite bulletSprite, int damage, int shootDirection,
                  float bulletSpawnTime, float bulletLifeTime, BulletHandler bulletHandler) {
        super(body);

        this.bulletSprite = bulletSprite;
        this.damage = damage;
        this.shootDirection = shootDirection;
        this.bulletSpawnTime = bulletSpawnTime;
        this.bulletLifeTime = bulletLifeTime;
        this.lastBulletSpawnTime = bulletSpawnTime;
        this.isEnabled = true;
        this.bulletHandler = bulletHandler;

        // One filter, in the enemy-bullet category with its mask, is built once and the same
        // instance is passed for every bullet this cannon creates.
        bulletFilter = new Filter();
        bulletFilter.categoryBits = BodyData.CATEGORY_ENEMY_BULLET;
        bulletFilter.maskBits = BodyData.MASK_ENEMY_BULLET;
    }

    /********************************  LIBGDX METHOD  *******************************/

    @Override
    public void step(float deltaTime) {
        // Button mode skips every player check, so only isEnabled, set by switchOn and switchOff,
        // decides whether it fires.
        if(isConnectedToButton) {
            if (isEnabled) {
                shot();
            }
        } else {
            if (isPlayerDetected) {
                // This reacts only to a change in invisibility. The sound plays when the player
                // turns visible again, not when they turn invisible, and the cached flag is
                // refreshed so the sound plays once per change.
                if(isPlayerInvisible != player.isInvisibilityActive()) {
                    if(!player.isInvisibilityActive()) {
                        CNGame.getMusicPlayer().playSound(detectedSound);
                    }

                    isPlayerInvisible = player.isInvisibilityActive();
                }

                if(!isPlayerInvisible) {
                    shot();
                }
            }
        }

        // The timer runs every frame, even when nothing fires, so a cannon idle for longer than
        // the cooldown fires on the first frame the player is seen. For example, with a cooldown
        // of 1.0 and frames of 0.25, a shot resets the timer to 0 and this line makes it 0.25. The
        // checks then see 0.25, 0.5 and 0.75, and the next shot fires on the frame that sees 1.0.
        lastBulletSpawnTime += deltaTime;
    }

    /********************************  ACTIVE INTERFACE METHOD  ********************************/

    private void shot() {
        // The bullet spawns at the body's world center, moves in shootDirection at the global
        // enemy bullet speed and lives for bulletLifeTime.
        if (lastBulletSpawnTime >= bulletSpawnTime) {
            bulletHandler.createBullet(
                    bulletSprite,
                    damage,
                    bulletFilter,
                    getBody().getWorldCenter().x,
                    getBody().getWorldCenter().y,
                    shootDirection,
                    CNGame.ENEMY_BULLET_VELOCITY,
                    bulletLifeTime);

            lastBulletSpawnTime = 0;
        }
    }

    @Override
    public void switchOn() {
        isEnabled = true;
    }

    @Override
    public void switchOff() {
        isEnabled = false;
    }

    @Override
    public Rectangle getActiveZone() {
        return activeZone;
    }

    /********************************  SENSOR INTERFACE METHOD  ********************************/

    @Override
    public void playerDetected(Player player) {
        this.player = player;
        this.isPlayerDetected = true;
        // Invisibility is cached here so step can detect later changes, and a player who arrives
        // invisible triggers no sound.
        this.isPlayerInvisible = player.isInvisibilityActive();

        if(!isPlayerInvisible) {
            CNGame.getMusicPlayer().playSound(detectedSound);
        }

        this.player = player;
        this.isPlayerDetected = true;
    }

    @Override
    public void playerLost() {
        isPlayerDetected = false;
        player = null;
    }

    @Override
    public boolean isPlayerDetected() {
        // This reports false while the player is invisible, even though the sensor still holds the
        // player.
        return isPlayerDetected && !isPlayerInvisible;
    }

    /********************************  SETTERS  *******************************/

    public void setConnectedToButton(boolean isConnectedToButton) {
        this.isConnectedToButton = isConnectedToButton;
    }

    public void setDetectedSound(Sound detectedSound) {
        this.detectedSound = detectedSound;
    }
}
