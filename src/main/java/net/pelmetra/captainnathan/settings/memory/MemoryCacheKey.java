/*
 * Names the flags kept in the in-memory boolean cache.
 */
package net.pelmetra.captainnathan.settings.memory;

public enum MemoryCacheKey {

    ShowRateUsInThisSession
}
