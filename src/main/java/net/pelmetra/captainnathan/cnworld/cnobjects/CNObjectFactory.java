/*
 * Gives level loading one entry point for building every kind of level object from arrays of
 * CNObjectData, forwarding each request to one of nine specialised factories. The constructor
 * creates all of them at once against the same CNWorld and passes the level's item bases and
 * monologues only to the factories that take them. Buttons come back as an IntMap that the moving
 * platform, falling trap, death wall, door and cannon methods take as input, so createButtons has
 * to run before those. The class holds no state beyond its factory references. Methods returning
 * void hand the caller nothing back, while the others return plain arrays, libGDX Arrays or
 * IntMaps.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.cnworld.CNWorld;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.enemies.EnemyInhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.enemies.EnemyInhabitantFactory;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.friendly.FriendlyInhabitantFactory;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.friendly.creature.CreatureInhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.friendly.npc.NPCInhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.movingplatfroms.MovingPlatform;
import net.pelmetra.captainnathan.cnworld.cnobjects.movingplatfroms.MovingPlatformFactory;
import net.pelmetra.captainnathan.cnworld.cnobjects.scenery.Barrier;
import net.pelmetra.captainnathan.cnworld.cnobjects.scenery.Bobber;
import net.pelmetra.captainnathan.cnworld.cnobjects.scenery.SceneryFactory;
import net.pelmetra.captainnathan.cnworld.cnobjects.scenery.liquids.Liquid;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.AnimationObject;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.Box;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.Chest;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.FallingPlatform;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.Hint;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.PlayerMonologue;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.Shift;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.SimpleObjectFactory;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.SkeletonAnimationObject;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.Trampoline;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.button.Button;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.button.ButtonsFactory;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.doors.Door;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.MapItemFactory;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.LevelItemBases;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.wrapper.MapItem;
import net.pelmetra.captainnathan.cnworld.cnobjects.teleports.Teleport;
import net.pelmetra.captainnathan.cnworld.cnobjects.teleports.TeleportFactory;
import net.pelmetra.captainnathan.cnworld.cnobjects.traps.Cannon;
import net.pelmetra.captainnathan.cnworld.cnobjects.traps.Danger;
import net.pelmetra.captainnathan.cnworld.cnobjects.traps.DeathWall;
import net.pelmetra.captainnathan.cnworld.cnobjects.traps.FallingTrap;
import net.pelmetra.captainnathan.cnworld.cnobjects.traps.Pendulum;
import net.pelmetra.captainnathan.cnworld.cnobjects.traps.TrapFactory;
import net.pelmetra.captainnathan.cnworld.leveldata.cnobjectdata.CNObjectData;
import net.pelmetra.captainnathan.cnworld.monologuesystem.LevelMonologues;

/**
 * Main object factory
 */
public class CNObjectFactory {
    /**
     * Level items factory
     */
    private MapItemFactory mapItemFactory;

    /**
     * Teleports factory
     */
    private TeleportFactory teleportFactory;

    /**
     * Moving platforms factory
     */
    private MovingPlatformFactory movingPlatformFactory;

    /**
     * Simple objects factory
     */
    private SimpleObjectFactory simpleObjectFactory;

    /**
     * Friendly inhabitants factory
     */
    private FriendlyInhabitantFactory friendlyInhabitantFactory;

    /**
     * Enemy inhabitants factory
     */
    private EnemyInhabitantFactory enemyInhabitantFactory;

    /**
     * Buttons factory
     */
    private ButtonsFactory buttonsFactory;

    /**
     * Scenery factory
     */
    private SceneryFactory sceneryFactory;

    /**
     * Traps factory
     */
    private TrapFactory trapFactory;

    /**
     * Level object factory
     *
     * @param cnWorld            Main CNWorld object
     * @param levelItemBases     Level item bases
     * @param levelMonologues    Level monologues
     */
    public CNObjectFactory(CNWorld cnWorld, LevelItemBases levelItemBases, LevelMonologues levelMonologues) {
        // All nine factories get the same CNWorld. levelItemBases goes to the enemy, simple
        // object, friendly and map item factories, and levelMonologues goes to the simple object,
        // friendly, teleport and button factories. FriendlyInhabitantFactory takes monologues
        // before item bases, the reverse of SimpleObjectFactory's order.
        enemyInhabitantFactory = new EnemyInhabitantFactory(cnWorld, levelItemBases);
        sceneryFactory = new SceneryFactory(cnWorld);
        simpleObjectFactory = new SimpleObjectFactory(cnWorld, levelItemBases, levelMonologues);
        friendlyInhabitantFactory = new FriendlyInhabitantFactory(cnWorld, levelMonologues, levelItemBases);
        mapItemFactory = new MapItemFactory(cnWorld, levelItemBases);
        teleportFactory = new TeleportFactory(cnWorld, levelMonologues);
        movingPlatformFactory = new MovingPlatformFactory(cnWorld);
        buttonsFactory = new ButtonsFactory(cnWorld, levelMonologues);
        trapFactory = new TrapFactory(cnWorld);
    }

