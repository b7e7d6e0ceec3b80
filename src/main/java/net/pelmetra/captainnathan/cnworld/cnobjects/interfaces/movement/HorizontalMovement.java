package net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.movement;

import com.badlogic.gdx.physics.box2d.Body;

/**
 * Walks left or right at a constant speed, turning on requests such as walls.
 */
public class HorizontalMovement implements MovementInterface {

    private float speed;
    private boolean isLookingLeft;
    private boolean isBlocked;

    /**
     * @param speed Speed in meters per second.
     */
    public HorizontalMovement(float speed) {
        this.speed = speed;
        isLookingLeft = false;
        isBlocked = false;
    }

    @Override
    public void move(Body body) {
        float velocityX = isBlocked ? 0 : (isLookingLeft ? -speed : speed);
        body.setLinearVelocity(velocityX, body.getLinearVelocity().y);
    }

    /**
     * Turns at once, even while blocked. Equal x turns right.
     */
    @Override
    public void moveToBody(Body body, Body targetBody) {
        isLookingLeft = targetBody.getWorldCenter().x < body.getWorldCenter().x;
    }

    /**
     * Turns at once, even while blocked. Within offset of the body's center the facing is kept.
     */
    @Override
    public void moveToBody(Body body, Body targetBody, float offset) {
        if (targetBody.getWorldCenter().x < body.getWorldCenter().x - offset) {
            isLookingLeft = true;
        } else if (targetBody.getWorldCenter().x > body.getWorldCenter().x + offset) {
            isLookingLeft = false;
        }
    }

    /**
     * Ignored while blocked.
     */
    @Override
    public void requestLeft() {
        if (!isBlocked) {
            isLookingLeft = true;
        }
    }

    /**
     * Ignored while blocked.
     */
    @Override
    public void requestRight() {
        if (!isBlocked) {
            isLookingLeft = false;
        }
    }

    @Override
    public void blockMovement() {
        isBlocked = true;
    }

    @Override
    public void unblockMovement() {
        isBlocked = false;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public boolean isLookingLeft() {
        return isLookingLeft;
    }
}
