/*
 * Source of monologues for the wrappers: hasNext says whether next may be called again.
 */
package net.pelmetra.captainnathan.cnworld.monologuesystem.queues;

import net.pelmetra.captainnathan.cnworld.monologuesystem.monologues.Monologue;

public interface MonologueQueue {
    boolean hasNext();
    Monologue next();
}
