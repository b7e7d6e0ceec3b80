package net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.lockable;

import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.cnworld.monologuesystem.MonologueHandler;
import net.pelmetra.captainnathan.cnworld.monologuesystem.wrappers.MonologueQueueWrapper;

/**
 * Lock opened by a key item, which shows the monologue of the key needed while it stays locked.
 */
public class LockableInterfaceWithMonologue extends NormalLockableInterface {

    private MonologueHandler monologueHandler;
    private MonologueQueueWrapper monologueQueueWrapper;

    public LockableInterfaceWithMonologue(int keyId, MonologueHandler monologueHandler, Player player, boolean isKeyOneTime) {
        super(keyId, player, isKeyOneTime);
        this.monologueHandler = monologueHandler;
    }

    /**
     * Sets the wrapper of the key monologue. It must be set before the first unlock attempt.
     */
    public void setMonologueQueueWrapper(MonologueQueueWrapper monologueQueueWrapper) {
        this.monologueQueueWrapper = monologueQueueWrapper;
    }

    /**
     * Shows the key monologue if the lock stays closed, unless it is already showing.
     */
    @Override
    public void tryToUnlock() {
        super.tryToUnlock();
        if (isLocked() && !monologueQueueWrapper.isActive()) {
            monologueHandler.setMonologueQueueWrapper(monologueQueueWrapper);
            monologueHandler.showMonologue();
        }
    }
}
