/*
 * Builds all level packs from the internal XML file data/level_packs/level_packs.xml.
 * loadLevelPacks walks each pack element, and loadLevelPack turns it into a LevelPack with its
 * levels. loadLevel fills one Level, including its three award ranks, and getAbilities collects
 * the abilities each rank grants. A duplicate pack id, level id within a pack, or ability id
 * within one award stops the whole load with a CNException. Optional values are checked with
 * hasChild before they are read, while required ones are read directly.
 */
package net.pelmetra.captainnathan.data.levelpacks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.XmlReader;

import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.Ability;
import net.pelmetra.captainnathan.data.award.AwardBase;
import net.pelmetra.captainnathan.utils.CNException;

public class LevelPackLoader {

    /**
     * get and getInt look up a name first as an attribute and then as a child element's text, but
     * hasChild only sees child elements.
     */
    private final String ID = "id";
    private final String PACK = "pack";
    private final String ICON = "icon";
    private final String LEVEL = "level";
    private final String MAP = "map";
    private final String PARALLAX = "parallax";
    private final String WORLD_SIZE_MULTIPLIER = "world_size_multiplier";
    private final String MUSIC = "music";
    private final String AWARD_1 = "award_1";
    private final String AWARD_2 = "award_2";
    private final String AWARD_3 = "award_3";
    private final String SKIN = "skin";
    private final String SCORE = "score";
    private final String CURRENCY = "currency";
    private final String ABILITY = "ability";
    private final String UNLOCKED_ABILITY = "unlocked_ability";
    private final String NEXT_PACKS = "next_packs";
    private final String START_ITEMS = "start_items";
    private final String ITEM = "item";
    private final String START_CUTSCENE = "start_cutscene";
    private final String FINAL_CUTSCENE = "final_cutscene";
    private final String COUNT = "count";
    private final String PRICE = "price";
    private final String COMING_SOON = "coming_soon";
    private final String IS_CAPTAIN_AVAILABLE = "is_captain_available";
    private final String IS_ROSE_AVAILABLE = "is_rose_available";
    private final String IS_FOX_AVAILABLE = "is_fox_available";
    private final String ACHIEVEMENT = "achievement";

    public LevelPackLoader() {

    }

    public IntMap<LevelPack> loadLevelPacks(XmlReader xmlReader) throws CNException {
        IntMap<LevelPack> packMap = new IntMap<>();

        // Parses the whole file in one call; the root's pack children are then handled in document
        // order.
        XmlReader.Element root = xmlReader.parse(Gdx.files.internal("data/level_packs/level_packs.xml"));

        for (XmlReader.Element element : root.getChildrenByName(PACK)) {
            int levelPackID = element.getInt(ID);

            // A repeated id fails the load instead of overwriting the earlier pack in the map.
            if (packMap.containsKey(levelPackID)) {
                throw new CNException("Level pack id duplicate was found: " + levelPackID);
            } else {
                // Create level pack:
                LevelPack pack = loadLevelPack(element, levelPackID);

                packMap.put(levelPackID, pack);
            }
        }

        return packMap;
    }

    private LevelPack loadLevelPack(XmlReader.Element element, int levelPackID) throws CNException {
        // Level elements keep their document order, which decides the next-level chain below.
        Array<XmlReader.Element> levelElements = element.getChildrenByName(LEVEL);
        LevelPack levelPack = new LevelPack(levelPackID, element.get(ICON));
        IntMap<Level> levelMap = new IntMap<>();

        for (int i = 0; i < levelElements.size; i++) {
            XmlReader.Element levelElement = levelElements.get(i);
            int levelID = levelElement.getInt(ID);

            if (levelMap.containsKey(levelID)) {
                throw new CNException("Level id duplicate was found! Pack " + levelPackID + " level " + levelID);
            } else {
                Level level = loadLevel(levelElement, levelPack, levelID);
                // Try to set the next level:
                if (i + 1 < levelElements.size) {
                    // Set the next level id:
                    int nextLevelID = levelElements.get(i + 1).getInt(ID);
                    // The next level is the following sibling in the file, not the next higher id.
                    // For ids 3, 5 and 9 in that order, 3 gets 5, 5 gets 9, and 9 gets none, so
                    // its isNextLevelIDDefined stays false.
                    level.setNextLevelID(nextLevelID);
                }

                levelMap.put(levelID, level);
            }
        }

        levelPack.setLevels(levelMap);
        // The achievement value is required; a pack without it fails to load.
        levelPack.setAchievement(element.getInt(ACHIEVEMENT));

        // Because hasChild only sees child elements, price and coming_soon must be written as
        // elements, not attributes. For coming_soon only its presence matters; its content is not
        // read.
        if (element.hasChild(PRICE)) {
            levelPack.setPrice(element.getInt(PRICE));
        }

        if (element.hasChild(COMING_SOON)) {
            levelPack.setIsComingSoon();
        }

        return levelPack;
    }

