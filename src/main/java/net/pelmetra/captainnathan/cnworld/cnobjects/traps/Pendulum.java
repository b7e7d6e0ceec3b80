/*
 * Swings a cargo body on a revolute joint between the joint's limits and draws a chain of sprites
 * from the cargo up to the pivot. The constructor fixes the number of links and a rest point
 * directly below the anchor. step reverses the motor at each limit, and draw spaces the links
 * using the cargo's current position and that rest point. Contact with the player deals a fixed
 * amount of damage.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.traps;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.CNObject;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.DamagingPlayer;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Active;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Drawable;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;

public class Pendulum extends CNObject implements Active, Drawable, DamagingPlayer{
    public static final float PENDULUM_CARGO_SIZE = 128;
    private static final float PENDULUM_CHAIN_ELEMENT_SIZE = 64;
    private static final float PENDULUM_CHAIN_ELEMENT_HALF_SIZE = 32;

    private RevoluteJoint joint;
    private int damage;
    private Sprite cargoSprite;
    private Sprite chainSprite;
    private int chainElements;
    private float bottomXPoint;
    private float bottomYPoint;

    public Pendulum(Body body, RevoluteJoint joint, int damage, Sprite cargoSprite,
                    Sprite chainSprite, float length) {
        super(body);

        this.joint = joint;
        this.damage = damage;
        this.cargoSprite = cargoSprite;
        this.chainSprite = chainSprite;

        // Each link is 64 pixels and the count is truncated, so a length of 200 gives 3 links.
        this.chainElements = (int)(length/PENDULUM_CHAIN_ELEMENT_SIZE);
        // The rest point has the anchor's x and a y that lies length pixels below the anchor,
        // converted to world units by dividing by PTM.
        this.bottomXPoint = joint.getAnchorA().x;
        this.bottomYPoint = joint.getAnchorA().y - length/CNGame.PTM;
    }

    /********************************  LIBGDX METHODS  ********************************/

    @Override
    public void step(float deltaTime) {
        // The motor speed changes sign only at a limit, so between the limits the joint keeps its
        // last direction. The lower limit sets the speed to positive and the upper limit to
        // negative.
        if (joint.getJointAngle() <= joint.getLowerLimit()) {
            joint.setMotorSpeed(100f);
        } else if(joint.getJointAngle() >= joint.getUpperLimit()){
            joint.setMotorSpeed(-100f);
        }
    }

    /********************************  DAMAGING PLAYER INTERFACE METHOD  ********************************/

    @Override
    public void damagePlayer(Player player) {
        player.consequencesOfDamage();
        player.getHPController().damage(damage);
    }

    /********************************  DRAWABLE INTERFACE METHOD  ********************************/

    @Override
    public void draw(SpriteBatch batch, float deltaTime) {
        // Links are numbered from 1, so none sits on the cargo center, and the cargo is drawn
        // afterwards so it covers them.
        for(int i = 1; i <= chainElements; i++) {
            batch.draw(
                    chainSprite,
                    getChainElementX(i),
                    getChainElementY(i),
                    chainSprite.getWidth(),
                    chainSprite.getHeight());
        }

        // The cargo rotates around its center by the body angle in degrees, so it turns as it
        // swings.
        batch.draw(
                cargoSprite,
                getBody().getWorldCenter().x * CNGame.PTM - getHalfBodyWidth(),
                getBody().getWorldCenter().y * CNGame.PTM - getHalfBodyHeight(),
                getHalfBodyWidth(),
                getHalfBodyHeight(),
                getBodyWidth(),
                getBodyHeight(),
                1,
                1,
                (float) Math.toDegrees(getBody().getAngle()));
    }

    /********************************  CHAIN METHODS  ********************************/

    private float getChainElementX(int elementNumber) {
        // x moves in equal steps from the cargo center toward the anchor x and reaches it at the
        // last link. Subtracting the half size centers each 64-pixel link.
        float xScale = (bottomXPoint - getBody().getWorldCenter().x) * CNGame.PTM/chainElements;
        return getBody().getWorldCenter().x*CNGame.PTM + elementNumber*xScale - PENDULUM_CHAIN_ELEMENT_HALF_SIZE;
    }

    private float getChainElementY(int elementNumber) {
        // At rest the cargo sits at the bottom point, yScale is 0 and the links sit 64 pixels
        // apart above it. As the cargo swings up, the spacing shrinks to 64 minus yScale, and the
        // last link stays near the anchor height.
        float yScale = (getBody().getWorldCenter().y - bottomYPoint) * CNGame.PTM/chainElements;
        return getBody().getWorldCenter().y*CNGame.PTM +
                (PENDULUM_CHAIN_ELEMENT_SIZE - yScale)*elementNumber -
                PENDULUM_CHAIN_ELEMENT_HALF_SIZE;
    }

    /********************************  ACTIVE INTERFACE METHODS  ********************************/

    @Override
    public Rectangle getActiveZone() {
        return activeZone;
    }

    @Override
    public void setActive() {
        setBodyActive();
    }

    @Override
    public void setInactive() {
        setBodyInactive();
    }

    /********************************  RENDER ZONE  ********************************/

    @Override
    public Rectangle getRenderZone() {
        return renderZone;
    }
}
