/*
 * Hands out monologues in array order forever, starting again at the first after the last, and
 * resets each one before returning it so it plays from the beginning.
 */
package net.pelmetra.captainnathan.cnworld.monologuesystem.queues;

import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

import net.pelmetra.captainnathan.cnworld.monologuesystem.monologues.Monologue;
import net.pelmetra.captainnathan.utils.CNException;

public class LoopMonologueQueue implements MonologueQueue {
    private Iterator<Monologue> iterator;
    private Array<Monologue> monologues;

    public LoopMonologueQueue(Array<Monologue> monologues) {
        this.monologues = monologues;
        iterator = this.monologues.iterator();
    }

    @Override
    public boolean hasNext() {
        return true;
    }

    @Override
    public Monologue next() throws CNException {
        if(iterator.hasNext()) return getMonologue();
        else {
            // A fresh iterator restarts the cycle; if even that has nothing, the array is empty
            // and CNException is thrown, so hasNext returning true does not guarantee that next
            // succeeds.
            iterator = monologues.iterator();
            if(iterator.hasNext()) return getMonologue();
            else throw new CNException("Monologue array is empty");
        }
    }

    private Monologue getMonologue() {
        Monologue monologue = iterator.next();
        monologue.reset();
        return monologue;
    }
}
