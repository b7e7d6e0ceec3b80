package net.pelmetra.captainnathan.cnworld.leveldata;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.utils.Array;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.leveldata.cnobjectdata.CNObjectData;
import net.pelmetra.captainnathan.cnworld.leveldata.items.LevelItemsXmlCNObjectParametersLoader;
import net.pelmetra.captainnathan.cnworld.leveldata.monologues.LevelMonologueCNObjectParametersLoader;
import net.pelmetra.captainnathan.cnworld.leveldata.monologues.LevelMonologueQueuesData;
import net.pelmetra.captainnathan.data.levelpacks.Level;
import net.pelmetra.captainnathan.utils.CNException;

/**
 * This class is responsible for processing Tiled map file, extracting all data from it and storing it in
 * readably structured <code>LevelData</code> ready to create <code>CNWorld</code>.
 */
public class LevelDataCreator {
    /**
     * Represents all Captain Nathan data loaded from the Tiled map file.
     */
    private LevelData levelData;
    /**
     * Represents the Captain Nathan Level that is processed.
     */
    private Level level;
    /**
     * Represents the Tiled map file that is processed.
     */
    private TiledMap map;

    /**
     * Constructor sets the level and the Tiled map that is to be processed.
     *
     * @param level Captain Nathan level
     * @param map Tiled map of the level
     */
    public LevelDataCreator(Level level, TiledMap map){
        this.level = level;
        this.map = map;
    }

    /**
     * Main (and only public) method of the class. Loads data from all supported layers from Tiled map file.
     *
     * @return <code>LevelData</code> class containing all data from Tiled map for creating <code>CNWorld</code>
     */
    public LevelData createLevelData() {
        // loadMainLayer has to run first because it is the only step that creates levelData. Every
        // later loader calls setters on levelData, so moving any of them above it would hit a null
        // levelData.
        loadMainLayer();
        // Parallax and music come from the Level, not from the map, but they are stored on
        // levelData, so this also depends on the main layer having been loaded.
        loadMapProperties();
        loadSceneryLayer();
        loadInhabitantLayer();
        loadSimpleObjectsLayer();
        loadMovingPlatformsLayer();
        loadTeleportsLayer();
        loadTrapsLayer();
        // Both loaders are built around the filled levelData. Running them last hands them every
        // array set by the layer loaders above.
        loadLevelMonologueQueueData();
        loadItemsXMLData();

        return levelData;
    }

    /**
     * Loads basic CN content of the level and does not allow to be skipped.
     */
    private void loadMainLayer() throws CNException{
        // With mandatory set to true, checkLayer either returns true or throws. So whenever this
        // call returns, this branch runs.
        if (checkLayer("main", true)){
            Gdx.app.log("CN", "Loading layer <main> ...");

            // The player is required. Only the first "player" object in the layer is used, and its
            // XML element is picked by the current skin, not by a catalog_id.
            CNObjectData playerData = getCNObjectData("main", "player");
            if (playerData != null) {
                playerData.setXmlData(CNGame.getXml().getXMLElement("data/main/players.xml", CNGame.getUserResult().getCurrentSkin()));
            } else throw new CNException("Player map object was not found!");

            // Every "border" object goes into the LevelData constructor, which is why levelData
            // cannot exist before this point.
            Array<CNObjectData> borders = getCNObjectDataArray("main", "border");
            levelData = new LevelData(level, playerData, borders);

            // The exit is optional. When it is absent, setExit is never called.
            CNObjectData exitCNData = getCNObjectData("main", "exit");
            if (exitCNData != null) {
                // getMapObjectType throws if the exit has no "type" property. Only "door" exits
                // get XML data, looked up by catalog_id in the same file that teleports use.
                if (exitCNData.getMapObjectType().equals("door")){
                    exitCNData.setXmlData(CNGame.getXml().getXMLElement("data/exits-teleports/exits-teleports.xml", exitCNData.getCatalogID()));
                }
                levelData.setExit(exitCNData);
            }

            // Events live in the main layer, and each one needs a catalog_id for its XML lookup.
            levelData.setDataArray("event", getCNObjectDataArray("main", "event", "data/main/events.xml"));
        }
    }

