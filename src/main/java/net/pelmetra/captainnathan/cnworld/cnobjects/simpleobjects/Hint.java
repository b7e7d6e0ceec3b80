/*
 * A world object that offers its monologue queue to the talking system while the queue holds
 * another monologue; player detection and starting to talk need no reaction here.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects;

import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.cnworld.cnobjects.CNObject;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.Talking;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.cnworld.monologuesystem.wrappers.MonologueQueueWrapper;

public class Hint extends CNObject implements Talking {

    private MonologueQueueWrapper monologueQueueWrapper;

    public Hint(Body hintBody, MonologueQueueWrapper monologueQueueWrapper) {
        super(hintBody);
        this.monologueQueueWrapper = monologueQueueWrapper;
    }

    @Override
    public void playerDetected(Player player) {
    }

    @Override
    public void playerLost() {
    }

    @Override
    public boolean isCanTalk() {
        // Becomes false once the wrapper has no next monologue, so an exhausted queue stops
        // further talk.
        return monologueQueueWrapper.hasNextMonologue();
    }

    @Override
    public MonologueQueueWrapper getMonologueQueueWrapper() {
        return monologueQueueWrapper;
    }

    @Override
    public void startTalking() {
    }
}
