/*
 * Follows the player's body with an OrthographicCamera, working in pixels (Box2D meters times
 * CNGame.PTM). X aims at the player plus a lead offset that drifts toward ±105 on the facing side
 * (or to 1 while climbing) and moves at most 2 pixels per call; Y eases toward a target kept clear
 * of the level edges and speeds up when far behind. Each new position is clamped to the level
 * borders, and zoom grows from 0.8 to 1. setViewZone and initializeForNewLevel must run before
 * updatePositionAndZoom, since the clamps and player reads depend on them.
 */
package net.pelmetra.captainnathan.cnworld;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.LevelBorders;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;

public class CNWorldCamera extends OrthographicCamera {

    /** Constants */
    private static final float ALLOWED_DIFF_FOR_CAMERA_POS = 1;
    private static final float MIN_ZOOM = 1;
    /**
     * Once zoom reaches this, updateZoom snaps it to MIN_ZOOM instead of taking ever smaller
     * steps.
     */
    private static final float MIN_ZOOM_TO_STOP = 0.999f;
    /**
     * Starting zoom for a level; below 1 the camera shows less than the full viewport.
     */
    private static final float MAX_ZOOM = 0.8f;
    private static final float ZOOM_BASE_COEFFICIENT = 0.1f;
    private static final float CAMERA_X_OFFSET_FROM_ORIGIN = 105;
    private static final float CAMERA_X_OFFSET_FROM_ORIGIN_STEP = 2;
    private static final float MAX_CAMERA_X_OFFSET_FROM_TARGET = 64;
    private static final float MAX_CAMERA_VELOCITY_X = 2;
    private static final float MAX_CAMERA_VELOCITY_Y = 20;
    private static final float MAX_CAMERA_VELOCITY_Y_UP_IDLE_OR_CLIMBING = 60;
    private static final float MAX_CAMERA_VELOCITY_Y_DOWN_IDLE_OR_CLIMBING = 40;
    private static final float MAX_CAMERA_Y_OFFSET_DOWN = 281;
    private static final float MAX_CAMERA_Y_OFFSET_UP = 355;
    private static final float MAX_Y_DISTANCE_COEFFICIENT = 0.999999f;
    private static final float MAX_ADDITIONAL_VELOCITY_Y = 100;

    /** References */
    private Player player;
    private LevelBorders borders;
    /**
     * Visible area in pixels, sized in setViewZone and moved in setPosition; isRectangleInViewZone
     * tests against it.
     */
    private final Rectangle viewZone = new Rectangle();

    /** Variables */
    private float cameraOffsetOriginX;

    /** Interpolations */
    private final Interpolation posXInterpolation = Interpolation.circleOut;
    private final Interpolation posYInterpolation = Interpolation.circleIn;
    private final Interpolation posYAdditionalInterpolation = Interpolation.linear;
    private final Interpolation zoomInterpolation = Interpolation.circleIn;

    /** Halves of the zone sizes */
    private float viewportHalfWidth, viewportHalfHeight;
    /**
     * Three quarters of the half height; the player's Y target is kept at least this far from the
     * top and bottom borders.
     */
    private float viewportHeightForPlayerPosY;

    public CNWorldCamera() {
        cameraOffsetOriginX = 0;
    }

    public void initializeForNewLevel(Player player, LevelBorders borders) {
        this.player = player;
        this.borders = borders;
        cameraOffsetOriginX = player.isLookingToTheLeft() ?
                -CAMERA_X_OFFSET_FROM_ORIGIN : CAMERA_X_OFFSET_FROM_ORIGIN;
        setPosition(getPlayerPosX() + cameraOffsetOriginX, getPlayerPosY());
        zoom = MAX_ZOOM;
    }

    void updatePositionAndZoom() {
        setPosition(calculatePosX(), calculatePosY());
        updateZoom();
    }

