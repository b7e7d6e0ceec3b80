/*
 * Holds everything read for one level: the level itself, the required player and border object
 * data, optional exit, background music, parallax, item and monologue data, and named arrays of
 * object data. The constructor takes the required pieces, and the optional ones arrive later
 * through setters. For exit, background music and parallax name, a boolean flag records whether
 * the setter ran; callers should check it, because the field stays null until then. The string
 * constants are the layer, object, type and property names matched against the .tmx map file.
 */
package net.pelmetra.captainnathan.cnworld.leveldata;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.LevelItemBases;
import net.pelmetra.captainnathan.cnworld.leveldata.cnobjectdata.CNObjectData;
import net.pelmetra.captainnathan.cnworld.leveldata.monologues.LevelMonologueQueuesData;
import net.pelmetra.captainnathan.data.levelpacks.Level;

/**
 * Data container for a level.
 */
public class LevelData {

    // Names for layers in .tmx map file
    public static final String LAYER_NAME_MAIN = "main";
    public static final String LAYER_NAME_INHABITANTS = "inhabitants";
    public static final String LAYER_NAME_SCENERY = "scenery";
    public static final String LAYER_NAME_SIMPLE_OBJECTS = "simple_objects";
    public static final String LAYER_NAME_TELEPORTS = "teleports";
    public static final String LAYER_NAME_MOVING_PLATFORMS = "moving_platforms";
    public static final String LAYER_NAME_TRAPS = "traps";

    // Names of objects in .tmx map file
    public static final String MAP_OBJECT_NAME_BORDER = "border";
    public static final String MAP_OBJECT_NAME_EXIT = "exit";
    public static final String MAP_OBJECT_NAME_SHIFT = "shift";
    public static final String MAP_OBJECT_NAME_PLATFORM = "platform";
    public static final String MAP_OBJECT_NAME_CHEST = "chest";
    public static final String MAP_OBJECT_NAME_PRECIPICE = "precipice";
    /**
     * The map-side value is "one_side", shorter than the constant's name, so map files must use
     * exactly that string.
     */
    public static final String MAP_OBJECT_NAME_ONE_SIDE_PLATFORM = "one_side";
    public static final String MAP_OBJECT_NAME_DOOR = "door";
    public static final String MAP_OBJECT_NAME_TELEPORT = "teleport";
    public static final String MAP_OBJECT_NAME_ITEM = "item";
    public static final String MAP_OBJECT_NAME_CANNON = "cannon";
    public static final String MAP_OBJECT_NAME_PLAYER_MONOLOGUE = "player_monologue";
    public static final String MAP_OBJECT_NAME_SKELETON_ANIMATION = "skeleton_animation";
    public static final String MAP_OBJECT_NAME_ANIMATION = "animation";
    public static final String MAP_OBJECT_NAME_EVENT = "event";
    public static final String MAP_OBJECT_NAME_BARRIER = "barrier";
    public static final String MAP_OBJECT_NAME_FALLING_PLATFORM = "falling_platform";
    public static final String MAP_OBJECT_NAME_BOX = "box";
    public static final String MAP_OBJECT_NAME_PENDULUM = "pendulum";
    public static final String MAP_OBJECT_NAME_LIQUID = "liquid";
    public static final String MAP_OBJECT_NAME_FLAG = "flag";
    public static final String MAP_OBJECT_NAME_SLIDER = "slider";
    public static final String MAP_OBJECT_NAME_DANGER = "danger";
    public static final String MAP_OBJECT_NAME_ENEMY = "enemy";
    public static final String MAP_OBJECT_NAME_DEATH_WALL = "death_wall";
    public static final String MAP_OBJECT_NAME_PLAYER = "player";
    public static final String MAP_OBJECT_NAME_LADDER = "ladder";
    public static final String MAP_OBJECT_NAME_LADDER_PLATFORM = "ladder_platform";
    public static final String MAP_OBJECT_NAME_BUTTON = "button";
    public static final String MAP_OBJECT_NAME_TRAMPOLINE = "trampoline";
    public static final String MAP_OBJECT_NAME_WALL = "wall";
    public static final String MAP_OBJECT_NAME_FALLING_TRAP = "falling_trap";
    public static final String MAP_OBJECT_NAME_HINT = "hint";
    public static final String MAP_OBJECT_NAME_NPC = "npc";
    public static final String MAP_OBJECT_NAME_BOBBER = "bobber";
    public static final String MAP_OBJECT_NAME_CREATURE = "creature";

