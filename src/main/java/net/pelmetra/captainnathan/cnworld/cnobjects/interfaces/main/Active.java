package net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main;

import com.badlogic.gdx.math.Rectangle;

/**
 * Object stepped by the world controller while its active zone is in the camera view.
 */
public interface Active {

    /**
     * One fixed world step.
     */
    void step(float deltaTime);

    /**
     * Zone tested against the camera view to decide whether the object is stepped.
     */
    Rectangle getActiveZone();

    /**
     * Moves the active zone with the object. Static objects keep their zone.
     */
    default void updateActiveZone() {}

    /**
     * Called each step while the active zone is in the view.
     */
    default void setActive() {}

    /**
     * Called each step while the active zone is out of the view and the object is not force-stepped.
     */
    default void setInactive() {}

    /**
     * If true, the object keeps stepping while out of the view.
     */
    default boolean isForceStep() {
        return false;
    }
}
