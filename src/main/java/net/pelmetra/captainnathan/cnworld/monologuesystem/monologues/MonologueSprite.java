/*
 * Shows a fixed sprite inside a background bubble above a Box2D body for MONOLOGUE_FRAME_DURATION
 * of accumulated update time. update only advances the timer, draw and isMonologueOver compare
 * that timer to the duration, and reset rewinds it for replay.
 */
package net.pelmetra.captainnathan.cnworld.monologuesystem.monologues;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.CNGame;

public class MonologueSprite implements Monologue {
    private Sprite backgroundSprite;
    private Sprite monologueSprite;
    private float timer;
    private float halfBackgroundWidth;
    private float halfMonologueWidth;
    private float yCoefficient;
    /**
     * Never assigned in the constructor, so it starts false until setIsFinishLevel is called.
     */
    private boolean isFinishLevel;

    public MonologueSprite(Sprite backgoundSprite, Sprite monologueSprite) {
        this.backgroundSprite = backgoundSprite;
        this.monologueSprite = monologueSprite;
        halfBackgroundWidth = backgoundSprite.getWidth() / 2f;
        halfMonologueWidth = monologueSprite.getWidth() / 2f;
        // Vertical offset that centres the text sprite in the bubble: a 100-high background and a
        // 40-high sprite give 50 - 20 = 30.
        yCoefficient = backgoundSprite.getHeight() / 2f - monologueSprite.getHeight() / 2f;
        timer = 0;
    }

    @Override
    public void update(float deltaTime) {
        timer += deltaTime;
    }

    @Override
    public void draw(SpriteBatch spriteBatch, Body body, float height) {
        // Draws while the timer is below the duration; at exactly 2.3 nothing is drawn, yet
        // isMonologueOver, which uses a strict greater-than, still returns false.
        if(timer < MONOLOGUE_FRAME_DURATION) {
            spriteBatch.draw(backgroundSprite,
                    body.getWorldCenter().x * CNGame.PTM - halfBackgroundWidth,
                    body.getWorldCenter().y * CNGame.PTM + height,
                    backgroundSprite.getWidth(), backgroundSprite.getHeight());
            spriteBatch.draw(monologueSprite,
                    body.getWorldCenter().x * CNGame.PTM - halfMonologueWidth,
                    body.getWorldCenter().y * CNGame.PTM + height + yCoefficient,
                    monologueSprite.getWidth(), monologueSprite.getHeight());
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
        return timer > MONOLOGUE_FRAME_DURATION;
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
