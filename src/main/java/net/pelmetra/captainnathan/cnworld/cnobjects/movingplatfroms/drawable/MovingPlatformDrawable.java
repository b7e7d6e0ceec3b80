/*
 * Shared contract for the tile layouts that render a MovingPlatform into a SpriteBatch from the
 * position of the platform's body.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.movingplatfroms.drawable;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.pelmetra.captainnathan.cnworld.cnobjects.movingplatfroms.MovingPlatform;

public interface MovingPlatformDrawable {

    void draw(SpriteBatch batch, MovingPlatform movingPlatform);

}
