/*
 * A world object that, when triggered, points the MonologueHandler at its own monologue queue and
 * shows it.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects;

import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.cnworld.cnobjects.CNObject;
import net.pelmetra.captainnathan.cnworld.monologuesystem.MonologueHandler;
import net.pelmetra.captainnathan.cnworld.monologuesystem.wrappers.MonologueQueueWrapper;

public class PlayerMonologue extends CNObject {

    private MonologueQueueWrapper monologueQueueWrapper;
    private MonologueHandler monologueHandler;

    public PlayerMonologue(Body body, MonologueQueueWrapper monologueQueueWrapper, MonologueHandler monologueHandler) {
        super(body);
        this.monologueQueueWrapper = monologueQueueWrapper;
        this.monologueHandler = monologueHandler;
    }

    public void startMonologue() {
        // The queue is set first, so showMonologue works on this object's queue rather than
        // whichever one the handler held before.
        monologueHandler.setMonologueQueueWrapper(monologueQueueWrapper);
        monologueHandler.showMonologue();
    }
}
