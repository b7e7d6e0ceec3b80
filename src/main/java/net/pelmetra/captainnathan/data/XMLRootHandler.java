/*
 * Looks up individual records in the game's XML data files by numeric id, and parses each file at
 * most once until the cache is cleared. getXMLElement gets the file's root through getRoot. On
 * first use getRoot parses the file with the shared XmlReader from internal storage and keeps the
 * root in loadedRoots, keyed by the exact path string. getXMLElement then scans the root's direct
 * children named "element" for one whose id matches. The public constants are the data file paths
 * and tag names that callers pass in and read from the returned elements.
 */
package net.pelmetra.captainnathan.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

import net.pelmetra.captainnathan.utils.CNException;

public class XMLRootHandler {
    /**
     * Paths are relative to internal storage, because loadNewRoot opens them with
     * Gdx.files.internal. Each path string is also the cache key in loadedRoots, so two spellings
     * of one file would be parsed and cached separately.
     */
    public static final String FILE_NAME_PLAYERS =
            "data/main/players.xml";
    public static final String FILE_NAME_EVENTS =
            "data/main/events.xml";

    public static final String FILE_NAME_NON_PLAYABLE_CHARACTERS =
            "data/inhabitants/non_playable_characters.xml";
    public static final String FILE_NAME_CREATURES =
            "data/inhabitants/creatures.xml";
    public static final String FILE_NAME_ENEMIES =
            "data/inhabitants/enemies.xml";

    public static final String FILE_NAME_BUTTONS =
            "data/simple_objects/buttons.xml";
    public static final String FILE_NAME_CHESTS =
            "data/simple_objects/chests.xml";
    public static final String FILE_NAME_BOXES =
            "data/simple_objects/boxes.xml";
    public static final String FILE_NAME_ITEMS =
            "data/simple_objects/items.xml";
    public static final String FILE_NAME_DOORS =
            "data/simple_objects/doors.xml";
    public static final String FILE_NAME_TRAMPOLINES =
            "data/simple_objects/trampolines.xml";
    public static final String FILE_NAME_ANIMATION_OBJECTS =
            "data/simple_objects/animation_objects.xml";
    public static final String FILE_NAME_SKELETON_ANIMATION_OBJECTS =
            "data/simple_objects/skeleton_animation_objects.xml";
    public static final String FILE_NAME_FALLING_PLATFORMS =
            "data/simple_objects/falling_platforms.xml";

    public static final String FILE_NAME_TRAP_DANGERS =
            "data/traps/dangers.xml";
    public static final String FILE_NAME_TRAP_CANNONS =
            "data/traps/cannons.xml";
    public static final String FILE_NAME_TRAP_FALLING_TRAPS =
            "data/traps/falling_traps.xml";
    public static final String FILE_NAME_TRAP_DEATH_WALLS =
            "data/traps/death_walls.xml";
    public static final String FILE_NAME_TRAP_PENDULUMS =
            "data/traps/pendulums.xml";

    public static final String FILE_NAME_EXITS_TELEPORTS =
            "data/exits-teleports/exits-teleports.xml";

    public static final String FILE_NAME_BARRIERS =
            "data/scenery/barriers.xml";
    public static final String FILE_NAME_BOBBERS =
            "data/scenery/bobbers.xml";

    public static final String FILE_NAME_MOVING_PLATFORMS =
            "data/moving_platforms/moving_platforms.xml";

    public static final String FILE_NAME_MONOLOGUES =
            "data/monologues/monologues.xml";

    // XMl tags that are used in multiple xml files and doesn't have own xml file.
    public static final String POWER = "power";
    public static final String HP = "hp";
    public static final String DAMAGE = "damage";
    public static final String MIXING = "mixing";
    public static final String ACCELERATION_SPEED = "acceleration_speed";
    public static final String DENSITY = "density";
    public static final String GUN = "gun";
    public static final String SHOT_LEVEL = "shot_level";
    public static final String MONOLOGUE = "monologue";
    public static final String AMMO = "ammo";
    public static final String IS_BLOCKED_WHILE_SHOOTING = "is_blocked_while_shooting";
    public static final String BULLET_OFFSET_X = "bullet_offset_x";
    public static final String BULLET_OFFSET_Y = "bullet_offset_y";
    public static final String FIXED_LOOK_LEFT = "fixed_look_left";
    public static final String BULLET_SPAWN_TIME = "bullet_spawn_time";
    public static final String BULLET_LIFE_TIME = "bullet_life_time";
    public static final String SENSOR_Y_OFFSET = "sensor_y_offset";
    public static final String SENSOR_WIDTH = "sensor_width";
    public static final String SENSOR_HEIGHT = "sensor_height";
    public static final String SENSOR_BLINDNESS_TIME = "sensor_blindness_time";
    public static final String ITEM_ID = "item_id";
    public static final String ACHIEVEMENT = "achievement";
    public static final String KEY_ID = "key_id";
    public static final String INVISIBLE_TIME = "invisible_time";
    public static final String FRAME_DURATION_1 = "frame_duration_1";
    public static final String ZONE_WIDTH = "zone_width";
    public static final String ZONE_HEIGHT = "zone_height";
    public static final String ZONE_OFFSET_Y = "zone_offset_y";
    public static final String SPEED = "speed";
    public static final String IS_TILED = "is_tiled";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String HAS_SPIKES = "has_spikes";
    public static final String ATTACK_HEIGHT = "attack_height";
    public static final String ATTACK_WIDTH = "attack_width";
    public static final String CUTSCENE_ID = "cutscene_id";
    public static final String ATLAS_SRC = "atlas_src";
    public static final String IS_KEY_ONE_TIME = "is_key_one_time";
    public static final String SCORE = "score";
    public static final String IS_FINISH_LEVEL = "is_finish_level";
    public static final String SOUND_1 = "sound_1";
    public static final String SKELETON = "skeleton";
    public static final String IS_VULNERABLE = "is_vulnerable";
    public static final String IS_VISIBLE = "is_visible";
    public static final String SCALE = "scale";