    /**
     * The step is roundPositive(circleOut(min(1, gap/64)) * 2): a 32-pixel gap gives
     * circleOut(0.5) ≈ 0.866, and 1.73 rounds to 2, while a 2-pixel gap gives 0.496, which rounds
     * to 0, so the camera can rest a couple of pixels short of its target.
     */
    private float calculatePosX() {
        cameraOffsetOriginX += calculateCameraOffsetFromOriginStepX();

        float targetX = getPlayerPosX() + cameraOffsetOriginX;
        float currentX = position.x;
        float diffX = targetX - currentX;
        float diffAbsX = Math.abs(diffX);

        if (diffAbsX < ALLOWED_DIFF_FOR_CAMERA_POS) {
            return currentX;
        }

        float stepX = calculateStepByX(Math.min(1, diffAbsX / MAX_CAMERA_X_OFFSET_FROM_TARGET));

        // If the camera still trails the target by more than 64 pixels after the step, it jumps to
        // exactly 64 away, so the lag is at most 64 before border clamping.
        if (diffX < 0) {
            float leftX = currentX - stepX;
            float diffFromTarget = leftX - targetX;
            return (diffFromTarget > MAX_CAMERA_X_OFFSET_FROM_TARGET) ? targetX + MAX_CAMERA_X_OFFSET_FROM_TARGET : leftX;
        } else {
            float rightX = currentX + stepX;
            float diffFromTarget = targetX - rightX;
            return (diffFromTarget > MAX_CAMERA_X_OFFSET_FROM_TARGET) ? targetX - MAX_CAMERA_X_OFFSET_FROM_TARGET : rightX;
        }

    }

    private float calculateStepByX(float ratio) {
        return MathUtils.roundPositive(posXInterpolation.apply(ratio) * MAX_CAMERA_VELOCITY_X);
    }

    /**
     * The offset starts at ±105 and only moves in steps of 2, so it stays odd and lands exactly on
     * 1 while climbing, or on ±105 otherwise, instead of oscillating around them.
     */
    private float calculateCameraOffsetFromOriginStepX() {
        if (player.isClimbing()) {
            if (cameraOffsetOriginX < 1) {
                return CAMERA_X_OFFSET_FROM_ORIGIN_STEP;
            } else if (cameraOffsetOriginX > 1) {
                return -CAMERA_X_OFFSET_FROM_ORIGIN_STEP;
            }
        } else {
            if (player.isLookingToTheLeft()) {
                if (cameraOffsetOriginX > -CAMERA_X_OFFSET_FROM_ORIGIN) {
                    return -CAMERA_X_OFFSET_FROM_ORIGIN_STEP;
                }
            } else if (cameraOffsetOriginX < CAMERA_X_OFFSET_FROM_ORIGIN) {
                return CAMERA_X_OFFSET_FROM_ORIGIN_STEP;
            }
        }

        return 0;
    }

    private float calculatePosY() {
        float currentY = position.y;
        float diffY = restrictPlayerPosYByBorders(getPlayerPosY()) - currentY;
        float diffAbsY = Math.abs(diffY);

        if (diffAbsY < ALLOWED_DIFF_FOR_CAMERA_POS) {
            return currentY;
        }

        // Zero vertical speed or climbing raises the per-call cap from 20 to 40 going down and 60
        // going up.
        boolean isPlayerIdleOrClimbing = MathUtils.isZero(player.getBody().getLinearVelocity().y) || player.isClimbing();

        if (diffY < 0) {
            // A target 140.5 pixels below gives ratio 0.5 and circleIn(0.5) ≈ 0.134, so about 2.7
            // pixels per call while the body moves vertically, or 5.4 when idle.
            float distanceCoefficient = diffAbsY / MAX_CAMERA_Y_OFFSET_DOWN;
            float maxStepY = isPlayerIdleOrClimbing ? MAX_CAMERA_VELOCITY_Y_DOWN_IDLE_OR_CLIMBING : MAX_CAMERA_VELOCITY_Y;
            float stepY =
                    calculateStepY(maxStepY, distanceCoefficient) +
                            calculateAdditionalStepY(distanceCoefficient);
            return currentY - stepY;
        } else {
            float distanceCoefficient = diffAbsY / MAX_CAMERA_Y_OFFSET_UP;
            float maxStepY = isPlayerIdleOrClimbing ? MAX_CAMERA_VELOCITY_Y_UP_IDLE_OR_CLIMBING : MAX_CAMERA_VELOCITY_Y;
            float stepY =
                    calculateStepY(maxStepY, distanceCoefficient) +
                            calculateAdditionalStepY(distanceCoefficient);
            return currentY + stepY;
        }
    }