    /**
     * Creates map of MapItem
     */
    public IntMap<MapItem> createItems(Array<CNObjectData> itemObjectDataArray) {
        // Items are returned as an IntMap rather than an array; MapItemFactory decides which
        // integer each item is stored under.
        return mapItemFactory.createMapItems(itemObjectDataArray);
    }

    /**
     * Creates an array of chest objects
     *
     * @param chestObjectDataArray Chest CNObjectData
     * @return Array of Chest objects
     */
    public Chest[] createChests(Array<CNObjectData> chestObjectDataArray) {
        // Chests are built by the simple object factory, which was given the level item bases and
        // monologues at construction.
        return simpleObjectFactory.createChests(chestObjectDataArray);
    }

    /**
     * Creates an array of monologues
     */
    public PlayerMonologue[] createPlayerMonologues(Array<CNObjectData> monologueCNObjectData) {
        // These are built by the same simple object factory, which holds the level monologues
        // passed to this class's constructor.
        return simpleObjectFactory.createPlayerMonologues(monologueCNObjectData);
    }

    /**
     * Creates teleports
     */
    public Teleport[] createTeleports(Array<CNObjectData> teleportsObjectData) {
        // The teleport factory was given the level monologues at construction, so teleports can
        // use them without further arguments here.
        return teleportFactory.createTeleports(teleportsObjectData);
    }

    /**
     * Creates shifts
     */
    public Shift[] createShifts(Array<CNObjectData> shiftObjectData) {
        return simpleObjectFactory.createShifts(shiftObjectData);
    }

    /**
     * Creates walls
     */
    public void createWalls(Array<CNObjectData> wallObjectData) {
        // Nothing is returned, so walls give the caller no handle to keep after creation.
        sceneryFactory.createWalls(wallObjectData);
    }

    /**
     * Creates bobbers
     */
    public Bobber[] createBobbers(Array<CNObjectData> bobberObjectData) {
        // Bobbers, barriers, walls, one-side platforms, flags, liquids, ladders and ladder
        // platforms all go through the single scenery factory, which was given only the CNWorld.
        return sceneryFactory.createBobbers(bobberObjectData);
    }

    /**
     * Creates barriers
     */
    public Barrier[] createBarriers(Array<CNObjectData> barrierObjectData) {
        return sceneryFactory.createBarriers(barrierObjectData);
    }

    /**
     * Creates one side platforms
     */
    public void createOneSidePlatforms(Array<CNObjectData> oneSideObjectData) {
        // Like walls, one-side platforms return nothing to the caller.
        sceneryFactory.createOneSidePlatforms(oneSideObjectData);
    }

    /**
     * Creates array of MovingPlatform
     */
    public MovingPlatform[] createMovingPlatforms(Array<CNObjectData> mPlatformsData,
                                                  Array<CNObjectData> mPointData,
                                                  IntMap<Button> buttonsMap) {
        // Takes the map returned by createButtons, so buttons have to exist first; the platform
        // data, point data and button map are passed through unchanged.
        return movingPlatformFactory.createMovingPlatforms(mPlatformsData, mPointData, buttonsMap);
    }

    /**
     * Creates flags
     */
    public void createFlags(Array<CNObjectData> flagObjectData) {
        // Flags return nothing to the caller, like walls and ladders.
        sceneryFactory.createFlags(flagObjectData);
    }

    /**
     * Creates liquids
     */
    public Liquid[] createLiquids(Array<CNObjectData> liquidData) {
        return sceneryFactory.createLiquids(liquidData);
    }

    /**
     * Creates hints
     */
    public Hint[] createHints(Array<CNObjectData> hintObjectData) {
        // Hints come from the simple object factory together with chests, shifts, trampolines,
        // boxes, doors and the animation objects.
        return simpleObjectFactory.createHints(hintObjectData);
    }

    /**
     * Creates creatures
     */
    public CreatureInhabitant[] createCreatures(Array<CNObjectData> creatureData) {
        // Creatures and NPCs share one friendly inhabitant factory, which received both the level
        // monologues and the item bases.
        return friendlyInhabitantFactory.createCreatures(creatureData);
    }

