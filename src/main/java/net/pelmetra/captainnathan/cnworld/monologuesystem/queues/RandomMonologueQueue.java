/*
 * Returns a random element of the array on every call, never running out, and resets it so it
 * restarts.
 */
package net.pelmetra.captainnathan.cnworld.monologuesystem.queues;

import com.badlogic.gdx.utils.Array;

import net.pelmetra.captainnathan.cnworld.monologuesystem.monologues.Monologue;

public class RandomMonologueQueue implements MonologueQueue {
    private Array<Monologue> monologues;

    public RandomMonologueQueue(Array<Monologue> monologues) {
        this.monologues = monologues;
    }

    @Override
    public boolean hasNext() {
        return true;
    }

    @Override
    public Monologue next() {
        // Picks with replacement, so the same monologue can come twice in a row.
        Monologue monologue = monologues.random();
        monologue.reset();
        return monologue;
    }
}
