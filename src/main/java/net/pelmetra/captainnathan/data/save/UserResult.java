/*
 * Answers queries about the player's progress by reading a CNSave directly, using the game's level
 * pack definitions to judge whether a pack is available. setSave can replace the save at any time,
 * after which every query reads the new one. Openness is encoded by presence: a pack is open when
 * its ID is a key of progress, and a level is open when its ID is a key of that pack's map.
 */
package net.pelmetra.captainnathan.data.save;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.levelpacks.Level;
import net.pelmetra.captainnathan.data.levelpacks.LevelPack;
import net.pelmetra.captainnathan.utils.CNException;

public class UserResult implements IUserResult {
    private CNSave save;
    private IntMap<LevelPack> levelPacks;

    public UserResult(CNSave save, IntMap<LevelPack> levelPacks) {
        this.save = save;
        this.levelPacks = levelPacks;
    }

    public void setSave(CNSave save) {
        Gdx.app.log("CN", "Set new save: " + save.toString());
        this.save = save;
    }

    @Override
    public boolean isFirstStart() {
        return save.isFirstStart;
    }

    @Override
    public boolean isPackOpen(int packID) {
        return save.progress.containsKey(packID);
    }

    @Override
    public boolean isLevelOpen(int levelPackID, int levelID) {
        // Checking the pack first keeps get from being called for a pack missing from progress.
        return isPackOpen(levelPackID) && save.progress.get(levelPackID).containsKey(levelID);
    }

    @Override
    public int getLastAvailablePackId() {
        // Returns the highest open pack ID that is not marked coming soon and is either free or
        // purchased, falling back to 0. For example, with packs 0, 1 and 2 open and pack 2 paid
        // but not bought, the result is 1 when pack 1 is free.
        int lastPackId = 0;

        for (IntMap.Keys packKeys = save.progress.keys(); packKeys.hasNext; ) {
            int packId = packKeys.next();

            if (packId > lastPackId) {
                LevelPack pack = levelPacks.get(packId);
                if (!pack.isComingSoon()) {
                    if (pack.isPaid()) {
                        if (isPackPurchased(packId)) {
                            lastPackId = packId;
                        }
                    } else {
                        lastPackId = packId;
                    }
                }
            }
        }

        return lastPackId;
    }

    @Override
    public int getLastAvailableLevelId(int packId) {
        // Highest level ID recorded for the pack, or 0 when the pack is not open or its only level
        // is 0.
        int lastLevelId = 0;

        if (isPackOpen(packId)) {
            for (IntIntMap.Keys levelKeys = save.progress.get(packId).keys(); levelKeys.hasNext; ) {
                int levelId = levelKeys.next();

                if (levelId > lastLevelId) {
                    lastLevelId = levelId;
                }
            }
        }

        return lastLevelId;
    }

    @Override
    public int getAbilityCount(int abilityID) {
        return save.abilities.get(abilityID, 0);
    }

    @Override
    public boolean isAbilityAvailable(int abilityID) {
        // True even when the stored count is 0, which is what separates this from hasSomeAbility.
        return save.abilities.containsKey(abilityID);
    }