    /**
     * Clamps the target to bottom + viewportHeightForPlayerPosY and top −
     * viewportHeightForPlayerPosY; the camera itself is clamped again in setPosition.
     */
    private float restrictPlayerPosYByBorders(float posY) {
        if (posY - viewportHeightForPlayerPosY < borders.getBottomBorderY()) {
            posY = borders.getBottomBorderY() + viewportHeightForPlayerPosY;
        } else if (posY + viewportHeightForPlayerPosY > borders.getTopBorderY()) {
            posY = borders.getTopBorderY() - viewportHeightForPlayerPosY;
        }
        return posY;
    }

    private float calculateStepY(float maxStep, float ratio) {
        ratio = Math.min(1, ratio);
        return maxStep * posYInterpolation.apply(ratio);
    }

    /**
     * Adds speed only once the gap exceeds the full distance (281 down, 355 up): a gap of 1.5
     * times that adds about 50 pixels, and twice that or more adds about 100.
     */
    private float calculateAdditionalStepY(float ratio) {
        float result = 0;
        if (ratio > MAX_Y_DISTANCE_COEFFICIENT) {
            ratio = (ratio - MAX_Y_DISTANCE_COEFFICIENT) / MAX_Y_DISTANCE_COEFFICIENT;
            ratio = Math.min(MAX_Y_DISTANCE_COEFFICIENT, ratio);
            result = posYAdditionalInterpolation.apply(ratio) * MAX_ADDITIONAL_VELOCITY_Y;
        }
        return result;
    }

    private void updateZoom() {
        if (zoom >= MIN_ZOOM) {
            return;
        } else if (zoom >= MIN_ZOOM_TO_STOP) {
            zoom = MIN_ZOOM;
            return;
        }

        // From 0.8 the first step is circleIn(0.2) × 0.1 ≈ 0.002; steps shrink as zoom nears 1,
        // and the 0.999 snap ends the approach.
        float diffRatio = 1 - zoom/MIN_ZOOM;

        float zoomStep = zoomInterpolation.apply(diffRatio) * ZOOM_BASE_COEFFICIENT;

        zoom += zoomStep;
    }

    /**
     * Clamping uses the half sizes from setViewZone, which zoom does not scale here; viewZone's
     * corner follows the clamped centre.
     */
    private void setPosition(float x, float y) {
        x = restrictCameraPosXByHorizontalBorders(x);
        y = restrictCameraPosYByVerticalBorders(y);
        position.set(x, y, 0);
        viewZone.setPosition(x - viewportHalfWidth, y - viewportHalfHeight);
    }
    private float restrictCameraPosXByHorizontalBorders(float cameraPosX) {
        // When the level is narrower than the viewport the left border wins because it is checked
        // first, and likewise the bottom border wins vertically.
        if (cameraPosX - viewportHalfWidth < borders.getLeftBorderX()) {
            cameraPosX = borders.getLeftBorderX() + viewportHalfWidth;
        } else if (cameraPosX + viewportHalfWidth > borders.getRightBorderX()) {
            cameraPosX = borders.getRightBorderX() - viewportHalfWidth;
        }
        return cameraPosX;
    }

    private float restrictCameraPosYByVerticalBorders(float cameraPosY) {
        if (cameraPosY - viewportHalfHeight < borders.getBottomBorderY()) {
            cameraPosY = borders.getBottomBorderY() + viewportHalfHeight;
        } else if (cameraPosY + viewportHalfHeight > borders.getTopBorderY()) {
            cameraPosY = borders.getTopBorderY() - viewportHalfHeight;
        }
        return cameraPosY;
    }

    /**
     * For example, 1280×720 gives half sizes of 640 and 360 and a player margin of 270.
     */
    public void setViewZone(float width, float height) {
        viewportHalfWidth = width / 2;
        viewportHalfHeight = height / 2;
        viewportHeightForPlayerPosY = viewportHalfHeight * 0.75f;
        viewZone.setSize(width, height);
    }

    /**
     * Rectangle.overlaps uses strict comparisons, so a rectangle that only touches the edge does
     * not count as visible.
     */
    public boolean isRectangleInViewZone(Rectangle rectangle) {
        return viewZone.overlaps(rectangle);
    }

    // Box2D meters to pixels:
    private float getPlayerPosX() {
        return player.getBody().getWorldCenter().x * CNGame.PTM;
    }

    private float getPlayerPosY() {
        return player.getBody().getWorldCenter().y * CNGame.PTM;
    }

}
