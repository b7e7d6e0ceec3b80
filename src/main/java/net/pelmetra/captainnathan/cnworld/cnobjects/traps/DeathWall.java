/*
 * Moves a body between a colliding attack state and a no-collision sleep state, damaging the
 * player and drawing its animation only while attacking. step runs the cycle with one timer that
 * counts up during an attack and down during sleep, so each phase lasts about attackTime. switchOn
 * and switchOff override the cycle, and setInfiniteAttack freezes whatever mode is current. Each
 * mode change swaps the filter on the body's first fixture.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.traps;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.CNObject;
import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.BodyData;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.DamagingPlayer;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Active;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Controllable;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Drawable;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;

public class DeathWall extends CNObject implements Active, Drawable, Controllable, DamagingPlayer{
    private Animation<TextureAtlas.AtlasRegion> animation;
    private float animationTimer;
    private float attackTime;
    private float timer;
    private int damage;
    private boolean isAttacks;
    private boolean isInfiniteAttack;
    private boolean isEnabled;
    private Filter disabledFilter;
    private Filter enabledFilter;

    public DeathWall(Body body, Animation<TextureAtlas.AtlasRegion> animation, float attackTime, int damage) {
        super(body);

        this.animation = animation;
        this.attackTime = attackTime;
        this.damage = damage;

        this.isAttacks = false;
        this.isEnabled = true;

        // The sleep filter uses the no-collision category and mask, and the attack filter uses the
        // attack-sensor category with the death-wall mask.
        disabledFilter = new Filter();
        disabledFilter.categoryBits = BodyData.CATEGORY_NO_COLLISIONS;
        disabledFilter.maskBits = BodyData.MASK_NO_COLLISIONS;

        enabledFilter = new Filter();
        enabledFilter.categoryBits = BodyData.CATEGORY_ATTACK_SENSOR;
        enabledFilter.maskBits = BodyData.MASK_DEATH_WALL;
    }

    /********************************  LIBGDX METHOD  *******************************/

    @Override
    public void step(float deltaTime) {
        // Example with attackTime 2: the wall starts asleep with timer 0, and the first step
        // drives the timer below 0, which starts an attack. The timer then climbs past 2 and the
        // wall sleeps, then it falls back below 0. The timer is never reset between phases, so any
        // overshoot carries into the next one.
        if(isEnabled && !isInfiniteAttack) {
            if (isAttacks) {
                timer += deltaTime;
                if (timer > attackTime) {
                    sleepMode();
                }
            } else {
                timer -= deltaTime;
                if (timer < 0) {
                    attackMode();
                }
            }
        }
    }

    /**
     * After this, step no longer changes the mode, so the wall attacks forever only if it is
     * attacking now or switchOn is called.
     */
    public void setInfiniteAttack() {
        this.isInfiniteAttack = true;
    }

    /********************************  MODES  ********************************/

    private void attackMode() {
        // Only the first fixture gets the filter, so any other fixtures keep their collision
        // settings.
        getBody().getFixtureList().first().setFilterData(enabledFilter);
        isAttacks = true;
    }

    private void sleepMode() {
        getBody().getFixtureList().first().setFilterData(disabledFilter);
        isAttacks = false;
    }

    /********************************  DAMAGING PLAYER INTERFACE METHOD  *******************************/

    @Override
    public void damagePlayer(Player player) {
        player.consequencesOfDamage();
        player.getHPController().damage(damage);
    }

    /********************************  DRAWABLE INTERFACE METHOD  ********************************/

    @Override
    public void draw(SpriteBatch batch, float deltaTime) {
        if(isAttacks) {
            batch.draw(
                    animation.getKeyFrame(animationTimer),
                    getBody().getWorldCenter().x * CNGame.PTM - getHalfBodyWidth(),
                    getBody().getWorldCenter().y * CNGame.PTM - getHalfBodyHeight());

            // animationTimer advances only while attacking and is never reset, so each attack
            // continues the animation where the last one stopped.
            animationTimer += deltaTime;
        }
    }

    /********************************  CONTROLLABLE INTERFACE METHODS  ********************************/

    @Override
    public void switchOn() {
        isEnabled = true;
        // The attack starts at once, and a timer of 0 gives it the full attackTime before step
        // puts the wall to sleep.
        attackMode();
        timer = 0;
    }

    @Override
    public void switchOff() {
        // With isEnabled false, step stops running the cycle, so the wall stays asleep until
        // switchOn.
        isEnabled = false;
        timer = attackTime;
        sleepMode();
    }

    /********************************  GETTERS  ********************************/

    public int getDamage() {
        return damage;
    }

    @Override
    public Rectangle getActiveZone() {
        return activeZone;
    }

    @Override
    public Rectangle getRenderZone() {
        return renderZone;
    }
}
