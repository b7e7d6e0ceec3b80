/*
 * Holds everything one level needs at run time: a Box2D World with gravity (0, -10) whose contacts
 * go to a CNWorldListener, plus the player, the borders, the exit and typed arrays of level
 * objects handed in through setters. Many setters also file objects into shared group lists
 * (active, drawable, skeleton-drawable, inhabitants) that other code reads through getters, so one
 * object can sit in two lists at once. update hands the frame to CNWorldController, and step
 * advances the physics. restart empties the lists, nulls the references and swaps in a fresh World
 * so the setters can fill it for the next level, while dispose releases it for good.
 */
package net.pelmetra.captainnathan.cnworld;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Timer;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.bullet.BulletHandler;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.Inhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.enemies.EnemyInhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.friendly.creature.CreatureInhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.friendly.npc.NPCInhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.vulnerable.VulnerableInhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Active;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Drawable;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.SkeletonDrawable;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.Exit;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.LevelBorders;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.eventobject.EventObject;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.cnworld.cnobjects.movingplatfroms.MovingPlatform;
import net.pelmetra.captainnathan.cnworld.cnobjects.scenery.Barrier;
import net.pelmetra.captainnathan.cnworld.cnobjects.scenery.Bobber;
import net.pelmetra.captainnathan.cnworld.cnobjects.scenery.liquids.Liquid;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.AnimationObject;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.Box;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.Chest;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.FallingPlatform;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.Hint;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.PlayerMonologue;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.Shift;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.SkeletonAnimationObject;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.Trampoline;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.button.Button;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.doors.Door;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.wrapper.MapItem;
import net.pelmetra.captainnathan.cnworld.cnobjects.teleports.Teleport;
import net.pelmetra.captainnathan.cnworld.cnobjects.traps.Cannon;
import net.pelmetra.captainnathan.cnworld.cnobjects.traps.Danger;
import net.pelmetra.captainnathan.cnworld.cnobjects.traps.DeathWall;
import net.pelmetra.captainnathan.cnworld.cnobjects.traps.FallingTrap;
import net.pelmetra.captainnathan.cnworld.cnobjects.traps.Pendulum;
import net.pelmetra.captainnathan.cnworld.collision.CNWorldListener;
import net.pelmetra.captainnathan.cnworld.leveldata.LevelData;
import net.pelmetra.captainnathan.cnworld.monologuesystem.MonologueHandler;
import net.pelmetra.captainnathan.data.levelpacks.Level;

public class CNWorld {

    // Special objects:
    private CNWorldSounds sounds;
    /**
     * Also handed to levelFinisher in setPlayer, and set to null there again in restart.
     */
    private Player player;
    private LevelBorders borders;
    private Exit exit;
    private MonologueHandler monologueHandler;

    // Lists and IntMaps:
    private Liquid[] liquids;
    /**
     * Each typed array is null until its setter runs and again after restart, so these getters can
     * return null.
     */
    private Cannon[] cannons;
    private FallingTrap[] fallingTraps;
    private Box[] boxes;
    private Pendulum[] pendulums;
    private Danger[] dangers;
    private Trampoline[] trampolines;
    private PlayerMonologue[] playerMonologues;
    private Chest[] chests;
    private Door[] doors;
    private Shift[] shifts;
    private Barrier[] barriers;
    private Hint[] hints;
    private EnemyInhabitant[] enemies;
    private NPCInhabitant[] npc;
    private CreatureInhabitant[] creatures;
    private Teleport[] teleports;
    private DeathWall[] deathWalls;
    private EventObject[] eventObjects;
    /**
     * Items keyed by int; a snapshot of the values is added to drawableObjects in setItems.
     */
    private IntMap<MapItem> items;
    /**
     * Every button is kept here, but only those whose isDrawable() is true are also in
     * skeletonDrawableObjects.
     */
    private IntMap<Button> buttonsMap;

    // Auxiliary objects:
    private CNWorldController worldController;
    private Destroyer destroyer;
    private LevelData levelData;
    private LevelFinisher levelFinisher;

    // Other objects:
    private World world;
    private BulletHandler bulletHandler;

