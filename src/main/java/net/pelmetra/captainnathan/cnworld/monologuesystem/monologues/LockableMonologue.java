/*
 * Shows one of two monologues, chosen by the live lock state of a NormalLockableInterface. That
 * state is read again on every update, draw and over check, so an unlock takes effect on the next
 * call. Lock queries and unlock attempts go straight to the lockable, which is how
 * LockableMonologueQueue drives this monologue.
 */
package net.pelmetra.captainnathan.cnworld.monologuesystem.monologues;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.lockable.NormalLockableInterface;

public class LockableMonologue implements Monologue {
    private Monologue unlockedMonologue;
    private Monologue keyIconMonologue;
    private NormalLockableInterface lockable;
    /**
     * Kept on this wrapper only; the two inner monologues keep their own flags and are never told
     * about it.
     */
    private boolean isFinishLevel;

    public LockableMonologue(Monologue unlockedMonologue, MonologueSprite keyIconMonologue, NormalLockableInterface lockable) {
        this.unlockedMonologue = unlockedMonologue;
        this.lockable = lockable;
        this.keyIconMonologue = keyIconMonologue;
        isFinishLevel = false;
    }

    @Override
    public void update(float deltaTime) {
        // When unlocked this plays unlockedMonologue, and when locked it plays keyIconMonologue.
        if(!lockable.isLocked()) unlockedMonologue.update(deltaTime);
        else keyIconMonologue.update(deltaTime);
    }

    @Override
    public void draw(SpriteBatch spriteBatch, Body body, float height) {
        if(!lockable.isLocked()) unlockedMonologue.draw(spriteBatch, body, height);
        else keyIconMonologue.draw(spriteBatch, body, height);
    }

    @Override
    public boolean isMonologueOver() {
        if(!lockable.isLocked()) return unlockedMonologue.isMonologueOver();
        else return keyIconMonologue.isMonologueOver();
    }

    @Override
    public void setIsFinishLevel(boolean isFinishLevel) {
        this.isFinishLevel = isFinishLevel;
    }

    @Override
    public boolean isFinishLevel() {
        return isFinishLevel;
    }

    @Override
    public boolean isLocked() {
        return lockable.isLocked();
    }

    @Override
    public void tryToUnlock() {
        lockable.tryToUnlock();
    }

    @Override
    public void reset() {
        // Only the key icon is rewound; the unlocked monologue is not reset here, so it keeps
        // whatever timer it has reached.
        keyIconMonologue.reset();
    }
}
