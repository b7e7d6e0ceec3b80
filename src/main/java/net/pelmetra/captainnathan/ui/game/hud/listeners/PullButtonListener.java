/*
 * Handles the pull button, which toggles a sliding joint between the player and a box. If a joint
 * already exists, the tap interrupts pulling. If not, and the player can pull, the box is turned
 * to the nearest right angle. A prismatic joint is then created from one shared definition,
 * anchored on the side of the player that faces the box, and handed to the player with that side.
 */
package net.pelmetra.captainnathan.ui.game.hud.listeners;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.Box;
import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;
import net.pelmetra.captainnathan.ui.game.GameScreenUI;

public class PullButtonListener extends AbstractInputListener {

    private GameScreenUI gameScreenUI;

    private PrismaticJointDef jointDef;

    public PullButtonListener(GameScreenUI gameScreenUI) {
        this.gameScreenUI = gameScreenUI;
        // One definition is reused for every pull. The joint slides along body A's local y axis,
        // limited to plus or minus one eighth of a box size, and only the bodies, anchors and
        // reference angle change per tap.
        jointDef = new PrismaticJointDef();
        jointDef.localAxisA.set(0f, 1f);
        jointDef.enableLimit = true;
        jointDef.lowerTranslation = -Box.BOX_ONE_EIGHTH_SIZE_PTM;
        jointDef.upperTranslation = Box.BOX_ONE_EIGHTH_SIZE_PTM;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (!allowAction(x, y))
            return;

        if (gameScreenUI.getCNWorld().getPlayer().isBoxJointCreated()) {
            // Interrupt
            gameScreenUI.getCNWorld().getPlayer().interruptPullingState();
        } else {
            // Pull
            if (gameScreenUI.getCNWorld().getPlayer().isCanPull()) {
                jointDef.bodyB = gameScreenUI.getCNWorld().getPlayer().getBoxToPull().getBody();
                // Snap the box angle to the nearest multiple of 90 degrees
                float boxAngle = jointDef.bodyB.getAngle();
                float angleSign = Math.signum(boxAngle);
                float absBoxAngle = Math.abs(boxAngle);
                // Rounds the box angle to the nearest multiple of HALF_PI while keeping its sign.
                // For example, 1.0 rad has remainder 1.0, which is at least π/4 (about 0.785), so
                // it snaps up to π/2. An angle of −0.3 rad has remainder 0.3 and snaps to 0.
                float remainder = absBoxAngle % MathUtils.HALF_PI;
                float snappedAngle;
                if (remainder < MathUtils.HALF_PI / 2) {
                    snappedAngle = angleSign * (absBoxAngle - remainder);
                } else {
                    snappedAngle = angleSign * (absBoxAngle - remainder + MathUtils.HALF_PI);
                }
                // The box is turned before the joint is created so its actual angle already
                // matches the reference angle given to the joint.
                jointDef.bodyB.setTransform(jointDef.bodyB.getPosition(), snappedAngle);
                jointDef.bodyA = gameScreenUI.getCNWorld().getPlayer().getBody();
                boolean onTheRight = false;
                // When the player's centre lies to the right of the box, the player's anchor goes
                // to negative local x, the side facing the box. Otherwise it mirrors to positive
                // x. The box's anchor is always its origin.
                if (gameScreenUI.getCNWorld().getPlayer().getBody().getWorldCenter().x >
                        gameScreenUI.getCNWorld().getPlayer().getBoxToPull().getBody().getWorldCenter().x) {
                    onTheRight = true;
                    jointDef.localAnchorB.set(0F, 0f);
                    jointDef.localAnchorA.set(-0.46249998f, -0.17500001f);
                } else {
                    jointDef.localAnchorB.set(0F, 0f);
                    jointDef.localAnchorA.set(0.46249998f, -0.17500001f);
                }
                jointDef.referenceAngle = snappedAngle;
                // createJoint is given a PrismaticJointDef, so the joint it returns can be cast to
                // PrismaticJoint. The side flag travels with it.
                gameScreenUI.getCNWorld().getPlayer().setPulling(
                        (PrismaticJoint) gameScreenUI.getCNWorld().getBox2DWorld().createJoint(jointDef),
                        onTheRight
                );
            }
        }
    }
}
