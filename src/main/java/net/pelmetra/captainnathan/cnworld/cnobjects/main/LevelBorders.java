/*
 * Immutable holder for a level's four border coordinates, fixed at construction and read through
 * getters; the constructor takes left, right, top, bottom in that order and stores each value
 * exactly as passed.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main;

public class LevelBorders {

    private final float leftBorderX;
    private final float rightBorderX;
    private final float topBorderY;
    private final float bottomBorderY;

    public LevelBorders(float leftBorderX, float rightBorderX, float topBorderY, float bottomBorderY) {
        this.leftBorderX = leftBorderX;
        this.rightBorderX = rightBorderX;
        this.topBorderY = topBorderY;
        this.bottomBorderY = bottomBorderY;
    }

    public float getLeftBorderX() {
        return leftBorderX;
    }

    public float getRightBorderX() {
        return rightBorderX;
    }

    public float getTopBorderY() {
        return topBorderY;
    }

    public float getBottomBorderY() {
        return bottomBorderY;
    }
}
