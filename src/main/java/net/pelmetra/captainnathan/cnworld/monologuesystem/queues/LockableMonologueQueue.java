/*
 * Walks monologues in order but holds on a locked one, replaying it until it unlocks. The
 * constructor takes the first element at once, so the array must not be empty.
 */
package net.pelmetra.captainnathan.cnworld.monologuesystem.queues;

import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

import net.pelmetra.captainnathan.cnworld.monologuesystem.monologues.Monologue;

public class LockableMonologueQueue implements MonologueQueue {
    private Iterator<Monologue> iterator;
    private Monologue currentMonologue;

    public LockableMonologueQueue(Array<Monologue> monologues) {
        iterator = monologues.iterator();
        currentMonologue = iterator.next();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext() || currentMonologue.isLocked();
    }

    @Override
    public Monologue next() {
        // Unlock is tried first. An unlocked current with more left advances; otherwise it is
        // reset and returned again. So the first element is returned only if it stays locked or is
        // alone.
        currentMonologue.tryToUnlock();

        if (!currentMonologue.isLocked() && iterator.hasNext()) {
            currentMonologue = iterator.next();
        } else {
            currentMonologue.reset();
        }

        return currentMonologue;
    }
}
