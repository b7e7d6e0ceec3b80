/*
 * Contract for a monologue: update advances its time, draw places it over a Box2D body, and queues
 * and wrappers poll isMonologueOver, reset and the lock methods.
 */
package net.pelmetra.captainnathan.cnworld.monologuesystem.monologues;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;

public interface Monologue {
    void update(float deltaTime);
    void draw(SpriteBatch spriteBatch, Body body, float height);
    boolean isFinishLevel();
    void setIsFinishLevel(boolean isFinishLevel);
    boolean isMonologueOver();
    boolean isLocked();
    void tryToUnlock();
    void reset();

    static final float MONOLOGUE_FRAME_DURATION = 2.3f;
}