    /**
     * Loads optional parallax and music file names.
     */
    private void loadMapProperties() {
        // The name is stored before loadParallaxAssetNames runs, because that method reads it back
        // from levelData.
        if (level.isParallaxDefined()){
            levelData.setParallaxName(level.getParallax());
            loadParallaxAssetNames();
            Gdx.app.log("CN", "Parallax name map property has been loaded.");
        }
        // Music is set whether or not the level defines it.
        levelData.setBackgroundMusicFileName(level.getMusic());
        Gdx.app.log("CN", "Music map property has been loaded.");
    }

    /**
     * Loads names of all optional parallax images from the file system.
     * Folder <code>images/parallax</code> must contain a folder with the same name as the parallax name of the level.<br>
     * Loaded parallax filenames must be in <code>img_number.png</code> format, where <code>number</code> has to go up from <code>1</code> without holes.<br>
     * Maximum count of slides is derived from the folder item count.
     * <h3>Example:</h3>
     * Content of <code>images/parallax/unbelievable parallax</code> folder is as follows:<br>
     * <code>img_1.png<br>
     * img_2.png<br>
     * img_3.png</code><br>
     * <br>
     * Parallax name is: <code>unbelievable parallax</code><br>
     */
    private void loadParallaxAssetNames() throws CNException {
        String parallaxName = levelData.getParallaxName();
        String parallaxFolderPath = "images/parallax/" + parallaxName + "/";
        if (!Gdx.files.internal(parallaxFolderPath).exists()) throw new CNException("Parallax folder was not found: " + parallaxFolderPath);

        // The number of folder entries decides how many images are expected. Any other file in the
        // folder therefore makes the loop look for one number too many. For example, img_1.png,
        // img_2.png and notes.txt give a count of 3, and the missing img_3.png throws.
        int imageCount = Gdx.files.internal(parallaxFolderPath).list().length;
        if (imageCount == 0) throw new CNException("Parallax folder \"" + parallaxFolderPath + "\" is empty!");

        Array<String> parallaxFileNames = new Array<String>();
        // Numbering starts at 1 and includes imageCount, so a gap anywhere in the sequence throws.
        for (int i = 1; i <= imageCount; i++){
            String fileName = parallaxFolderPath + "img_" + i + ".png";
            if (!Gdx.files.internal(fileName).exists()) {
                throw new CNException("Some of parallax images has wrong name: " + parallaxName);
            }
            parallaxFileNames.add(fileName);
        }
        levelData.setParallaxFileNames(parallaxFileNames);
    }

    /**
     * Loads XML data of the level items.
     */
    private void loadItemsXMLData() {
        levelData.setItemsXMLMap((new LevelItemsXmlCNObjectParametersLoader(levelData)).loadLevelItemsData());
    }

    /**
     * Loads monologue queue data of the level.
     */
    private void loadLevelMonologueQueueData() {
        LevelMonologueQueuesData levelMonologueQueuesData = (new LevelMonologueCNObjectParametersLoader(levelData)).loadLevelMonologues();
        levelData.setLevelMonologueQueuesData(levelMonologueQueuesData);
    }

    /**
     * Loads data from <code>scenery</code> layer of the level.
     */
    private void loadSceneryLayer() {
        // Scenery is optional. When the layer is missing, none of these keys are set on levelData.
        // Objects gathered without an XML path have no XML data, so calling getXml on them throws.
        if (checkLayer("scenery", false)) {
            Gdx.app.log("CN", "Loading layer <scenery> ...");
            levelData.setDataArray("wall",              getCNObjectDataArray("scenery", "wall"));
            levelData.setDataArray("flag",              getCNObjectDataArray("scenery", "flag"));
            levelData.setDataArray("one_side",          getCNObjectDataArray("scenery", "one_side"));
            levelData.setDataArray("ladder",            getCNObjectDataArray("scenery", "ladder"));
            levelData.setDataArray("ladder_platform",   getCNObjectDataArray("scenery", "ladder_platform"));
            levelData.setDataArray("liquid",            getCNObjectDataArray("scenery", "liquid"));
            levelData.setDataArray("bobber",            getCNObjectDataArray("scenery", "bobber", "data/scenery/bobbers.xml"));
            levelData.setDataArray("barrier",           getCNObjectDataArray("scenery", "barrier", "data/scenery/barriers.xml"));
        }
    }

