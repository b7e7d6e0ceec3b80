package net.pelmetra.captainnathan.cnworld.monologuesystem.wrappers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface MonologueQueueWrapper {
    void startNextMonologue();
    void update(float deltaTime);
    void draw(SpriteBatch spriteBatch);
    boolean hasNextMonologue();
    boolean isActive();
    void stopCurrentMonologue();
}
