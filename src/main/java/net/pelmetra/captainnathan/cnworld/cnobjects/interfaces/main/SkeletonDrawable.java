package net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main;

import com.badlogic.gdx.math.Rectangle;
import com.esotericsoftware.spine.Skeleton;

/**
 * Object drawn as a Spine skeleton while its render zone is in the camera view.
 */
public interface SkeletonDrawable {

    void updateSkeleton(float delta);

    Skeleton getSkeleton();

    /**
     * Zone tested against the camera view before drawing.
     */
    Rectangle getRenderZone();

    /**
     * Moves the render zone with the object. Static objects keep their zone.
     */
    default void updateRenderZone() {}

    /**
     * Blends animation changes. Called before each update in the view.
     */
    default void enableMixing() {}

    /**
     * Switches animations at once. Called before each forced update out of the view.
     */
    default void disableMixing() {}

    /**
     * If true, the skeleton keeps updating out of the view, so its animation events still fire.
     */
    default boolean isForceSkeletonUpdate() {
        return false;
    }
}
