/*
 * Reads a properties file into a string map, then rebuilds it as an IntMap keyed by the parsed
 * integer keys.
 */
package net.pelmetra.captainnathan.utils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.PropertiesUtils;

import java.io.IOException;
import java.io.Reader;

public class StringIntMapLoader {

    /**
     * Loads properties file and convert it to IntMap.
     * Keys in properties file have to be integers.
     */
    public IntMap<String> loadIntMap(FileHandle fileHandle) throws CNException {
        ObjectMap<String, String> map = new ObjectMap<>();
        // try-with-resources closes the reader even when parsing fails. Read errors are rethrown
        // as the unchecked CNException.
        try (Reader reader = fileHandle.reader()) {
            PropertiesUtils.load(map, reader);
        } catch (IOException e) {
            throw new CNException(e);
        }

        IntMap<String> result = new IntMap<>();
        for (ObjectMap.Entry<String, String> entry : map.entries()) {
            try {
                // The first key that is not an int stops the whole load with a CNException naming
                // the file, key and value, and no partial map is returned. Keys such as "01" and
                // "1" both parse to 1, so one replaces the other.
                result.put(Integer.parseInt(entry.key), entry.value);
            } catch (NumberFormatException e) {
                throw new CNException("Key is not integer! File: " + fileHandle.name() + ", key:" + entry.key +
                        ", value: " + entry.value, e);
            }
        }

        return result;
    }
}
