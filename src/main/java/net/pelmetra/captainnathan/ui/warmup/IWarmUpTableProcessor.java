/*
 * Contract for running a warm-up pass over UI tables.
 */
package net.pelmetra.captainnathan.ui.warmup;

public interface IWarmUpTableProcessor {
    void warmUp();
}
