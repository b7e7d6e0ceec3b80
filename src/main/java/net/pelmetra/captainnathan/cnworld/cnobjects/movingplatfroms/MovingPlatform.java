/*
 * Platform whose Box2D body slides to and fro along a prismatic joint driven by its motor.
 * isEnabled follows the Controllable switch and isActive follows the Active zone. setActive and
 * setInactive touch the motor only while the platform is enabled, and step reverses the motor at
 * the joint limits.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.movingplatfroms;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.utils.Timer;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.CNObject;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Active;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Controllable;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Drawable;
import net.pelmetra.captainnathan.cnworld.cnobjects.movingplatfroms.drawable.MovingPlatformDrawable;
import net.pelmetra.captainnathan.cnworld.tasks.SetTypeTask;

public class MovingPlatform extends CNObject implements Active, Drawable, Controllable {
    private PrismaticJoint prismaticJoint;
    private float speed;
    /**
     * Starts as the joint's motor setting, so a joint built with the motor on gives a platform
     * that is switched on from the start.
     */
    private boolean isEnabled;
    private boolean isActive;
    private MovingPlatformDrawable drawable;

    public MovingPlatform(Body body, PrismaticJoint prismaticJoint, float speed, MovingPlatformDrawable drawable) {
        super(body);
        this.prismaticJoint = prismaticJoint;
        this.speed = speed;
        this.drawable = drawable;
        isEnabled = prismaticJoint.isMotorEnabled();
        isActive = false;
    }

    public float getSpeed() {
        return speed;
    }

    // Drawable methods
    @Override
    public void draw(SpriteBatch batch, float frameDeltaTime) {
        drawable.draw(batch, this);
    }

    //Controllable methods
    @Override
    public void switchOn() {
        isEnabled = true;
        prismaticJoint.enableMotor(true);

        // Box2D does not allow a body's type to change while the world is stepping, so the change
        // is posted as a SetTypeTask on the libGDX Timer to run outside this call. A static body
        // stays put even with the motor on.
        Timer.instance().postTask(new SetTypeTask(getBody(), BodyDef.BodyType.DynamicBody));
    }

    @Override
    public void switchOff() {
        isEnabled = false;
        prismaticJoint.enableMotor(false);

        Timer.instance().postTask(new SetTypeTask(getBody(), BodyDef.BodyType.StaticBody));
    }

    // Active objects methods
    @Override
    public void step(float stepDeltaTime) {
        // Between the limits the speed is left as is, so the platform keeps its direction. With
        // speed 0.5, reaching the upper limit sets -0.5 until the lower limit sets 0.5 again.
        if (prismaticJoint.isMotorEnabled()) {
            if (prismaticJoint.getJointTranslation() <= prismaticJoint.getLowerLimit()) {
                prismaticJoint.setMotorSpeed(speed);
            } else if (prismaticJoint.getJointTranslation() >= prismaticJoint.getUpperLimit()) {
                prismaticJoint.setMotorSpeed(-speed);
            }
        }
    }

    @Override
    public Rectangle getActiveZone() {
        return activeZone;
    }

    @Override
    public void setActive() {
        // The isActive guard stops repeated calls from posting duplicate tasks; a switched-off
        // platform only records the flag.
        if (!isActive) {
            isActive = true;
            if (isEnabled) {
                prismaticJoint.enableMotor(true);
                Timer.instance().postTask(new SetTypeTask(getBody(), BodyDef.BodyType.DynamicBody));
            }
        }
    }

    @Override
    public void setInactive() {
        if (isActive) {
            isActive = false;
            if (isEnabled) {
                prismaticJoint.enableMotor(false);
                Timer.instance().postTask(new SetTypeTask(getBody(), BodyDef.BodyType.StaticBody));
            }
        }
    }

    @Override
    public Rectangle getRenderZone() {
        return renderZone;
    }

    @Override
    public void updateRenderZone() {
        // The body origin is the platform center in meters: multiplying by PTM gives pixels, and
        // subtracting the half sizes gives the bottom-left corner.
        renderZone.setPosition((getBody().getPosition().x * CNGame.PTM) - halfRenderZoneWidth,
                (getBody().getPosition().y * CNGame.PTM) - halfRenderZoneHeight);
    }
}
