/*
 * Writes an IntIntMap as an object holding a "values" object whose field names are the keys as
 * decimal strings, and reads that shape back by parsing each field name into an int key. For
 * example, entry 7→3 becomes field "7" with value 3.
 */
package net.pelmetra.captainnathan.data.json;

import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class IntIntMapSerializer implements Json.Serializer<IntIntMap> {

    private static final String VALUES = "values";

    @Override
    public void write(Json json, IntIntMap object, Class knownType) {
        // A null known type lets the writer record the map's type beside "values"; read looks only
        // at "values".
        json.writeObjectStart(IntIntMap.class, null); //No knownType
        json.writeObjectStart(VALUES);
        for (IntIntMap.Entry entry : new IntIntMap.Entries(object)) {
            json.writeValue(String.valueOf(entry.key), entry.value, Integer.class);
        }
        json.writeObjectEnd();
        json.writeObjectEnd();
    }

    @Override
    public IntIntMap read(Json json, JsonValue jsonData, Class type) {
        IntIntMap map = new IntIntMap();
        JsonValue values = jsonData.get(VALUES);
        for (JsonValue next = values.child; next != null; next = next.next) {
            map.put(Integer.parseInt(next.name), next.asInt());
        }
        return map;
    }
}
