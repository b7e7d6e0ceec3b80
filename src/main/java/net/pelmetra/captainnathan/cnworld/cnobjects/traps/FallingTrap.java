/*
 * Holds a body in place until it is switched on once, then lets it fall, and it hurts the player
 * only after that. switchOn posts a libGDX Timer task that makes the body dynamic and plays the
 * sound. isWasActivated blocks a second trigger and gates damage. After a hit, or on deactivate,
 * the body data is marked inactive.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.traps;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Timer;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.CNObject;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.DamagingPlayer;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Controllable;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Drawable;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.cnworld.tasks.SetTypeTask;

public class FallingTrap extends CNObject implements Drawable, DamagingPlayer, Controllable{
    private Sprite sprite;
    private int damage;
    private boolean isWasActivated;
    private Sound sound;

    public FallingTrap(Body body, Sprite sprite, int damage, Sound sound) {
        super(body);
        this.sprite = sprite;
        this.damage = damage;
        this.sound = sound;
        isWasActivated = false;
    }

    /**
     * This also sets isWasActivated, so a later switchOn does nothing.
     */
    public void deactivate() {
        setBodyDataInactive();
        isWasActivated = true;
    }

    /********************************  LIBGDX METHOD  *******************************/

    @Override
    public void draw(SpriteBatch batch, float deltaTime) {
        // The body's world center is converted to pixels with PTM and offset by half the body size
        // to get the sprite's lower-left corner.
        batch.draw(
                sprite,
                getBody().getWorldCenter().x * CNGame.PTM - getHalfBodyWidth(),
                getBody().getWorldCenter().y * CNGame.PTM - getHalfBodyHeight(),
                sprite.getWidth(),
                sprite.getHeight());
    }

    /********************************  CONTROLLABLE INTERFACE METHODS  ********************************/

    @Override
    public void switchOn() {
        if(!isWasActivated) {
            isWasActivated = true;
            // do a delay for a falling
            Timer.instance().postTask(new SetTypeTask(this.getBody(), BodyDef.BodyType.DynamicBody));

            CNGame.getMusicPlayer().playSound(sound);
        }
    }

    /**
     * This is empty, so a fall that has started cannot be undone.
     */
    @Override
    public void switchOff() {

    }

    /********************************  DAMAGING PLAYER INTERFACE METHOD  ********************************/

    @Override
    public void damagePlayer(Player player) {
        // An untriggered trap is harmless, and after a hit its body data is set inactive.
        if(isWasActivated) {
            player.consequencesOfDamage();
            player.getHPController().damage(damage);
            setBodyDataInactive();
        }
    }

    /********************************  OVERRIDING METHODS  ********************************/

    @Override
    public Rectangle getRenderZone() {
        return renderZone;
    }

    @Override
    public void updateRenderZone() {
        // The render zone follows the body origin from getPosition, converted to pixels and
        // centered by the half render-zone sizes, while draw uses the world center.
        renderZone.setPosition(super.getBody().getPosition().x * CNGame.PTM - halfRenderZoneWidth,
                super.getBody().getPosition().y * CNGame.PTM - halfRenderZoneHeight);
    }
}