    @Override
    public boolean hasSomeAbility() {
        // A fresh Entries iterator is used instead of the map's shared one, so this loop does not
        // interfere with another iteration of the same abilities map.
        for (IntIntMap.Entry entry : new IntIntMap.Entries(save.abilities)) {
            if (entry.value > 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getCurrency() {
        return save.currency;
    }

    @Override
    public boolean isEnoughCurrency(int price) {
        // An exact match counts as enough: a price of 100 with currency 100 passes.
        return price <= save.currency;
    }

    @Override
    public int getLevelRank(int levelPackID, int levelID) {
        if (isLevelOpen(levelPackID, levelID)) {
            // Closed levels report 0, the same rank CNSaveUpdater stores for levels it opens.
            return save.progress.get(levelPackID).get(levelID, 0);
        } else {
            return 0;
        }
    }

    @Override
    public int getScore() {
        return save.score;
    }

    // Character ids: 0 - captain, 1 - Rose, 2 - Fox
    @Override
    public int getHP(int characterID) throws CNException {
        // Base health per character plus one bonus shared by all characters; e.g. 2 bonus points
        // give the captain 5 and Rose or Fox 4.
        switch (characterID) {
            case CNGame.CAPTAIN:
                return 3 + save.bonusHealthPoints;
            case CNGame.ROSE:
                return 2 + save.bonusHealthPoints;
            case CNGame.FOX:
                return 2 + save.bonusHealthPoints;
            default:
                throw new CNException("Wrong character type!");
        }
    }

    @Override
    public int getAmmo(int characterID) throws CNException {
        // Base ammo is 4 for the captain and Fox and 6 for Rose, each raised by the shared bonus.
        switch (characterID) {
            case CNGame.CAPTAIN:
                return 4 + save.bonusMaxAmmo;
            case CNGame.ROSE:
                return 6 + save.bonusMaxAmmo;
            case CNGame.FOX:
                return 4 + save.bonusMaxAmmo;
            default:
                throw new CNException("Wrong character type!");
        }
    }

    @Override
    public int getBonusHP() {
        return save.bonusHealthPoints;
    }

    @Override
    public int getBonusAmmo() {
        return save.bonusMaxAmmo;
    }

    @Override
    public boolean isRoseLocked() {
        return save.isRoseLocked;
    }

    @Override
    public boolean isFoxLocked() {
        return save.isFoxLocked;
    }

    @Override
    public int getCurrentSkin() {
        // Returns the current character's last skin as stored, so Rose or Fox with no skin chosen
        // yet yields -1 here, not the exception the dedicated getters throw.
        switch (save.currentCharacter) {
            case CNGame.CAPTAIN:
                return save.lastCaptainSkin;
            case CNGame.ROSE:
                return save.lastRoseSkin;
            case CNGame.FOX:
                return save.lastFoxSkin;
            default:
                throw new CNException("Wrong saved character id: " + save.currentCharacter);
        }
    }

    @Override
    public int getCurrentCharacter() {
        return save.currentCharacter;
    }

    @Override
    public int getLastCaptainSkin() {
        return save.lastCaptainSkin;
    }

    @Override
    public int getLastRoseSkin() throws CNException {
        // -1 is the starting value in CNSave and marks that no Rose skin has been chosen.
        if (save.lastRoseSkin == -1) {
            throw new CNException("No last Rose skin is available");
        }

        return save.lastRoseSkin;
    }

    @Override
    public int getLastFoxSkin() throws CNException {
        if (save.lastFoxSkin == -1) {
            throw new CNException("No last Fox skin is available");
        }

        return save.lastFoxSkin;
    }

    @Override
    public boolean isSkinUnlocked(int skinID) {
        return save.unlockedSkins.contains(skinID);
    }

    @Override
    public int getRank3CompletedLevelsCount(int levelPackID) {
        int count = 0;

        if (isPackOpen(levelPackID)) {
            for (IntIntMap.Values values = save.progress.get(levelPackID).values(); values.hasNext; ) {
                int rank = values.next();
                // Counts every level in the pack whose stored rank equals RANK_3; closed packs
                // count 0.
                if (rank == Level.RANK_3) {
                    count++;
                }
            }
        }

        return count;
    }

    @Override
    public boolean isPackRewardCollected(int levelPackID) {
        return save.collectedPackRewards.contains(levelPackID);
    }

    @Override
    public boolean isOtherRewardCollected(int rewardNumber) {
        return save.collectedOtherRewards.contains(rewardNumber);
    }

    @Override
    public long getLastTimeRewardedOnVideoMs() {
        return save.lastRewardTime;
    }

    @Override
    public boolean isSkinPurchased(int skinID) {
        return save.purchasedSkins.contains(skinID);
    }

    @Override
    public boolean isPackPurchased(int packID) {
        return save.purchasedPacks.contains(packID);
    }
}