    private Level loadLevel(XmlReader.Element element, LevelPack levelPack, int levelID) throws CNException {
        String mapFileName = element.get(MAP);
        String music = element.get(MUSIC);
        Level level = new Level(levelID, levelPack, mapFileName, music);

        XmlReader.Element award1 = element.getChildByName(AWARD_1);
        XmlReader.Element award2 = element.getChildByName(AWARD_2);
        XmlReader.Element award3 = element.getChildByName(AWARD_3);

        AwardBase awardBase = new AwardBase();
        // Rank 1 reads no score, while ranks 2 and 3 require one. Currency defaults to 0 when
        // absent. All three award elements are expected to exist.
        awardBase.setRank1(award1.hasChild(CURRENCY) ? award1.getInt(CURRENCY) : 0, getAbilities(award1));
        awardBase.setRank2(award2.getInt(SCORE), award2.hasChild(CURRENCY) ? award2.getInt(CURRENCY) : 0, getAbilities(award2));
        awardBase.setRank3(award3.getInt(SCORE), award3.hasChild(CURRENCY) ? award3.getInt(CURRENCY) : 0, getAbilities(award3));
        level.setAwardBase(awardBase);

        // Each optional block below sets a value only when its child element is present; otherwise
        // the Level's matching flag stays false.
        if (element.hasChild(START_CUTSCENE)) {
            int startCutsceneID = element.getInt(START_CUTSCENE);
            level.setStartCutsceneID(startCutsceneID);
        }

        if (element.hasChild(FINAL_CUTSCENE)) {
            int finalCutsceneID = element.getInt(FINAL_CUTSCENE);
            level.setFinalCutsceneID(finalCutsceneID);
        }

        if (element.hasChild(PARALLAX)) {
            String parallax = element.get(PARALLAX);
            level.setParallax(parallax);
        }

        if (element.hasChild(WORLD_SIZE_MULTIPLIER)) {
            int worldSizeMultiplier = element.getInt(WORLD_SIZE_MULTIPLIER);
            level.setWorldSizeMultiplier(worldSizeMultiplier);
        }

        if (element.hasChild(NEXT_PACKS)) {
            XmlReader.Element packsElement = element.getChildByName(NEXT_PACKS);
            Array<XmlReader.Element> packElements = packsElement.getChildrenByName(PACK);

            IntArray packs = new IntArray(packElements.size);
            for (XmlReader.Element packElement : packElements) {
                packs.add(packElement.getInt(ID));
            }

            level.setNextPacks(packs);
        }

        if (element.hasChild(START_ITEMS)) {
            XmlReader.Element itemsElement = element.getChildByName(START_ITEMS);
            Array<XmlReader.Element> itemElements = itemsElement.getChildrenByName(ITEM);

            IntArray items = new IntArray(itemElements.size);
            for (XmlReader.Element itemElement : itemElements) {
                items.add(itemElement.getInt(ID));
            }

            level.setStartItems(items);
        }

        if (element.hasChild(SKIN)) {
            int skin = element.getInt(SKIN);
            level.setSkin(skin);
        }

        if (element.hasChild(UNLOCKED_ABILITY)) {
            int unlockedAbility = element.getInt(UNLOCKED_ABILITY);
            level.setAbility(unlockedAbility);
        }

        // Each character defaults to available when its flag is absent, so only an explicit false
        // removes that character from a level.
        boolean isCaptainAvailable = element.getBoolean(IS_CAPTAIN_AVAILABLE, true);
        boolean isRoseAvailable = element.getBoolean(IS_ROSE_AVAILABLE, true);
        boolean isFoxAvailable = element.getBoolean(IS_FOX_AVAILABLE, true);
        level.setAvailableCharacters(isCaptainAvailable, isRoseAvailable, isFoxAvailable);

        return level;
    }

    /**
     * Every ability element needs an id, and its count falls back to 1 when absent. An award with
     * no ability elements gives an empty map.
     */
    private IntMap<Ability> getAbilities(XmlReader.Element element) throws CNException {
        Array<XmlReader.Element> elements = element.getChildrenByName(ABILITY);
        IntMap<Ability> abilities = new IntMap<>(elements.size);

        for (XmlReader.Element abilityElement : elements) {
            int id = abilityElement.getInt(ID);

            if (abilities.containsKey(id)) {
                throw new CNException("Award ability duplicate found");
            }

            Ability ability = new Ability();
            ability.setAbilityID(id);

            int count = abilityElement.getInt(COUNT, 1);
            ability.setCount(count);

            abilities.put(id, ability);
        }

        return abilities;
    }
}
