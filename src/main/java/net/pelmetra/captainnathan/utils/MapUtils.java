package net.pelmetra.captainnathan.utils;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {

    /**
     * Copies a string map into a new map typed for APIs that take Map&lt;String, Object&gt;.
     */
    public static Map<String, Object> convertToObjectMap(Map<String, String> map) {
        return new HashMap<>(map);
    }
}
