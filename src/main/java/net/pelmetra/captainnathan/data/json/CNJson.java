/*
 * Wraps a libGDX Json and JsonReader behind IJson. The constructor configures the Json once, and
 * toJson and fromJson delegate to it. getInt parses the string into a JsonValue tree and reads one
 * named integer from its top level.
 */
package net.pelmetra.captainnathan.data.json;

import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;

public class CNJson implements IJson {

    private Json json;
    private JsonReader jsonReader;

    public CNJson(Json json, JsonReader jsonReader) {
        this.json = json;
        this.jsonReader = jsonReader;

        // Unknown fields in the input are skipped instead of failing the read. With prototypes
        // off, every field is written even when it equals its default.
        this.json.setIgnoreUnknownFields(true);
        this.json.setUsePrototypes(false);
        this.json.setSerializer(IntMap.class, new IntMapSerializer());
        this.json.setSerializer(IntIntMap.class, new IntIntMapSerializer());
    }

    @Override
    public String toJson(Object object, Class type) {
        return json.toJson(object, type);
    }

    @Override
    public <T> T fromJson(String jsonString, Class<T> type) {
        return json.fromJson(type, jsonString);
    }

    @Override
    public int getInt(String jsonString, String name) throws IllegalArgumentException, IllegalStateException {
        return jsonReader.parse(jsonString).getInt(name);
    }
}
