/*
 * Stores an IntMap as an object holding a "values" object keyed by the decimal string of each int
 * key, and rebuilds the map on read. Values written with their class come back as JSON objects and
 * are read through that class. Plain values such as numbers or strings are read without a type. An
 * empty map gives an empty "values" object, and reading that gives an empty map.
 */
package net.pelmetra.captainnathan.data.json;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SerializationException;

public class IntMapSerializer implements Json.Serializer<IntMap> {

    private static final String VALUES = "values";
    private static final String CLAZZ = "class";

    @Override
    public void write(Json json, IntMap object, Class knownType) {
        json.writeObjectStart(IntMap.class, null); //No knownType

        // Each value is written with its class name so it can be read back
        json.writeObjectStart(VALUES);
        for (IntMap.Entry entry : new IntMap.Entries<>(object)) {
            // For object values, the known type IntMap differs from the value's class, so the
            // writer records the class name that read later looks up.
            json.writeValue(String.valueOf(entry.key), entry.value, IntMap.class, entry.value.getClass());
        }
        json.writeObjectEnd();

        json.writeObjectEnd();
    }

    @Override
    public IntMap read(Json json, JsonValue jsonData, Class type) {
        IntMap map = new IntMap();

        JsonValue values = jsonData.get(VALUES);
        for (JsonValue next = values.child; next != null; next = next.next) {

            if (next.isObject()) {
                //Has class in values

                String className = next.getString(CLAZZ);
                try {
                    // Class.forName needs the fully qualified name stored in the "class" field; an
                    // unknown name is rethrown as a SerializationException.
                    Class clazz = Class.forName(className);
                    map.put(Integer.parseInt(next.name), clazz.cast(json.readValue(clazz, next)));
                } catch (ClassNotFoundException e) {
                    throw new SerializationException("Can't find class for element of IntMap", e);
                }
            } else {
                //No class in value

                // Keys are stored as strings and parsed back to ints
                map.put(Integer.parseInt(next.name), json.readValue(null, next));
            }

        }

        return map;
    }
}
