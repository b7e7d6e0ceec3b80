package net.pelmetra.captainnathan.sound;

/**
 * Sound abstraction used by game entities.
 */
public interface CNSound {

    /**
     * Default is a no-op, so an implementation that does not override play() stays silent.
     */
    default void play() {
        // do nothing
    }
}
