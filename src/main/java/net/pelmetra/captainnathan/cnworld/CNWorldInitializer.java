/*
 * Fills a CNWorld with the contents of one level from LevelData. initialize stores the world and
 * data in fields, builds the player and borders through MainObjectsFactory, builds the monologues,
 * then creates a CNObjectFactory that every later layer method uses. Each layer method builds a
 * group only when LevelData reports its named array as loaded, and hands most results to CNWorld
 * setters. The public helpers set up the level finisher, collect start items into the player's
 * inventory and gather the level's sounds. collectStartLevelItems reads cnWorld.getPlayer(), so it
 * expects a world whose player initialize has already set.
 */
package net.pelmetra.captainnathan.cnworld;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.CNObjectFactory;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.LevelBorders;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.MainObjectsFactory;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.LevelItemBases;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.collect.ItemInterface;
import net.pelmetra.captainnathan.cnworld.leveldata.LevelData;
import net.pelmetra.captainnathan.cnworld.leveldata.cnobjectdata.CNObjectData;
import net.pelmetra.captainnathan.cnworld.monologuesystem.LevelMonologues;
import net.pelmetra.captainnathan.cnworld.monologuesystem.MonologueFactory;
import net.pelmetra.captainnathan.data.levelpacks.Level;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.utils.CNException;

public class CNWorldInitializer {

    /**
     * Set by initialize and read by the private create methods; these stay null until initialize
     * has run, so the create methods cannot be called before it.
     */
    private CNWorld cnWorld;
    private CNObjectFactory factory;
    private MainObjectsFactory mainObjectsFactory;

    private LevelData levelData;

    public CNWorldInitializer(){}

    /**
     * The order of steps matters: the player must exist before createMonologues reads
     * cnWorld.getPlayer(), the monologues must exist before CNObjectFactory and the exit receive
     * them, and the buttons must exist before any layer that reads cnWorld.getButtons().
     */
    public void initialize(CNWorld cnWorld, LevelData levelData) {
        this.cnWorld = cnWorld;
        this.levelData = levelData;

        // Builds the objects that are not layer arrays: the player, the borders, the exit and the
        // event objects.
        this.mainObjectsFactory = new MainObjectsFactory(cnWorld);

        createPlayerAndBorders();

        // The same LevelMonologues instance goes to both the object factory and the exit, so both
        // refer to one set of monologues.
        LevelMonologues monologues = createMonologues(levelData.getLevelItemBases());

        factory = new CNObjectFactory(cnWorld, levelData.getLevelItemBases(), monologues);

        createFirstLayer();

        createEventObjects();

        createExit(monologues);

        // The order of the following layers is important:
        // buttons have to be created before the objects that are connected to them.
        createButtonsLayer();
        createSceneryLayer();
        // Items, inhabitants and simple objects come after buttons and scenery; within simple
        // objects, doors read the buttons map built above.
        createItemsLayer();
        createInhabitantLayer();
        createSimpleObjectsLayer();
        // Moving platforms and traps read cnWorld.getButtons() as well, so they must stay after
        // createButtonsLayer.
        createMovingPlatformsLayer();
        createTeleportsLayer();
        createTrapsLayer();
    }

    /**
     * Always sets the current level. Next packs are passed only when at least one of them is still
     * closed for the user. For example, next packs [3, 4] with pack 3 already open give [4]; if
     * both are open, setNextPacks is never called.
     */
    public void initializeLevelFinisher(LevelFinisher levelFinisher, LevelData levelData){
        Level level = levelData.getLevel();
        levelFinisher.setCurrentLevel(level);

        if (level.areNextPacksDefined()){
            IntArray nextPacks = levelData.getLevel().getNextPacks();
            // The capacity is the size of nextPacks because the filtered list can never grow
            // larger than it.
            IntArray closedPacks = new IntArray(nextPacks.size);

            // Don't show pack ids that are already open
            for (int i = 0; i < nextPacks.size; i++){
                int packId = nextPacks.get(i);
                if (!CNGame.getUserResult().isPackOpen(packId))
                    closedPacks.add(packId);
            }

            if (closedPacks.size > 0)
                levelFinisher.setNextPacks(closedPacks);
        }
    }

    /**
     * Walks the level's start item ids in order and puts each one in the player's inventory as a
     * quest item, with a new Sprite built from the item's icon. Any id whose type is not quest
     * throws a CNException at once, so the items before it stay collected and the ones after it
     * are skipped.
     */
    public void collectStartLevelItems(CNWorld cnWorld, LevelItemBases levelItemBases) throws CNException {
        if (cnWorld.getLevel().areStartItemsDefined()) {
            IntArray itemIds = cnWorld.getLevel().getStartItems();
            for (int i = 0; i < itemIds.size; i++) {
                int id = itemIds.get(i);
                ItemInterface item = levelItemBases.getItem(id);
                // only quest items (type 2) can be start items
                if (item.getType() != ItemInterface.ITEM_TYPE_QUEST)
                    throw new CNException("Wrong level start item type: " + item.getType());

                cnWorld.getPlayer().getInventoryController().collectQuestItem(id,
                        new Sprite(item.getIcon()));
            }
        }
    }

