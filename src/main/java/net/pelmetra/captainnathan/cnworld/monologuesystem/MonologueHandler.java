/*
 * Shows monologues from one queue wrapper at a time. setMonologueQueueWrapper picks the wrapper,
 * and showMonologue plays the sound and starts the next monologue only if the wrapper has one.
 * update advances it until the wrapper reports it is no longer active, and draw renders only while
 * active. A wrapper must be set before showMonologue is called.
 */
package net.pelmetra.captainnathan.cnworld.monologuesystem;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.monologuesystem.wrappers.MonologueQueueWrapper;

public class MonologueHandler {
    private MonologueQueueWrapper currentWrapper;
    private Sound monologueSound;

    private boolean isActive;

    public MonologueHandler(Sound monologueSound) {
        this.monologueSound = monologueSound;
        isActive = false;
    }

    public void restart() {
        isActive = false;
        currentWrapper = null;
    }

    public void setMonologueQueueWrapper(MonologueQueueWrapper monologueQueueWrapper) {
        // isActive is left unchanged here, so a monologue that was already showing makes update
        // and draw carry on with the new wrapper.
        if (currentWrapper != null)
            currentWrapper.stopCurrentMonologue();

        currentWrapper = monologueQueueWrapper;
    }

    public void showMonologue() {
        if (currentWrapper.hasNextMonologue()) {
            CNGame.getMusicPlayer().playSound(monologueSound);
            currentWrapper.startNextMonologue();
            isActive = true;
        }
    }

    public void update(float deltaTime) {
        //Update monologue
        if (isActive) {
            currentWrapper.update(deltaTime);
            isActive = currentWrapper.isActive();
        }
    }

    public void draw(SpriteBatch batch) {
        if (isActive)
            currentWrapper.draw(batch);
    }
}
