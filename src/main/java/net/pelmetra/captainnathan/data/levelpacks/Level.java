/*
 * Holds one level's configuration as filled in by LevelPackLoader. The constructor takes the
 * required id, owning pack, map file and music. Each optional value has a setter that also raises
 * its matching defined flag. Readers should check a flag such as isSkinDefined before using the
 * paired getter, because unset ints stay 0, unset references stay null and unset cutscene IDs stay
 * -1. The award data and the character availability map are set separately and have no flag.
 */
package net.pelmetra.captainnathan.data.levelpacks;

import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.award.AwardBase;

public class Level {

    /**
     * Rank values run from 0, meaning no rank, up to 3.
     */
    public static final int NO_RANK = 0;
    public static final int RANK_1 = 1;
    public static final int RANK_2 = 2;
    public static final int RANK_3 = 3;

    private LevelPack pack;
    private int id;
    private AwardBase awardBase;
    private String mapFileName;
    private String parallax;
    private String music;
    private int nextLevelID;
    private IntArray nextPacks;
    private IntArray startItems;
    private IntMap<Boolean> availableCharacters;

    /**
     * Each optional value is paired with a boolean that stays false until its setter runs, so a
     * caller can tell an unset 0 or null from a value that was set.
     */
    private boolean isSkinDefined;
    private int skin;

    private boolean isAbilityDefined;
    private int ability;

    private boolean areStartItemsDefined;
    private boolean isNextLevelIDDefined;
    private boolean isParallaxDefined;
    private boolean hasStartCutscene;
    private boolean hasFinalCutscene;
    private boolean areNextPacksDefined;

    private int worldSizeMultiplier;
    private boolean isWorldSizeMultiplierDefined;

    private int startCutsceneID;
    private int finalCutsceneID;

    public Level(int id, LevelPack pack, String mapFileName, String music) {
        this.id = id;
        this.pack = pack;
        this.mapFileName = mapFileName;
        this.music = music;

        isAbilityDefined = false;
        isSkinDefined = false;
        areStartItemsDefined = false;
        isWorldSizeMultiplierDefined = false;
        areNextPacksDefined = false;
        hasFinalCutscene = false;
        hasStartCutscene = false;
        isParallaxDefined = false;
        isNextLevelIDDefined = false;

        // -1 marks a cutscene that was never set; hasStartCutscene and hasFinalCutscene carry the
        // same information.
        startCutsceneID = -1;
        finalCutsceneID = -1;
    }

    // Optional params:

    public void setNextLevelID(int nextLevelID) {
        // The loader calls this for every level except the last one in its pack, so the flag stays
        // false only for that final level.
        this.nextLevelID = nextLevelID;
        isNextLevelIDDefined = true;
    }

    public void setParallax(String parallax) {
        this.parallax = parallax;
        isParallaxDefined = true;
    }

    /**
     * Keeps the caller's IntArray reference as given; the loader passes a freshly built array.
     */
    public void setNextPacks(IntArray nextPacks) {
        this.nextPacks = nextPacks;
        areNextPacksDefined = true;
    }

    public void setStartItems(IntArray startItems) {
        this.startItems = startItems;
        areStartItemsDefined = true;
    }

    public void setAwardBase(AwardBase awardBase) {
        this.awardBase = awardBase;
    }

    public void setSkin(int skin) {
        this.skin = skin;
        isSkinDefined = true;
    }

    public void setAbility(int ability) {
        this.ability = ability;
        isAbilityDefined = true;
    }

    public void setStartCutsceneID(int startCutsceneID) {
        this.startCutsceneID = startCutsceneID;
        hasStartCutscene = true;
    }

    public void setFinalCutsceneID(int finalCutsceneID) {
        this.finalCutsceneID = finalCutsceneID;
        hasFinalCutscene = true;
    }

    public void setWorldSizeMultiplier(int worldSizeMultiplier) {
        this.worldSizeMultiplier = worldSizeMultiplier;
        isWorldSizeMultiplierDefined = true;
    }

    /**
     * Replaces any earlier map with a new one keyed by the three CNGame character constants, so
     * getAvailableCharacters returns null until this runs.
     */
    public void setAvailableCharacters(boolean captain, boolean rose, boolean fox) {
        availableCharacters = new IntMap<>(3);
        availableCharacters.put(CNGame.CAPTAIN, captain);
        availableCharacters.put(CNGame.ROSE, rose);
        availableCharacters.put(CNGame.FOX, fox);
    }

    // Getters:

    public LevelPack getPack() {
        return pack;
    }

    public int getId() {
        return id;
    }

    public String getMapFileName() {
        return mapFileName;
    }

    public String getParallax() {
        return parallax;
    }

    public String getMusic() {
        return music;
    }

    /**
     * Returns 0 until setWorldSizeMultiplier runs, so check isWorldSizeMultiplierDefined first.
     */
    public int getWorldSizeMultiplier() {
        return worldSizeMultiplier;
    }

    public int getNextLevelID() {
        return nextLevelID;
    }

    public IntArray getNextPacks() {
        return nextPacks;
    }

    public IntArray getStartItems() {
        return startItems;
    }

    public int getSkin() {
        return skin;
    }

    public int getAbility() {
        return ability;
    }

    public boolean isNextLevelIDDefined() {
        return isNextLevelIDDefined;
    }

    public boolean isParallaxDefined() {
        return isParallaxDefined;
    }

    public boolean isHasStartCutscene() {
        return hasStartCutscene;
    }

    public boolean isHasFinalCutscene() {
        return hasFinalCutscene;
    }

    public boolean isSkinDefined() {
        return isSkinDefined;
    }

    public boolean isAbilityDefined() {
        return isAbilityDefined;
    }

    public boolean isWorldSizeMultiplierDefined() {
        return isWorldSizeMultiplierDefined;
    }

    /**
     * Returns -1 when no start cutscene was set.
     */
    public int getStartCutsceneID() {
        return startCutsceneID;
    }

    public int getFinalCutsceneID() {
        return finalCutsceneID;
    }

    public AwardBase getAwardBase() {
        return awardBase;
    }

    public IntMap<Boolean> getAvailableCharacters() {
        return availableCharacters;
    }

    public boolean areNextPacksDefined() {
        return areNextPacksDefined;
    }

    public boolean areStartItemsDefined() {
        return areStartItemsDefined;
    }
}
