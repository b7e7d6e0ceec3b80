package net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

/**
 * Object drawn with a sprite batch while its render zone is in the camera view.
 */
public interface Drawable {

    void draw(SpriteBatch batch, float deltaTime);

    /**
     * Zone tested against the camera view before drawing.
     */
    Rectangle getRenderZone();

    /**
     * Moves the render zone with the object. Static objects keep their zone.
     */
    default void updateRenderZone() {}
}