    /**
     * Loads data from <code>simple_objects</code> layer of the level.
     */
    private void loadSimpleObjectsLayer() {
        if (checkLayer("simple_objects", false)) {
            Gdx.app.log("CN", "Loading layer <simple_objects> ...");
            levelData.setDataArray("button",                    getCNObjectDataArray("simple_objects", "button",                    "data/simple_objects/buttons.xml"));
            levelData.setDataArray("item",                      getCNObjectDataArray("simple_objects", "item",                      "data/simple_objects/items.xml"));
            levelData.setDataArray("trampoline",                getCNObjectDataArray("simple_objects", "trampoline",                "data/simple_objects/trampolines.xml"));
            levelData.setDataArray("box",                       getCNObjectDataArray("simple_objects", "box",                       "data/simple_objects/boxes.xml"));
            levelData.setDataArray("hint",                      getCNObjectDataArray("simple_objects", "hint"));
            levelData.setDataArray("shift",                     getCNObjectDataArray("simple_objects", "shift"));
            levelData.setDataArray("falling_platform",          getCNObjectDataArray("simple_objects", "falling_platform",          "data/simple_objects/falling_platforms.xml"));
            levelData.setDataArray("door",                      getCNObjectDataArray("simple_objects", "door",                      "data/simple_objects/doors.xml"));
            levelData.setDataArray("chest",                     getCNObjectDataArray("simple_objects", "chest",                     "data/simple_objects/chests.xml"));
            levelData.setDataArray("player_monologue",          getCNObjectDataArray("simple_objects", "player_monologue"));
            levelData.setDataArray("animation",                 getCNObjectDataArray("simple_objects", "animation",                 "data/simple_objects/animation_objects.xml"));
            levelData.setDataArray("skeleton_animation",        getCNObjectDataArray("simple_objects", "skeleton_animation",        "data/simple_objects/skeleton_animation_objects.xml"));
        }
    }

    /**
     * Loads data from <code>traps</code> layer of the level.
     */
    private void loadTrapsLayer() {
        if (checkLayer("traps", false)) {
            Gdx.app.log("CN", "Loading layer <traps> ...");
            levelData.setDataArray("danger",        getCNObjectDataArray("traps", "danger",         "data/traps/dangers.xml"));
            levelData.setDataArray("falling_trap",  getCNObjectDataArray("traps", "falling_trap",   "data/traps/falling_traps.xml"));
            levelData.setDataArray("pendulum",      getCNObjectDataArray("traps", "pendulum",       "data/traps/pendulums.xml"));
            levelData.setDataArray("death_wall",    getCNObjectDataArray("traps", "death_wall",     "data/traps/death_walls.xml"));
            levelData.setDataArray("cannon",        getCNObjectDataArray("traps", "cannon",         "data/traps/cannons.xml"));
            levelData.setDataArray("precipice",     getCNObjectDataArray("traps", "precipice"));
        }
    }

    /**
     * Loads data from <code>inhabitants</code> layer of the level.
     */
    private void loadInhabitantLayer() {
        if (checkLayer("inhabitants", false)) {
            Gdx.app.log("CN", "Loading layer <inhabitants> ...");
            levelData.setDataArray("npc",       getCNObjectDataArray("inhabitants", "npc",      "data/inhabitants/non_playable_characters.xml"));
            levelData.setDataArray("creature",  getCNObjectDataArray("inhabitants", "creature", "data/inhabitants/creatures.xml"));
            levelData.setDataArray("enemy",     getCNObjectDataArray("inhabitants", "enemy",    "data/inhabitants/enemies.xml"));
        }

    }

    /**
     * Loads data from <code>moving_platforms</code> layer of the level.
     */
    private void loadMovingPlatformsLayer() throws CNException {
        if (checkLayer("moving_platforms", false)) {
            Gdx.app.log("CN", "Loading layer <moving_platforms> ...");
            levelData.setDataArray("slider",    getCNObjectDataArray("moving_platforms", "slider"));
            levelData.setDataArray("platform",  getCNObjectDataArray("moving_platforms", "platform", "data/moving_platforms/moving_platforms.xml"));
        }
    }

    /**
     * Loads data from <code>teleports</code> layer of the level.
     */
    private void loadTeleportsLayer() {
        if (checkLayer("teleports", false)) {
            Gdx.app.log("CN", "Loading layer <teleports> ...");
            levelData.setDataArray("teleport",  getCNObjectDataArray("teleports", "teleport", "data/exits-teleports/exits-teleports.xml"));
        }
    }