    /**
     * Only root children with this tag are searched by getXMLElement; any other children of the
     * root are ignored.
     */
    private static final String ELEMENT = "element";
    /**
     * Every element scanned before a match must carry this id, which findElement checks with
     * hasChild and reads with getInt; a missing id aborts the whole search.
     */
    public static final String ID = "id";
    public static final String TYPE = "type";
    public static final String SOUND_2 = "sound_2";
    public static final String SOUND_3 = "sound_3";
    public static final String SOUND_4 = "sound_4";

    /**
     * Parser supplied by the caller and exposed through getReader; it parses every file this
     * handler loads.
     */
    private XmlReader reader;
    /**
     * Parsed roots keyed by file path. Entries stay until clearLoadedRoots is called, so changes
     * made to a file after its first load are not seen before then.
     */
    private ObjectMap<String, XmlReader.Element> loadedRoots;

    public XMLRootHandler(XmlReader xmlReader) {
        reader = xmlReader;
        loadedRoots = new ObjectMap<>();
    }

    /**
     * @param xmlFileName name of the file (for example "data/main/players.xml") in which the search will be performed.
     * @param id ID of the wanted element.
     * @return returns the XMLElement that has the specified ID.
     */
    public XmlReader.Element getXMLElement(String xmlFileName, int id) {
        // Only direct children of the root are searched, in document order, so when ids repeat the
        // first one wins. Failures in findElement reach the caller as CNException.
        Array<XmlReader.Element> elements = getRoot(xmlFileName).getChildrenByName(ELEMENT);
        return findElement(elements, id);
    }

    private XmlReader.Element getRoot(String xmlFileName) {
        // A cache miss parses the file and stores the root before returning, so later calls with
        // the same path reuse the same Element tree. If parsing throws, nothing is stored and the
        // next call tries again.
        if (!loadedRoots.containsKey(xmlFileName)) {
            XmlReader.Element root = loadNewRoot(xmlFileName);
            loadedRoots.put(xmlFileName, root);
            return root;
        }
        return loadedRoots.get(xmlFileName);
    }

    private XmlReader.Element loadNewRoot(String xmlFileName) {
        Gdx.app.log("CN", "Load new xml root: " + xmlFileName);
        FileHandle file = Gdx.files.internal(xmlFileName);
        return reader.parse(file);
    }

    /**
     * Linear scan that stops at the first element whose id equals the wanted one. Every element
     * before the match must have an id, otherwise it throws with that element's index. For
     * example, with ids 4, (none), 7, looking up 4 succeeds but looking up 7 fails at index 1. An
     * empty list and a list with no match throw different messages.
     */
    private XmlReader.Element findElement(Array<XmlReader.Element> elements, int id) throws CNException {
        if (elements.size > 0) {
            for (int i = 0; i < elements.size; i++) {
                XmlReader.Element element = elements.get(i);
                if (element.hasChild(ID)) {
                    if (id == element.getInt(ID)) {
                        return element;
                    }
                }
                else {
                    throw new CNException("ID value was not found, array element index: " + i);
                }
            }
            throw new CNException("Element ID was not found: " + id);
        }
        throw new CNException("Elements are not found!");
    }

    public XmlReader getReader() {
        return reader;
    }

    /**
     * Drops every cached root so the next lookup of any file parses it again; only map entries are
     * removed, so Element objects already returned are not changed.
     */
    public void clearLoadedRoots() {
        Gdx.app.log("CN", "Clear loaded xml roots");
        loadedRoots.clear();
    }
}
