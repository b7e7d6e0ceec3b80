/*
 * Keeps boolean flags in an in-memory map as 1 or 0, so the values last only as long as this
 * object and are never persisted.
 */
package net.pelmetra.captainnathan.settings.memory;

import com.badlogic.gdx.utils.ObjectIntMap;

/**
 * Boolean values converted to int in ObjectIntMap.
 */
public class MemoryCache implements IMemoryCache {

    private ObjectIntMap<MemoryCacheKey> intMap;

    public MemoryCache() {
        intMap = new ObjectIntMap<MemoryCacheKey>();
    }

    @Override
    public void setBoolean(MemoryCacheKey key, boolean value) {
        intMap.put(key, value ? 1 : 0);
    }

    @Override
    public boolean getBoolean(MemoryCacheKey key, boolean defaultValue) {
        // containsKey is checked first so an unset key returns the caller's default instead of
        // reading as 0, which would mean false.
        if (intMap.containsKey(key)) {
            return intMap.get(key, 0) > 0;
        } else {
            return defaultValue;
        }
    }
}