    // Types of objects in .tmx map file
    public static final String MAP_OBJECT_TYPE_LEFT = "left";
    public static final String MAP_OBJECT_TYPE_RIGHT = "right";
    public static final String MAP_OBJECT_TYPE_TOP = "top";
    /**
     * Same string as MAP_OBJECT_NAME_SHIFT; one value serves as both an object name and an object
     * type.
     */
    public static final String MAP_OBJECT_TYPE_SHIFT = "shift";
    public static final String MAP_OBJECT_TYPE_BOTTOM = "bottom";
    /**
     * Shares its value "door" with MAP_OBJECT_NAME_DOOR, as the shift pair does.
     */
    public static final String MAP_OBJECT_TYPE_DOOR = "door";
    public static final String MAP_OBJECT_TYPE_SPAWN = "spawn";
    public static final String MAP_OBJECT_TYPE_A = "a";
    public static final String MAP_OBJECT_TYPE_B = "b";
    public static final String MAP_OBJECT_TYPE_SIMPLE = "simple";

    // Names of properties of objects in .tmx map file
    public static final String MAP_OBJECT_PROPERTY_MONOLOGUE_ID = "monologue_id";
    /**
     * Property keys read from individual map objects, as opposed to the layer, name and type
     * strings above.
     */
    public static final String MAP_OBJECT_PROPERTY_ITEMS = "items";
    public static final String MAP_OBJECT_PROPERTY_CREATE_BLOCK = "create_block";
    public static final String MAP_OBJECT_PROPERTY_IS_ONE_OFF = "is_one_off";
    public static final String MAP_OBJECT_PROPERTY_IS_LEFT = "is_left";
    public static final String MAP_OBJECT_PROPERTY_GROUP = "group";
    public static final String MAP_OBJECT_PROPERTY_IS_BOX_SENSITIVE = "is_box_sensitive";
    public static final String MAP_OBJECT_PROPERTY_DIRECTION = "direction";
    public static final String MAP_OBJECT_PROPERTY_IS_TRIPPING = "is_tripping";
    public static final String MAP_OBJECT_PROPERTY_KEY_ID = "key_id";
    public static final String MAP_OBJECT_PROPERTY_BUTTON_ID = "button_id";
    public static final String MAP_OBJECT_PROPERTY_IS_KEY_ONE_TIME = "is_key_one_time";
    public static final String MAP_OBJECT_PROPERTY_SKIN_ID = "skin_id";


    //Level to be read
    private Level level;

    //Data from level file
    private CNObjectData player;
    /**
     * Only meaningful when isExitCNObjectDataDefined is true; otherwise it is still null.
     */
    private CNObjectData exit;
    private Array<CNObjectData> borders;
    /**
     * Keyed by the string the caller passes to setDataArray; setDataArray stores only non-empty
     * arrays here.
     */
    private ObjectMap<String, Array<CNObjectData>> dataMap;

    //Items and monologues data
    private LevelItemBases levelItemBases;
    private LevelMonologueQueuesData levelMonologueQueuesData;
    /**
     * Item XML elements looked up by int key; null until setItemsXMLMap is called.
     */
    private IntMap<XmlReader.Element> itemsXMLMap;

    //File names
    private String backgroundMusicFileName;
    /**
     * Has no defined flag, unlike parallaxName, so a null check is the only way to tell whether it
     * was set.
     */
    private Array<String> parallaxFileNames;

    //Parallax name
    private String parallaxName;

    //To watch if parallax name is set.
    private boolean isParallaxDefined;

    //Flag if backgroundMusicFileName is set
    private boolean isBackgroundMusicFileNameDefined;

    //Flag if exit data is set
    private boolean isExitCNObjectDataDefined;


    //Constructor --------------------------------------------------------------
    public LevelData(Level level, CNObjectData player, Array<CNObjectData> borders) {
        // Stored only to be returned by getLevel.
        this.level = level;

        //Required data for level
        this.player = player;
        // Player and borders are stored as given, with no null or emptiness check.
        this.borders = borders;

        //Initialize data map
        dataMap = new ObjectMap<>();

        //By default parallax and background music are not defined
        isParallaxDefined = false;
        // Set explicitly, although false is already the field default, so the constructor shows
        // the starting state of every flag.
        isBackgroundMusicFileNameDefined = false;

        //Exit is defined only when set
        isExitCNObjectDataDefined = false;
    }


