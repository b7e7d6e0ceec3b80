/*
 * Draws an atlas animation at a position set by the caller, advancing its own clock by each
 * frame's delta.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;

import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Drawable;

/**
 * @class AnimationObject
 * @brief Simple implementation of Drawable interface for animation
 */
public class AnimationObject implements Drawable {
    private float posX, posY;
    private Rectangle renderZone;
    private Animation<TextureAtlas.AtlasRegion> animation;
    /**
     * Total elapsed time passed to getKeyFrame; whether the animation loops or holds its last
     * frame depends on the animation's play mode.
     */
    private float timer;

    public AnimationObject(Animation<TextureAtlas.AtlasRegion> animation) {
        this.animation = animation;
        timer = 0f;
    }

    public void setPosition(float posX, float posY) {
        this.posX = posX;
        this.posY = posY;
    }

    @Override
    public void draw(SpriteBatch batch, float deltaTime) {
        timer += deltaTime;
        TextureAtlas.AtlasRegion frame = animation.getKeyFrame(timer);
        // The frame is centered horizontally on posX, with its bottom edge at posY.
        batch.draw(frame, posX - frame.getRegionWidth() / 2f, posY);
    }

    @Override
    public Rectangle getRenderZone() {
        // Null until setRenderZone is called.
        return renderZone;
    }

    public void setRenderZone(Rectangle renderZone) {
        this.renderZone = renderZone;
    }
}