    /**
     * Checks whether the named layer is present in the Tiled map file and that it contains map objects.
     * If layer is mandatory and is not present then exception is thrown immediately.
     *
     * @param layerName layer name that is checked
     * @param mandatory if <code>true</code>, throws exception if layer is not found and thus aborts level loading
     * @return <code>true</code> if layer exists and <code>false</code> if it has not been found
     */
    private boolean checkLayer(String layerName, boolean mandatory) throws CNException{
        // Layers are looked up by exact name.
        boolean layerFound = map.getLayers().get(layerName) != null;
        if (layerFound) {
            // An optional layer that is present but empty is still an error. An optional layer
            // must either be removed from the map or hold at least one object.
            if (map.getLayers().get(layerName).getObjects().getCount() == 0) throw new CNException("Layer <" + layerName + "> is empty!");
        } else {
            if (mandatory) throw new CNException("Mandatory layer <" + layerName + "> is not found!");
        }
        // This returns false only for a missing optional layer. The getCNObjectDataArray methods
        // rely on the layer existing, so they are called only after this returns true.
        return layerFound;
    }

    /**
     * Gets all instances of CN Objects of given name in named layer in the Tiled file and wraps them in <code>CNObjectData</code> class.
     *
     * @param layerName  layer name to take the objects from
     * @param objectName name of the objects to be taken
     * @return Array of wrapped CN map objects in <code>CNObjectData</code> class
     */
    private Array<CNObjectData> getCNObjectDataArray(String layerName, String objectName){
        Array<CNObjectData> objectsData = new Array<CNObjectData>();

        // Unnamed objects are skipped, and names are compared case-sensitively. If no object
        // matches, the result is an empty array, not null.
        for (MapObject mapObject : map.getLayers().get(layerName).getObjects()){
            String currentObjectName = mapObject.getName();
            if (currentObjectName != null && currentObjectName.equals(objectName)){
                objectsData.add(new CNObjectData(mapObject));
            }
        }
        return objectsData;
    }

    /**
     * Does the same thing like <code>getCNObjectDataArray(String, String)</code> but loads full XML data for every map object that it found
     * by taking <code>catalog_id</code> of each object and looking for its XML data in the XML under given <code>xmlPath</code> location.
     * This method does not have to be called if the object does not have any XML equivalent.
     *
     * @param layerName  layer name to take the objects from
     * @param objectName name of the objects to be taken
     * @param xmlPath    path to XML file with XML data
     * @return Array of wrapped CN map objects in <code>CNObjectData</code> class
     */
    private Array<CNObjectData> getCNObjectDataArray(String layerName, String objectName, String xmlPath){
        MapLayer layer = map.getLayers().get(layerName);
        Array<CNObjectData> objectsData = new Array<CNObjectData>();

        for (MapObject mapObject : layer.getObjects()){
            String currentObjectName = mapObject.getName();
            if (currentObjectName != null && currentObjectName.equals(objectName)){
                CNObjectData objectData = new CNObjectData(mapObject);
                // Every matched object must carry catalog_id, otherwise getCatalogID throws and
                // loading stops. One XML lookup is made per object.
                objectData.setXmlData(CNGame.getXml().getXMLElement(xmlPath, objectData.getCatalogID()));
                objectsData.add(objectData);
            }
        }
        return objectsData;
    }

    /**
     * Gets one object from given map layer and returns it wrapped in <code>CNObjectData</code> class.
     * If there are more objects of the same name in one layer, only first one will be processed.
     * This may be used for special objects like <code>player</code> or <code>exit</code> that are
     * placed in <code>main</code> layer and that exist only once.
     *
     * @param layerName  layer name to take the object from
     * @param objectName name of the object to be taken
     * @return CN object storing all its parameters, or <code>null</code> if not found
     */
    private CNObjectData getCNObjectData(String layerName, String objectName){
        // The first matching object in layer order wins, and later duplicates are ignored.
        MapLayer layer = map.getLayers().get(layerName);
        for (MapObject mapObject : layer.getObjects()){
            if (mapObject.getName() != null && mapObject.getName().equals(objectName)){
                return new CNObjectData(mapObject);
            }
        }
        return null;
    }

}
