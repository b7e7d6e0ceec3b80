/*
 * Draws a moving platform as two tiles side by side, following its physics body each frame. The
 * platform's bottom-left corner is worked out from the body's centre in pixels, and both sprites
 * are drawn at that height.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.movingplatfroms.drawable;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.movingplatfroms.MovingPlatform;

public class DoubleMovingPlatformDrawable implements MovingPlatformDrawable {

    private Sprite leftTile;
    private Sprite rightTile;

    public DoubleMovingPlatformDrawable(Sprite leftTile, Sprite rightTile) {
        this.leftTile = leftTile;
        this.rightTile = rightTile;
    }

    @Override
    public void draw(SpriteBatch batch, MovingPlatform movingPlatform) {
        // Multiplying the centre by PTM turns metres into pixels, and subtracting the half body
        // size gives the corner, because batch.draw places a sprite by its lower-left point.
        float platformX = movingPlatform.getBody().getWorldCenter().x * CNGame.PTM - movingPlatform.getHalfBodyWidth();
        float platformY = movingPlatform.getBody().getWorldCenter().y * CNGame.PTM - movingPlatform.getHalfBodyHeight();

        batch.draw(leftTile, platformX, platformY);
        batch.draw(rightTile, platformX + CNGame.TILE_SIZE, platformY);
    }
}