    /**
     * Creates NPC
     */
    public NPCInhabitant[] createNPC(Array<CNObjectData> npcData) {
        return friendlyInhabitantFactory.createNPC(npcData);
    }

    /**
     * Creates enemies
     */
    public EnemyInhabitant[] createEnemies(Array<CNObjectData> enemyData) {
        // The enemy factory was built with the level item bases but not the level monologues.
        return enemyInhabitantFactory.createEnemies(enemyData);
    }

    /**
     * Creates buttons
     */
    public IntMap<Button> createButtons(Array<CNObjectData> buttonData) {
        // The returned map is the one findAndSetButton searches by each object's button_id, so it
        // should be passed unchanged to every method here that takes a button map.
        return buttonsFactory.createButtons(buttonData);
    }

    /**
     * Creates trampolines
     */
    public Trampoline[] createTrampolines(Array<CNObjectData> trampolineData) {
        return simpleObjectFactory.createTrampolines(trampolineData);
    }

    /**
     * Creates ladders
     */
    public void createLadders(Array<CNObjectData> ladderData) {
        // Ladders and ladder platforms return nothing, so the caller keeps no reference to them.
        sceneryFactory.createLadders(ladderData);
    }

    /**
     * Creates ladder platforms
     */
    public void createLadderPlatforms(Array<CNObjectData> ladderPlatformData) {
        sceneryFactory.createLadderPlatforms(ladderPlatformData);
    }

    /**
     * Creates animation objects
     */
    public Array<AnimationObject> createAnimationObjects(Array<CNObjectData> animationObjectData) {
        // Unlike most creators here, this returns a libGDX Array instead of a plain Java array.
        return simpleObjectFactory.createAnimationObjects(animationObjectData);
    }

    /**
     * Creates skeleton animation objects
     */
    public Array<SkeletonAnimationObject> createSkeletonAnimationObjects(Array<CNObjectData> skeletonAnimationObjectData) {
        // Also returns a libGDX Array; only the data array is passed, with no button map.
        return simpleObjectFactory.createSkeletonAnimationObjects(skeletonAnimationObjectData);
    }

    /**
     * Creates the boxes
     */
    public Box[] createBoxes(Array<CNObjectData> boxData) {
        // Boxes are returned as a plain array from the simple object factory.
        return simpleObjectFactory.createBoxes(boxData);
    }

    /**
     * Creates dangers
     */
    public Danger[] createDangers(Array<CNObjectData> dangerData) {
        // Dangers, pendulums and precipices take only their data, while the other trap creators
        // also need the button map.
        return trapFactory.createDangers(dangerData);
    }

    /**
     * Creates falling platforms
     */
    public Array<FallingPlatform> createFallingPlatforms(Array<CNObjectData> fallingObjectData) {
        // Falling platforms are returned as a libGDX Array, unlike falling traps, which come back
        // as a plain array.
        return simpleObjectFactory.createFallingPlatforms(fallingObjectData);
    }

    /**
     * Creates falling traps
     */
    public FallingTrap[] createFallingTraps(Array<CNObjectData> fallingTrapsData, IntMap<Button> buttonIntMap) {
        // Needs the button map from createButtons, since falling traps can be bound to a button.
        return trapFactory.createFallingTraps(fallingTrapsData, buttonIntMap);
    }

    /**
     * Creates death walls
     */
    public DeathWall[] createDeathWalls(Array<CNObjectData> deathWallsData, IntMap<Button> buttonIntMap) {
        // Also takes the button map, so createButtons must already have run.
        return trapFactory.createDeathWalls(deathWallsData, buttonIntMap);
    }

    /**
     * Creates pendulums
     */
    public Pendulum[] createPendulums(Array<CNObjectData> pendulumData) {
        // Pendulums take no button map, so they cannot be bound to a button through this call.
        return trapFactory.createPendulums(pendulumData);
    }

    /**
     * Creates doors
     */
    public Door[] createDoors(Array<CNObjectData> doorData, IntMap<Button> buttonMap) {
        // Doors are the only simple objects created here with a button map, so createButtons must
        // run before this call.
        return simpleObjectFactory.createDoors(doorData, buttonMap);
    }

    /**
     * Creates cannons
     */
    public Cannon[] createCannons(Array<CNObjectData> cannonData, IntMap<Button> buttonIntMap) {
        // Cannons are the last trap type that needs the button map.
        return trapFactory.createCannons(cannonData, buttonIntMap);
    }

    /**
     * Creates precipices
     */
    public void createPrecipices(Array<CNObjectData> precipiceData) {
        // Precipices return nothing, so the caller keeps no reference to them.
        trapFactory.createPrecipices(precipiceData);
    }
}