    // Arrays that contain objects,
    // which belong to different groups of objects:
    private DelayedRemovalArray<Active> activeObjects;
    /**
     * Like activeObjects and drawableObjects, a DelayedRemovalArray: removals made between begin()
     * and end() are deferred until end(), so objects can be dropped while the list is being
     * iterated.
     */
    private DelayedRemovalArray<Inhabitant> inhabitants;
    private DelayedRemovalArray<Drawable> drawableObjects;
    /**
     * A plain Array, so removals during iteration are not deferred for this list.
     */
    private Array<SkeletonDrawable> skeletonDrawableObjects;

    /** Properties: */
    private boolean isPaused;

    /** References, instantiations, and initializations: */
    private CNWorldListener listener;

    /**
     * The listener is built before the World so it can be attached at once, and the Destroyer
     * before CNWorldController because the controller takes it as an argument.
     */
    public CNWorld(LevelData levelData, LevelFinisher levelFinisher) {
        this.levelData = levelData;
        this.levelFinisher = levelFinisher;

        isPaused = false;

        listener = new CNWorldListener(this);
        activeObjects = new DelayedRemovalArray<>();
        inhabitants = new DelayedRemovalArray<>();
        drawableObjects = new DelayedRemovalArray<>();
        skeletonDrawableObjects = new Array<>();

        // The second argument lets Box2D put bodies at rest to sleep.
        world = new World(new Vector2(0, -10), true);
        world.setContactListener(listener);

        monologueHandler = new MonologueHandler(CNGame.getAssets()
                .get("sounds/alaskarobotics_cartoon-pop.ogg", Sound.class));

        destroyer = new Destroyer(this);
        worldController = new CNWorldController(this, CNGame.getWorldCamera(), destroyer);
        bulletHandler = new BulletHandler(this);
    }

    /**
     * Clearing the global Timer first drops tasks still scheduled for the old level; sounds,
     * levelData and levelFinisher itself are kept as they are.
     */
    public void restart() {
        // Stop scheduled tasks and dispose the physics world:
        isPaused = false;
        Timer.instance().clear();
        world.dispose();

        // Clean up all instances:
        destroyer.clear();
        // Keeps levelFinisher from holding the old player until setPlayer runs for the next level.
        levelFinisher.setPlayer(null);
        bulletHandler.clear();
        monologueHandler.restart();

        // Setters append with add and addAll, so without these clears the previous level's objects
        // would stay in the group lists next to the new ones.
        activeObjects.clear();
        inhabitants.clear();
        drawableObjects.clear();
        skeletonDrawableObjects.clear();

        // Remove all references to the instances, so they can be collected by GC:
        player = null;
        borders = null;
        exit = null;
        eventObjects = null;
        liquids = null;
        buttonsMap = null;
        teleports = null;
        deathWalls = null;
        trampolines = null;
        dangers = null;
        fallingTraps = null;
        boxes = null;
        pendulums = null;
        items = null;
        cannons = null;
        playerMonologues = null;
        chests = null;
        shifts = null;
        doors = null;
        barriers = null;
        npc = null;
        enemies = null;
        creatures = null;
        hints = null;

        // Recreate the physics world disposed above:
        world = new World(new Vector2(0, -10), true);
        world.setContactListener(listener);
    }

    /**
     * isPaused is only stored here and read through isPaused(); nothing else in this class checks
     * it, and restart resets it to false.
     */
    public void setPause(boolean isPaused) {
        this.isPaused = isPaused;
    }

    /**
     * Only delegates to the controller and does not look at isPaused itself.
     */
    public void update(float delta) {
        worldController.update(delta);
    }

    /**
     * Passes the same sounds to levelFinisher, so both hold one shared set.
     */
    public void setSounds(CNWorldSounds sounds) {
        this.sounds = sounds;
        levelFinisher.setSounds(sounds);
    }

    public void setPlayer(Player player) {
        this.player = player;
        levelFinisher.setPlayer(player);
    }

    public void setBorders(LevelBorders borders) {
        this.borders = borders;
    }

    /**
     * Like the other setters this appends to a group list, so calling it twice for one level
     * registers the same boxes twice.
     */
    public void setBoxes(Box[] boxes) {
        drawableObjects.addAll(boxes);
        this.boxes = boxes;
    }

    public void setShifts(Shift[] shifts) {
        this.shifts = shifts;
    }

