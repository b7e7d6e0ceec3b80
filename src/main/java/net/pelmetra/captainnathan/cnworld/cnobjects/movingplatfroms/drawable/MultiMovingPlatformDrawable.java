/*
 * Draws a moving platform of any length as a left end tile, then a run of identical centre tiles,
 * then a right end tile. The row starts from the body's bottom-left corner in pixels.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.movingplatfroms.drawable;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.movingplatfroms.MovingPlatform;

public class MultiMovingPlatformDrawable implements MovingPlatformDrawable {

    private Sprite leftTile;
    private Sprite centerTile;
    private Sprite rightTile;
    /**
     * Number of middle tiles. With 0 the two end tiles touch, and the drawn width is always
     * (centerTileCount + 2) tiles.
     */
    private int centerTileCount;

    public MultiMovingPlatformDrawable(Sprite leftTile, Sprite centerTile, Sprite rightTile, int centerTileCount) {
        this.leftTile = leftTile;
        this.centerTile = centerTile;
        this.rightTile = rightTile;
        this.centerTileCount = centerTileCount;
    }

    @Override
    public void draw(SpriteBatch batch, MovingPlatform movingPlatform) {
        float platformX = movingPlatform.getBody().getWorldCenter().x * CNGame.PTM - movingPlatform.getHalfBodyWidth();
        float platformY = movingPlatform.getBody().getWorldCenter().y * CNGame.PTM - movingPlatform.getHalfBodyHeight();

        batch.draw(leftTile, platformX, platformY);
        platformX += CNGame.TILE_SIZE;

        // The x cursor moves one TILE_SIZE after each tile. With TILE_SIZE 64 and three centre
        // tiles, the centre tiles land at 64, 128 and 192, and the right tile at 256.
        for (int i = 0; i < centerTileCount; i++) {
            batch.draw(centerTile, platformX, platformY);
            platformX += CNGame.TILE_SIZE;
        }

        batch.draw(rightTile, platformX, platformY);
    }
}
