/*
 * Holds one monologue's id, its finish-level flag and an optional key id and item reward id, each
 * with a flag that shows whether it was set. getKeyID, isKeyOneTime and getItemID throw
 * CNException until the matching setter has run, so callers check isKeyIDDefined or
 * isItemIDDefined first.
 */
package net.pelmetra.captainnathan.cnworld.leveldata.monologues;

import net.pelmetra.captainnathan.utils.CNException;

public class MonologueData {
    //Monologue id
    private int id;

    private int keyID;
    private int itemID;
    private boolean isKeyOneTime;
    /**
     * Set only by setKeyID, which stores keyID and isKeyOneTime together, so this one flag also
     * guards isKeyOneTime.
     */
    private boolean isKeyIDDefined;
    private boolean isItemIDDefined;
    //Indicates if this monologue is the last monologue of the level
    private boolean isFinishLevel;

    public MonologueData(int id) {
        this.id = id;
        isKeyIDDefined = false;
        isItemIDDefined = false;
        isFinishLevel = false;
    }

    public int getId() {
        return id;
    }

    public boolean isKeyIDDefined() {
        return isKeyIDDefined;
    }

    public boolean isItemIDDefined() {
        return isItemIDDefined;
    }

    public boolean isKeyOneTime() throws CNException {
        if (!isKeyIDDefined)
            throw new CNException("Key id is not defined");

        return isKeyOneTime;
    }

    public void setIsFinishLevel(boolean isFinishLevel) {
        this.isFinishLevel = isFinishLevel;
    }

    public boolean isFinishLevel() {
        return isFinishLevel;
    }

    /**
     * A second call overwrites both values, and neither defined flag can be cleared once set.
     */
    public void setKeyID(int keyID, boolean isKeyOneTime) {
        this.keyID = keyID;
        this.isKeyOneTime = isKeyOneTime;
        isKeyIDDefined = true;
    }

    public void setItemID(int itemID) {
        this.itemID = itemID;
        isItemIDDefined = true;
    }

    public int getKeyID() throws CNException {
        if (!isKeyIDDefined)
            throw new CNException("Key id is not defined");

        return keyID;
    }

    public int getItemID() throws CNException {
        if (!isItemIDDefined)
            throw new CNException("Item id is not defined");

        return itemID;
    }
}
