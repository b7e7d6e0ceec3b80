/*
 * Draws one optional sprite centred on the actor's origin, tinted by the actor colour and faded by
 * the parent alpha, with the actor's scale and rotation applied about the image centre. The size
 * overrides keep the origin at the actor's centre, so the image stays centred when the actor is
 * resized.
 */
package net.pelmetra.captainnathan.ui.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class CNImageActor extends Actor {
    protected Sprite sprite;
    private float imageWidth;
    private float imageHeight;
    private float imageHalfWidth;
    private float imageHalfHeight;

    public CNImageActor(float width, float height) {
        setSize(width, height);
    }

    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
        // Without a reference dimension the sprite is stretched to the actor's current size, and
        // later resizes of the actor do not update it.
        updateImageSize(getWidth(), getHeight());
    }

    public void setSprite(Sprite sprite, float dimension) {
        this.sprite = sprite;
        // Scales each side of the sprite by the actor size over the reference dimension; e.g. a 64
        // wide sprite with dimension 128 in a 200 wide actor becomes 64 / 128 * 200 = 100 wide.
        sprite.setSize(getSpriteSize(sprite.getWidth(), dimension, getWidth()),
                       getSpriteSize(sprite.getHeight(), dimension, getHeight()));
        updateImageSize(sprite.getWidth(), sprite.getHeight());
    }

    private void updateImageSize(float width, float height) {
        imageWidth = width;
        imageHeight = height;
        imageHalfWidth = imageWidth / 2f;
        imageHalfHeight = imageHeight / 2f;
    }

    private float getSpriteSize(float spriteDimension, float dimension, float actorDimension) {
        return (spriteDimension / dimension) * actorDimension;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        setOrigin(width / 2f, height / 2f);
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        setOriginX(width / 2f);
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        setOriginY(height / 2f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (sprite != null) {
            Color color = getColor();
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            // Offsetting by the half sizes puts the image centre on the origin, and passing the
            // half sizes as the draw origin makes scale and rotation pivot there.
            batch.draw(sprite, getX() + getOriginX() - imageHalfWidth,
                    getY() + getOriginY() - imageHalfHeight, imageHalfWidth, imageHalfHeight, imageWidth,
                    imageHeight, getScaleX(), getScaleY(), getRotation());

            //Additionally reset alpha
            batch.setColor(color.r, color.g, color.b, 1f);
        }
    }
}
