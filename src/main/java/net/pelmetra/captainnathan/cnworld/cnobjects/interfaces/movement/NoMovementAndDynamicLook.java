package net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.movement;

/**
 * Stands still and turns to face a target. Walls don't turn it.
 */
public class NoMovementAndDynamicLook extends HorizontalMovement {

    public NoMovementAndDynamicLook() {
        super(0);
    }

    @Override
    public void requestLeft() {}

    @Override
    public void requestRight() {}

    @Override
    public void setSpeed(float speed) {}
}
