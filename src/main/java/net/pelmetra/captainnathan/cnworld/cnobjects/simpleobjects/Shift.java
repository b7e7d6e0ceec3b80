/*
 * Read-only marker attached to a body, holding a direction flag and the x coordinate to shift to,
 * both fixed at construction with no setters.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects;

import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.cnworld.cnobjects.CNObject;

public class Shift extends CNObject {

    private boolean isLeft;
    private float coordinateToShiftX;

    public Shift(Body shiftBody, boolean isLeft, float coordinateToShiftX) {
        super(shiftBody);
        this.isLeft = isLeft;
        this.coordinateToShiftX = coordinateToShiftX;
    }

    public float getCoordinateToShiftX() {
        return coordinateToShiftX;
    }

    public boolean isLeft() {
        return isLeft;
    }
}