    /**
     * Background music is set only when the level names a music file; otherwise it stays null in
     * the returned CNWorldSounds. The game-over and level-complete sounds are fetched from the
     * shared assets on every call, so they must already be loaded there.
     */
    public CNWorldSounds createCNWorldSounds(LevelData levelData){
        CNWorldSounds cnWorldSounds = new CNWorldSounds();

        if (levelData.isBackgroundMusicFileNameDefined())
            cnWorldSounds.setBackgroundMusic(CNGame.getAssets().get(levelData.getBackgroundMusicFileName(), Music.class));

        cnWorldSounds.setGameOverSound((Sound) CNGame.getAssets().get(CNAssetManager.GAME_OVER_SOUND));
        cnWorldSounds.setLevelCompleteSound((Sound) CNGame.getAssets().get(CNAssetManager.LEVEL_COMPLETE_SOUND));

        return cnWorldSounds;
    }

    /**
     * Reads the levelData field and the world's player, so it only works after initialize has
     * stored them and createPlayerAndBorders has run.
     */
    private LevelMonologues createMonologues(LevelItemBases levelItemBases){
        MonologueFactory monologueFactory = new MonologueFactory();
        return monologueFactory.createLevelMonologues(levelItemBases, levelData.getLevelMonologueQueuesData(), cnWorld.getPlayer());
    }

    /**
     * Sets the player before the borders; the monologue step reads the player from the world right
     * after this method returns.
     */
    private void createPlayerAndBorders(){
        Player player = mainObjectsFactory.createPlayer(levelData.getPlayerData());
        cnWorld.setPlayer(player);

        Array<CNObjectData> bordersData = levelData.getBordersData();
        LevelBorders borders = mainObjectsFactory.createBorders(bordersData);
        cnWorld.setBorders(borders);
    }

    /**
     * A level without exit data leaves the world's exit unset.
     */
    private void createExit(LevelMonologues levelMonologues){
        if (levelData.isExitCNObjectDataDefined()){
            cnWorld.setExit(mainObjectsFactory.createExit(levelData.getExitData(), levelMonologues));
        }
    }

    private void createEventObjects(){
        if (levelData.isDataArrayLoaded("event")) {
            cnWorld.setEventObjects(mainObjectsFactory.createEventObjects(
                    levelData.getDataArray("event")));
        }
    }

    /**
     * Walls, flags, one-side platforms, ladders and ladder platforms are built without keeping a
     * return value here. Only liquids, bobbers and barriers are passed to cnWorld through setters.
     */
    private void createSceneryLayer() throws CNException {
        if (levelData.isDataArrayLoaded("wall"))
            factory.createWalls(levelData.getDataArray("wall"));

        if (levelData.isDataArrayLoaded("liquid")){
            cnWorld.setLiquids(factory.createLiquids(levelData.getDataArray("liquid")));
        }

        if (levelData.isDataArrayLoaded("flag"))
            factory.createFlags(levelData.getDataArray("flag"));

        if (levelData.isDataArrayLoaded("one_side"))
            factory.createOneSidePlatforms(levelData.getDataArray("one_side"));

        if (levelData.isDataArrayLoaded("ladder"))
            factory.createLadders(levelData.getDataArray("ladder"));

        if (levelData.isDataArrayLoaded("ladder_platform"))
            factory.createLadderPlatforms(levelData.getDataArray("ladder_platform"));

        if (levelData.isDataArrayLoaded("bobber")){
            cnWorld.setBobbers(factory.createBobbers(levelData.getDataArray("bobber")));
        }

        if (levelData.isDataArrayLoaded("barrier")){
            cnWorld.setBarriers(factory.createBarriers(levelData.getDataArray("barrier")));
        }
    }

    /**
     * The door step reads cnWorld.getButtons(), which holds the buttons only because
     * createButtonsLayer runs earlier in initialize.
     */
    private void createSimpleObjectsLayer(){
        if (levelData.isDataArrayLoaded("trampoline")){
            cnWorld.setTrampolines(factory.createTrampolines(levelData.getDataArray("trampoline")));
        }

        if (levelData.isDataArrayLoaded("hint")){
            cnWorld.setHints(factory.createHints(levelData.getDataArray("hint")));
        }

        if (levelData.isDataArrayLoaded("shift")){
            cnWorld.setShifts(factory.createShifts(levelData.getDataArray("shift")));
        }

        if (levelData.isDataArrayLoaded("falling_platform")){
            cnWorld.setFallingPlatforms(factory.createFallingPlatforms(levelData.getDataArray("falling_platform")));
        }

        if (levelData.isDataArrayLoaded("door")){
            cnWorld.setDoors(factory.createDoors(levelData.getDataArray("door"), cnWorld.getButtons()));
        }

        if (levelData.isDataArrayLoaded("chest")){
            cnWorld.setChests(factory.createChests(levelData.getDataArray("chest")));
        }

        if (levelData.isDataArrayLoaded("player_monologue")){
            cnWorld.setPlayerMonologues(factory.createPlayerMonologues(levelData.getDataArray("player_monologue")));
        }
    }

