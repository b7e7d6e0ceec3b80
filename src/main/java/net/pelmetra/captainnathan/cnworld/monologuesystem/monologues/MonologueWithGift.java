/*
 * Wraps another monologue and collects an AwardItem once it ends. Drawing is delegated, but the
 * over state comes from the collected flag, so callers see it end one update after the inner
 * monologue does.
 */
package net.pelmetra.captainnathan.cnworld.monologuesystem.monologues;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.wrapper.AwardItem;

public class MonologueWithGift implements Monologue {
    private boolean isFinishLevel;
    private AwardItem awardItem;
    private boolean isGiftCollected;
    private Monologue monologue;

    public MonologueWithGift(Monologue monologue, AwardItem awardItem) {
        this.monologue = monologue;
        this.awardItem = awardItem;
        isGiftCollected = false;
    }

    @Override
    public void update(float deltaTime) {
        monologue.update(deltaTime);
        // Collect runs on every update in which the inner monologue is over; callers that stop
        // updating once isMonologueOver is true reach it once.
        if(monologue.isMonologueOver()) {
            awardItem.collect();
            isGiftCollected = true;
        }
    }

    @Override
    public void draw(SpriteBatch spriteBatch, Body body, float height) {
        monologue.draw(spriteBatch, body, height);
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
        return isGiftCollected;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void tryToUnlock() {

    }

    /**
     * Leaves isGiftCollected and the inner monologue as they are, so once collected this stays
     * over.
     */
    @Override
    public void reset() {

    }
}
