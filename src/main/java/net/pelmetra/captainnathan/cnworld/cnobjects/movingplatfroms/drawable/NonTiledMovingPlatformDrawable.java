/*
 * Draws a moving platform as one sprite centred on its body's world centre, no matter how wide the
 * body is.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.movingplatfroms.drawable;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.movingplatfroms.MovingPlatform;

public class NonTiledMovingPlatformDrawable implements MovingPlatformDrawable {

    private Sprite sprite;

    /**
     * The half sizes are computed once at construction. draw subtracts them from the centre in
     * pixels to get the sprite's lower-left corner.
     */
    private float halfSpriteWidth;
    private float halfSpriteHeight;

    public NonTiledMovingPlatformDrawable(Sprite sprite) {
        this.sprite = sprite;

        halfSpriteWidth = sprite.getWidth() / 2f;
        halfSpriteHeight = sprite.getHeight() / 2f;
    }

    @Override
    public void draw(SpriteBatch batch, MovingPlatform movingPlatform) {
        batch.draw(sprite, movingPlatform.getBody().getWorldCenter().x * CNGame.PTM - halfSpriteWidth,
                movingPlatform.getBody().getWorldCenter().y * CNGame.PTM - halfSpriteHeight);
    }
}