    /**
     * Falling traps, death walls and cannons receive the buttons so they can be linked to them.
     * Precipices are built without storing a return value here.
     */
    private void createTrapsLayer(){
        if (levelData.isDataArrayLoaded("danger")){
            cnWorld.setDangers(factory.createDangers(levelData.getDataArray("danger")));
        }

        if (levelData.isDataArrayLoaded("falling_trap")){
            cnWorld.setFallingTraps(factory.createFallingTraps(levelData.getDataArray("falling_trap"), cnWorld.getButtons()));
        }

        if (levelData.isDataArrayLoaded("pendulum")){
            cnWorld.setPendulums(factory.createPendulums(levelData.getDataArray("pendulum")));
        }

        if (levelData.isDataArrayLoaded("death_wall")){
            cnWorld.setDeathWalls(factory.createDeathWalls(levelData.getDataArray("death_wall"), cnWorld.getButtons()));
        }

        if (levelData.isDataArrayLoaded("cannon")){
            cnWorld.setCannons(factory.createCannons(levelData.getDataArray("cannon"), cnWorld.getButtons()));
        }

        if (levelData.isDataArrayLoaded("precipice")){
            factory.createPrecipices(levelData.getDataArray("precipice"));
        }
    }

    private void createItemsLayer(){
        if (levelData.isDataArrayLoaded("item")){
            cnWorld.setItems(factory.createItems(levelData.getDataArray("item")));
        }
    }

    private void createInhabitantLayer(){
        if (levelData.isDataArrayLoaded("npc")){
            cnWorld.setNPC(factory.createNPC(levelData.getDataArray("npc")));
        }

        if (levelData.isDataArrayLoaded("creature")){
            cnWorld.setCreatures(factory.createCreatures(levelData.getDataArray("creature")));
        }

        if (levelData.isDataArrayLoaded("enemy")){
            cnWorld.setEnemies(factory.createEnemies(levelData.getDataArray("enemy")));
        }
    }

    /**
     * The returned buttons map is what later layers read back through cnWorld.getButtons(); if no
     * "button" array is loaded, the map is never set here.
     */
    private void createButtonsLayer(){
        if (levelData.isDataArrayLoaded("button")){
            cnWorld.setButtonsMap(factory.createButtons(levelData.getDataArray("button")));
        }
    }

    /**
     * Runs right after the factory is created, before the event objects, the exit and every other
     * layer.
     */
    private void createFirstLayer(){
        if (levelData.isDataArrayLoaded("animation")) {
            cnWorld.setAnimationObjects(factory.createAnimationObjects(levelData.getDataArray("animation")));
        }

        if (levelData.isDataArrayLoaded("skeleton_animation")) {
            cnWorld.setSkeletonAnimationObjects(factory.createSkeletonAnimationObjects(levelData.getDataArray("skeleton_animation")));
        }

        if (levelData.isDataArrayLoaded("box")) {
            cnWorld.setBoxes(factory.createBoxes(levelData.getDataArray("box")));
        }
    }

    @SuppressWarnings("unchecked")
    private void createMovingPlatformsLayer() throws CNException {
        // Moving platforms need both arrays. If only one of "slider" and "platform" is loaded, no
        // platforms are built and no error is raised.
        if (levelData.isDataArrayLoaded("slider") && levelData.isDataArrayLoaded("platform")) {
            Array<CNObjectData> platformData = levelData.getDataArray("platform");
            Array<CNObjectData> sliderData = levelData.getDataArray("slider");

            // The counts must match; for example, 3 platforms with 2 sliders throw a CNException
            // before anything is created.
            if (platformData.size != sliderData.size)
                throw new CNException("Platforms and sliders count are not equal! Platforms: " + platformData.size + ". Sliders: " + sliderData.size);

            cnWorld.setMovingPlatforms(factory.createMovingPlatforms(platformData, sliderData, cnWorld.getButtons()));
        }
    }

    private void createTeleportsLayer(){
        if (levelData.isDataArrayLoaded("teleport")){
            cnWorld.setTeleports(factory.createTeleports(levelData.getDataArray("teleport")));
        }
    }
}
