/*
 * Reads and writes boolean flags by key, with a caller-supplied default for unset keys.
 */
package net.pelmetra.captainnathan.settings.memory;

public interface IMemoryCache {
    boolean getBoolean(MemoryCacheKey key, boolean defaultValue);

    void setBoolean(MemoryCacheKey key, boolean value);
}
