/*
 * Plays a TextureAtlas animation over a background bubble placed above a Box2D body. update only
 * adds up elapsed time, and both draw and isMonologueOver ask the Animation whether that time is
 * past its end, so drawing stops exactly when the monologue is reported over. reset rewinds the
 * timer for replay, and locking is not supported.
 */
package net.pelmetra.captainnathan.cnworld.monologuesystem.monologues;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.CNGame;

public class MonologueAnimation implements Monologue {
    private Sprite backgroundSprite;
    private Animation<TextureAtlas.AtlasRegion> monologueAnimation;
    private float timer;
    private float halfBackgroundWidth;
    private float halfBackgroundHeight;
    private boolean isFinishLevel;

    public MonologueAnimation(Sprite backgroundSprite, Animation<TextureAtlas.AtlasRegion> monologueAnimation) {
        this.backgroundSprite = backgroundSprite;
        this.monologueAnimation = monologueAnimation;
        // Half sizes are cached at construction, so later changes to the background sprite's size
        // do not move the bubble.
        halfBackgroundWidth = backgroundSprite.getWidth() / 2f;
        halfBackgroundHeight = backgroundSprite.getHeight() / 2f;
        isFinishLevel = false;
        timer = 0;
    }

    @Override
    public void update(float deltaTime) {
        timer += deltaTime;
    }

    @Override
    public void draw(SpriteBatch spriteBatch, Body body, float height) {
        if(!monologueAnimation.isAnimationFinished(timer)) {
            // The bubble's bottom-left corner sits half its width left of the body's centre
            // (scaled by CNGame.PTM) and height units above it, so the bubble is centred
            // horizontally on the body.
            spriteBatch.draw(backgroundSprite,
                    body.getWorldCenter().x * CNGame.PTM - halfBackgroundWidth,
                    body.getWorldCenter().y * CNGame.PTM + height,
                    backgroundSprite.getWidth(), backgroundSprite.getHeight());

            TextureAtlas.AtlasRegion textureRegion = monologueAnimation.getKeyFrame(timer);
            float halfMonologueWidth = textureRegion.getRegionWidth() / 2f;
            // getRegionHeight() / 2 is integer division, so odd heights truncate: a 100-high
            // background and a 41-high frame give 50 - 20 = 30, which puts the frame about halfway
            // up the bubble.
            float distFromTopToMonologue = halfBackgroundHeight - (textureRegion.getRegionHeight() / 2);
            spriteBatch.draw(textureRegion,
                    body.getWorldCenter().x * CNGame.PTM - halfMonologueWidth,
                    body.getWorldCenter().y * CNGame.PTM + height + distFromTopToMonologue);
        }
    }

    @Override
    public boolean isFinishLevel() {
        return isFinishLevel;
    }

    @Override
    public void setIsFinishLevel(boolean isFinishLevel) {
        this.isFinishLevel = isFinishLevel;
    }

    @Override
    public boolean isMonologueOver() {
        return monologueAnimation.isAnimationFinished(timer);
    }

    @Override
    public void reset() {
        timer = 0;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void tryToUnlock() {}
}
