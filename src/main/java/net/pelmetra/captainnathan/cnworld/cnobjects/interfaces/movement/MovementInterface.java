package net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.movement;

import com.badlogic.gdx.physics.box2d.Body;

/**
 * Horizontal movement and facing of an inhabitant.
 */
public interface MovementInterface {

    /**
     * Sets the horizontal velocity of the body for one step. The vertical velocity is kept.
     */
    void move(Body body);

    /**
     * Turns to face the target body.
     */
    void moveToBody(Body body, Body targetBody);

    /**
     * Turns to face the target body unless it is within offset meters of the body's center.
     */
    void moveToBody(Body body, Body targetBody, float offset);

    /**
     * Asks to turn left. Called from collision callbacks, so the body is not touched here.
     */
    void requestLeft();

    /**
     * Asks to turn right. Called from collision callbacks, so the body is not touched here.
     */
    void requestRight();

    /**
     * Stops the horizontal movement until {@link #unblockMovement()}.
     */
    void blockMovement();

    void unblockMovement();

    /**
     * Returns the speed in meters per second.
     */
    float getSpeed();

    void setSpeed(float speed);

    boolean isLookingLeft();
}
