package net.pelmetra.captainnathan.data.json;

/**
 * JSON conversion; CNJson implements it over libGDX Json, with support for IntMap and IntIntMap.
 */
public interface IJson {

    /** Converts given object as a json string */
    String toJson(Object object, Class type);

    /** Creates an object of given type from json string */
    <T> T fromJson(String jsonString, Class<T> type);

    /** Takes a value from json string
     *
     * @param jsonString: the json string where to find the value
     * @param name: the name of the value
     * @return the value of "name" from json string as int
     */
    int getInt(String jsonString, String name) throws IllegalArgumentException, IllegalStateException;
}
