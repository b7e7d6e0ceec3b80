package net.pelmetra.captainnathan.cnworld.leveldata.cnobjectdata;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.IntArray;

import net.pelmetra.captainnathan.utils.CNException;

/**
 * Manages how geometry and common parameters of map objects are read.
 */
public abstract class MapObjectHandler {
    /**
     * Name of the map object property that defines the type of the object.
     */
    private static final String MAP_OBJECT_PROPERTY_TYPE = "type";
    /**
     * Name of the map object property that defines catalog ID of the object.
     */
    private static final String MAP_OBJECT_PROPERTY_CATALOG_ID = "catalog_id";
    /**
     * Tiled map object that is handled.
     */
    private MapObject mapObject;

    /**
     * Constructor that defines the object handled by this class.
     * @param mapObject Tiled map object that is managed by the constructed class
     */
    public MapObjectHandler(MapObject mapObject){
        this.mapObject = mapObject;
    }

    /**
     * Gets the rectangle of simple rectangular map object. If the map object is not instance of
     * <code>RectangleMapObject</code> class, exception is thrown.
     *
     * @return Tiled map object inner rectangle.
     */
    public Rectangle getRectangle() throws CNException {
        // Only rectangle objects are accepted. Polylines and other shapes throw instead of
        // returning a bounding box.
        if (!(mapObject instanceof RectangleMapObject)) throw new CNException("This map object must be instance of rectangle");
        return ((RectangleMapObject) mapObject).getRectangle();
    }

    /**
     * Gets the polyline of polyline map object. If the map object is not instance of
     * <code>PolylineMapObject</code> class, exception is thrown.
     *
     * @return Tiled map object polyline.
     */
    public Polyline getPolyline() throws CNException {
        if (!(mapObject instanceof PolylineMapObject)) throw new CNException("This map object must be instance of polyline");
        return ((PolylineMapObject) mapObject).getPolyline();
    }

    /**
     * Throws exception when one of the given properties is not found.
     *
     * @param propertyNames names of mandatory properties to be checked
     */
    public void hasMandatoryProperties(String... propertyNames) {
        // Checking stops at the first missing property, so the message names only that one.
        for (String propertyName : propertyNames){
            hasMandatoryProperty(propertyName);
        }
    }

    /**
     * Throws exception when given property is not found.
     *
     * @param propertyName name of mandatory property to be checked
     */
    public void hasMandatoryProperty(String propertyName) {
        // CNException is thrown here without a throws clause, so it is unchecked, and callers of
        // the property getters need not catch it.
        boolean containsProperty = mapObject.getProperties().containsKey(propertyName);
        if (!containsProperty) throw new CNException("This map object must contain property: " + propertyName);
    }

    /**
     * Simple method for easy checking of existence of a property.
     *
     * @param propertyName name of property to be checked
     * @return <code>true</code> if property exists, else <code>false</code> is returned
     */
    public boolean hasProperty(String propertyName) {
        return mapObject.getProperties().containsKey(propertyName);
    }

    /**
     * Gets value of boolean map property whether the property exists or not.
     *
     * @param propertyName name of property
     * @return value of property or <code>false</code> if property does not exist
     */
    public boolean hasBooleanProperty(String propertyName){
        // The presence check short-circuits, so a missing property reads as false. A property that
        // is present must hold a Boolean.
        return mapObject.getProperties().containsKey(propertyName) && mapObject.getProperties().get(propertyName, Boolean.class);
    }

    /**
     * Gets the map object <code>type</code> property.
     *
     * @return value of <code>type</code> property of this CN map object
     */
    public String getMapObjectType() {
        // A missing type throws instead of returning null, so callers can compare the result
        // directly.
        hasMandatoryProperty(MAP_OBJECT_PROPERTY_TYPE);
        return mapObject.getProperties().get(MAP_OBJECT_PROPERTY_TYPE, String.class);
    }

    /**
     * Gets the map object <code>catalog_id</code> property.
     *
     * @return value of <code>catalog_id</code> property of this CN map object
     */
    public int getCatalogID() {
        hasMandatoryProperty(MAP_OBJECT_PROPERTY_CATALOG_ID);
        // catalog_id must be stored as an integer property. The value is unboxed to int.
        return mapObject.getProperties().get(MAP_OBJECT_PROPERTY_CATALOG_ID, Integer.class);
    }

    /**
     * Gets integer property from map object.
     *
     * @param propertyName name of property
     * @return value of property
     */
    public int getIntProperty(String propertyName) {
        // There is no presence check. A missing property comes back as null from get, and unboxing
        // it to int throws NullPointerException.
        return mapObject.getProperties().get(propertyName, Integer.class);
    }

    /**
     * Gets array with item IDs that are stored in string in the <code>items</code> property. Its
     * items are separated by comma <code>,</code>.
     *
     * @return array with item IDs
     */
    public IntArray getItems() {
        hasMandatoryProperty("items");
        String itemString = mapObject.getProperties().get("items", String.class);
        IntArray intArray = new IntArray();
        // "3,7,12" gives [3, 7, 12]. Spaces are not trimmed, so "3, 7" throws
        // NumberFormatException. An empty string also throws, while a trailing comma as in "3,7,"
        // is dropped by split and gives [3, 7].
        for (String intString : itemString.split(",")){
            intArray.add(Integer.parseInt(intString));
        }
        return intArray;
    }
}
