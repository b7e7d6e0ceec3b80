package net.pelmetra.captainnathan.cnworld.leveldata.cnobjectdata;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.utils.XmlReader;

import net.pelmetra.captainnathan.utils.CNException;

/**
 * This class wraps one CN object. It provides access methods to basic Tiled CN object methods and make them simple.
 * Also adds access to its XML properties once they were added to the class.<br>
 * Objects are collected for example like this:<br>
 * <code>levelData.setDataArray("objectName", getCNObjectDataArray("mapLayerName", "objectName"));</code>
 * <br>
 * When the objects have XML data, the map object contains property <code>catalog_id</code> with integer value
 * that identifies the XML element with its parameters, loaded for example like this:<br>
 * <code>levelData.setDataArray("danger", getCNObjectDataArray("traps", "danger", "data/traps/dangers.xml"));</code>
 */
public class CNObjectData extends MapObjectHandler{
    /**
     * Xml data to be stored in this object.
     */
    private XmlReader.Element xmlData;
    /**
     * Map object representing this object with all basic data.
     */
    private MapObject mapObject;
    /**
     * Indicates whether xml data is defined in <code>xmlData</code> field.
     */
    private boolean isXMLElementDefined;

    /**
     * Wraps one Tiled map object.
     * @param mapObject Tiled map object to be wrapped
     */
    public CNObjectData(MapObject mapObject){
        // The base class keeps the same map object in a private field. This copy is what
        // getMapObject returns.
        super(mapObject);
        this.mapObject = mapObject;
        isXMLElementDefined = false;
    }

    /**
     * Sets xml data to this class.
     * @param data xml data loaded from corresponding xml file in <code>LevelDataCreator</code>
     */
    public void setXmlData(XmlReader.Element data){
        xmlData = data;
        // The flag records that setXmlData was called, not that the data is non-null, so a null
        // element still counts as defined.
        isXMLElementDefined = true;
    }

    /**
     * Returns normal Tiled map object for working with the map object directly.
     * @return Tiled map object
     */
    public MapObject getMapObject(){
        return mapObject;
    }

    /**
     * Returns xml data that were previously set.
     * @return xml data of this custom object
     */
    public XmlReader.Element getXml() throws CNException {
        // Objects collected without an XML path never had setXmlData called, so asking them for
        // XML throws here.
        if (!isXMLElementDefined) throw new CNException("Xml element is not defined!");
        return xmlData;
    }
}
