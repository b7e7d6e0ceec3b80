package net.pelmetra.captainnathan.cnworld.cnobjects.interfaces;

import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.cnworld.monologuesystem.wrappers.MonologueQueueWrapper;

/**
 * Object the Player can talk to. Its monologues come from its {@link MonologueQueueWrapper}.
 */
public interface Talking {

    /**
     * Called when the Player comes close enough to talk.
     */
    void playerDetected(Player player);

    /**
     * Called when the Player goes away or the talk ends.
     */
    void playerLost();

    /**
     * Returns true while monologues remain.
     */
    boolean isCanTalk();

    MonologueQueueWrapper getMonologueQueueWrapper();

    /**
     * Called when the next monologue starts.
     */
    void startTalking();
}
