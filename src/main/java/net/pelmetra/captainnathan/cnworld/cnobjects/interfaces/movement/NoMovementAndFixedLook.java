/*
 * Movement that holds a body still horizontally and reports a facing fixed at construction. Every
 * turn, block and speed request is ignored, so the facing never changes and the speed is always
 * zero.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.movement;

import com.badlogic.gdx.physics.box2d.Body;

/**
 * Stands still and always looks the same way.
 */
public class NoMovementAndFixedLook implements MovementInterface {

    private final boolean isLookingLeft;

    public NoMovementAndFixedLook(boolean isLookingLeft) {
        this.isLookingLeft = isLookingLeft;
    }

    @Override
    public void move(Body body) {
        // Only the x velocity is zeroed; the y velocity is kept, so gravity still acts on the
        // body.
        body.setLinearVelocity(0, body.getLinearVelocity().y);
    }

    @Override
    public void moveToBody(Body body, Body targetBody) {}

    @Override
    public void moveToBody(Body body, Body targetBody, float offset) {}

    @Override
    public void requestLeft() {}

    @Override
    public void requestRight() {}

    @Override
    public void blockMovement() {}

    @Override
    public void unblockMovement() {}

    @Override
    public float getSpeed() {
        return 0;
    }

    @Override
    public void setSpeed(float speed) {}

    @Override
    public boolean isLookingLeft() {
        return isLookingLeft;
    }
}