    /**
     * exit must not be null. A Shift exit joins activeObjects, a Door exit joins
     * skeletonDrawableObjects, and any other type is only stored.
     */
    public void setExit(Exit exit) {
        this.exit = exit;
        if (exit.getExitType() == Exit.ExitType.Shift) {
            activeObjects.add(exit);
        } else if (exit.getExitType() == Exit.ExitType.Door) {
            skeletonDrawableObjects.add(exit);
        }
    }

    public void setLiquids(Liquid[] liquids) {
        for (Liquid liquid : liquids) {
            activeObjects.add(liquid);
        }
        this.liquids = liquids;
    }

    public void setBarriers(Barrier[] barriers) {
        skeletonDrawableObjects.addAll(barriers);
        this.barriers = barriers;
    }

    /**
     * Bobbers get no field or getter, so after this call drawableObjects is the only place that
     * holds them.
     */
    public void setBobbers(Bobber[] bobbers) {
        drawableObjects.addAll(bobbers);
    }

    /**
     * values().toArray() copies the values present now, so items put into the map later are not
     * added to drawableObjects.
     */
    public void setItems(IntMap<MapItem> items) {
        drawableObjects.addAll(items.values().toArray());
        this.items = items;
    }

    public void setCannons(Cannon[] cannons) {
        activeObjects.addAll(cannons);
        this.cannons = cannons;
    }

    public void setDoors(Door[] doors) {
        skeletonDrawableObjects.addAll(doors);
        this.doors = doors;
    }

    public void setHints(Hint[] hints) {
        this.hints = hints;
    }

    public void setFallingTraps(FallingTrap[] fallingTraps) {
        drawableObjects.addAll(fallingTraps);
        this.fallingTraps = fallingTraps;
    }

    /**
     * Buttons that are not drawable stay reachable only through getButtons.
     */
    public void setButtonsMap(IntMap<Button> buttonsMap) {
        this.buttonsMap = buttonsMap;
        for (Button button : buttonsMap.values()) {
            if (button.isDrawable()) {
                skeletonDrawableObjects.add(button);
            }
        }
    }

    /**
     * Falling platforms, like moving platforms, have no field and live only in the active and
     * drawable lists.
     */
    public void setFallingPlatforms(Array<FallingPlatform> fallingPlatforms) {
        activeObjects.addAll(fallingPlatforms);
        drawableObjects.addAll(fallingPlatforms);
    }

    public void setMovingPlatforms(MovingPlatform[] platforms) {
        activeObjects.addAll(platforms);
        drawableObjects.addAll(platforms);
    }

    public void setDeathWalls(DeathWall[] deathWalls) {
        activeObjects.addAll(deathWalls);
        drawableObjects.addAll(deathWalls);
        this.deathWalls = deathWalls;
    }

    public void setTeleports(Teleport[] teleports) {
        this.teleports = teleports;
        skeletonDrawableObjects.addAll(teleports);
    }

    public void setPendulums(Pendulum[] pendulums) {
        activeObjects.addAll(pendulums);
        drawableObjects.addAll(pendulums);
        this.pendulums = pendulums;
    }

    public void setDangers(Danger[] dangers) {
        this.dangers = dangers;
    }

    public void setTrampolines(Trampoline[] trampolines) {
        this.trampolines = trampolines;
        skeletonDrawableObjects.addAll(trampolines);
    }

    public void setChests(Chest[] chests) {
        this.chests = chests;
        skeletonDrawableObjects.addAll(chests);
    }

    public void setEventObjects(EventObject[] eventObjects) {
        this.eventObjects = eventObjects;
    }

    public void setPlayerMonologues(PlayerMonologue[] playerMonologues) {
        this.playerMonologues = playerMonologues;
    }

    /**
     * Animation objects are only registered in a drawable list; none of the typed getters return
     * them.
     */
    public void setAnimationObjects(Array<AnimationObject> animationObjects) {
        drawableObjects.addAll(animationObjects);
    }

    public void setSkeletonAnimationObjects(Array<SkeletonAnimationObject> skeletonAnimationObjects) {
        skeletonDrawableObjects.addAll(skeletonAnimationObjects);
    }

