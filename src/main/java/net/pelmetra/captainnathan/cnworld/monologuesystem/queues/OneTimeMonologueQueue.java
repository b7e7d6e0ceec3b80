/*
 * Gives the given monologues once, in array order, through one iterator made at construction. Once
 * the last one is given, hasNext stays false and the queue never restarts.
 */
package net.pelmetra.captainnathan.cnworld.monologuesystem.queues;

import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

import net.pelmetra.captainnathan.cnworld.monologuesystem.monologues.Monologue;

/**
 * Gives each monologue once, in order.
 */
public class OneTimeMonologueQueue implements MonologueQueue {
    private Iterator<Monologue> iterator;

    public OneTimeMonologueQueue(Array<Monologue> monologues) {
        iterator = monologues.iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Monologue next() {
        // Callers check hasNext first; past the end, the libGDX array iterator throws instead of
        // returning null.
        return iterator.next();
    }
}