    //Set data -----------------------------------------------------------------
    public void setExit(CNObjectData exit) {
        this.exit = exit;
        // The flag turns true even when null is passed, so setExit(null) leaves
        // isExitCNObjectDataDefined true while getExitData returns null.
        isExitCNObjectDataDefined = true;
    }

    public void setBackgroundMusicFileName(String backgroundMusicFileName) {
        this.backgroundMusicFileName = backgroundMusicFileName;
        // Like setExit, this marks the value defined whatever string is passed, null included.
        isBackgroundMusicFileNameDefined = true;
    }

    public void setParallaxName(String parallaxName) {
        this.parallaxName = parallaxName;
        // Only the name gets a flag; the parallax file names are tracked separately and may still
        // be null.
        isParallaxDefined = true;
    }

    public void setParallaxFileNames(Array<String> parallaxFileNames) {
        // Sets no flag, so isParallaxDefined does not show whether these file names exist.
        this.parallaxFileNames = parallaxFileNames;
    }

    /**
     * An empty array is dropped, and it also leaves any earlier array under the same key in place.
     * For example, setDataArray("box", empty) on a fresh instance keeps isDataArrayLoaded("box")
     * false. A non-empty array replaces the previous entry for that key.
     */
    public void setDataArray(String key, Array<CNObjectData> dataArray) {

        //If not empty
        if (dataArray.size > 0)
            //Set array to map
            dataMap.put(key, dataArray);
    }

    public void setLevelMonologueQueuesData(LevelMonologueQueuesData levelMonologueQueuesData) {
        // Stored as given; getLevelMonologueQueuesData returns null until this is called.
        this.levelMonologueQueuesData = levelMonologueQueuesData;
    }

    public void setItemsXMLMap(IntMap<XmlReader.Element> itemsXMLMap) {
        this.itemsXMLMap = itemsXMLMap;
    }

    public void setLevelItemBases(LevelItemBases levelItemBases) {
        // Stored as given; null until set.
        this.levelItemBases = levelItemBases;
    }


    //Get data -----------------------------------------------------------------
    public boolean isDataArrayLoaded(String name) {
        // True only for keys that once received a non-empty array, so a false result also covers
        // layers that had no objects.
        return dataMap.containsKey(name);
    }

    public Array<CNObjectData> getDataArray(String name) {
        // Returns null for keys never loaded; check isDataArrayLoaded first.
        return dataMap.get(name);
    }

    public String getBackgroundMusicFileName() {
        // Null unless setBackgroundMusicFileName was called; see isBackgroundMusicFileNameDefined.
        return backgroundMusicFileName;
    }

    public boolean isBackgroundMusicFileNameDefined() {
        return isBackgroundMusicFileNameDefined;
    }

    public boolean isParallaxDefined() {
        // True once setParallaxName was called, even with null; it says nothing about
        // getParallaxFileNames.
        return isParallaxDefined;
    }

    public String getParallaxName() {
        return parallaxName;
    }

    public Array<String> getParallaxFileNames() {
        // Null if setParallaxFileNames was never called, whatever isParallaxDefined says.
        return parallaxFileNames;
    }

    public CNObjectData getPlayerData() {
        // Always the value handed to the constructor.
        return player;
    }

    public CNObjectData getExitData() {
        // Null until setExit runs; guard with isExitCNObjectDataDefined.
        return exit;
    }

    public LevelItemBases getLevelItemBases() {
        return levelItemBases;
    }


    //Get data flags -----------------------------------------------------------
    public boolean isExitCNObjectDataDefined() {
        // Becomes true on the first setExit call and has no way back to false.
        return isExitCNObjectDataDefined;
    }

    public Array<CNObjectData> getBordersData() {
        // The array passed to the constructor, returned as is rather than copied.
        return borders;
    }

    public LevelMonologueQueuesData getLevelMonologueQueuesData() {
        return levelMonologueQueuesData;
    }

    public IntMap<XmlReader.Element> getItemsXMLMap() {
        // Null until setItemsXMLMap is called.
        return itemsXMLMap;
    }

    public Level getLevel() {
        // The level handed to the constructor; no setter replaces it.
        return level;
    }
}