    /**
     * Enemies, NPCs and creatures all feed the shared inhabitants list as well as their own
     * arrays.
     */
    public void setEnemies(EnemyInhabitant[] enemies) {
        this.enemies = enemies;
        inhabitants.addAll(enemies);
    }

    public void setNPC(NPCInhabitant[] npc) {
        inhabitants.addAll(npc);
        this.npc = npc;
    }

    public void setCreatures(CreatureInhabitant[] creatures) {
        inhabitants.addAll(creatures);
        this.creatures = creatures;
    }

    public BulletHandler getBulletHandler() {
        return bulletHandler;
    }

    /**
     * Advances the Box2D simulation by timeStep seconds with the given solver iteration counts.
     */
    public void step(float timeStep, int velocityIterations, int positionIterations) {
        world.step(timeStep, velocityIterations, positionIterations);
    }

    public World getBox2DWorld() {
        return world;
    }

    public PlayerMonologue[] getPlayerMonologues() {
        return playerMonologues;
    }

    public MonologueHandler getMonologueHandler() {
        return monologueHandler;
    }
    
    /**
     * Returns the live list, not a copy, so changes made by a caller are seen by every other user
     * of it.
     */
    public DelayedRemovalArray<Active> getActiveObjects() {
        return activeObjects;
    }

    public DelayedRemovalArray<Drawable> getDrawableObjects() {
        return drawableObjects;
    }

    public Array<SkeletonDrawable> getSkeletonDrawableObjects() {
        return skeletonDrawableObjects;
    }

    public Player getPlayer() {
        return player;
    }

    public Exit getExit() {
        return exit;
    }

    /**
     * Array getters return the stored arrays themselves, so changes to elements are shared with
     * this world.
     */
    public Cannon[] getCannons() {
        return cannons;
    }

    public Box[] getBoxes() {
        return boxes;
    }

    public LevelBorders getBorders() {
        return borders;
    }

    public IntMap<MapItem> getItems() {
        return items;
    }

    public Hint[] getHints() {
        return hints;
    }

    public FallingTrap[] getFallingTraps() {
        return fallingTraps;
    }

    public IntMap<Button> getButtons() {
        return buttonsMap;
    }

    public Door[] getDoors() {
        return doors;
    }

    public Chest[] getChests() {
        return chests;
    }

    public Teleport[] getTeleports() {
        return teleports;
    }

    public DeathWall[] getDeathWalls() {
        return deathWalls;
    }

    public Pendulum[] getPendulums() {
        return pendulums;
    }

    public Liquid[] getLiquids() {
        return liquids;
    }

    public Trampoline[] getTrampolines() {
        return trampolines;
    }

    public Danger[] getDangers() {
        return dangers;
    }

    public EventObject[] getEventObjects() {
        return eventObjects;
    }

    public Shift[] getShifts() {
        return shifts;
    }

    public Barrier[] getBarriers() {
        return barriers;
    }

    public EnemyInhabitant[] getEnemies() {
        return enemies;
    }

    public NPCInhabitant[] getNPC() {
        return npc;
    }

    /**
     * Returns the CreatureInhabitant array through Java array covariance; storing an element that
     * is not a CreatureInhabitant into it throws ArrayStoreException.
     */
    public VulnerableInhabitant[] getCreatures() {
        return creatures;
    }

    public DelayedRemovalArray<Inhabitant> getInhabitants() {
        return inhabitants;
    }

    public CNWorldSounds getSounds() {
        return sounds;
    }

    public Destroyer getDestroyer() {
        return destroyer;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public LevelData getLevelData() {
        return levelData;
    }

    /**
     * Delegates to levelData, so the levelData given to the constructor must not be null.
     */
    public Level getLevel() {
        return levelData.getLevel();
    }

    /**
     * True once setExit has run since construction or the last restart.
     */
    public boolean isExitObjectCreated() {
        return exit != null;
    }

    public LevelFinisher getLevelFinisher() {
        return levelFinisher;
    }

    // Clears scheduled tasks and pending destructions, then disposes bullets and the physics world:
    public void dispose() {
        // Unlike restart, no new World is created afterwards, so this instance is left with a
        // disposed physics world.
        Timer.instance().clear();
        destroyer.clear();
        bulletHandler.dispose();
        world.dispose();
    }

}
