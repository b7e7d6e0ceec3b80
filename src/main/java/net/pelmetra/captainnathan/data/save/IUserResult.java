/*
 * Read-only queries over the player's saved progress: open packs and levels, ranks and rank-3
 * counts, abilities, currency and score, character stats and skins, purchases and collected
 * rewards, and the time of the last video reward. setSave swaps the save being read. The methods
 * taking a character ID, and the last Rose and Fox skin getters, are declared to throw
 * CNException.
 */
package net.pelmetra.captainnathan.data.save;

import net.pelmetra.captainnathan.utils.CNException;

public interface IUserResult {
    void setSave(CNSave save);

    boolean isFirstStart();

    boolean isPackOpen(int packID);

    boolean isLevelOpen(int levelPackID, int levelID);

    int getLastAvailablePackId();

    int getLastAvailableLevelId(int packId);

    int getAbilityCount(int abilityID);

    boolean isAbilityAvailable(int abilityID);

    boolean hasSomeAbility();

    int getCurrency();

    boolean isEnoughCurrency(int price);

    int getLevelRank(int levelPackID, int levelID);

    int getScore();

    int getHP(int characterID) throws CNException;

    int getAmmo(int characterID) throws CNException;

    int getBonusHP();

    int getBonusAmmo();

    boolean isRoseLocked();

    boolean isFoxLocked();

    int getCurrentSkin();

    int getCurrentCharacter();

    int getLastCaptainSkin();

    int getLastRoseSkin() throws CNException;

    int getLastFoxSkin() throws CNException;

    boolean isSkinUnlocked(int skinID);

    int getRank3CompletedLevelsCount(int levelPackID);

    boolean isPackRewardCollected(int levelPackID);

    boolean isOtherRewardCollected(int rewardNumber);

    boolean isSkinPurchased(int skinID);

    boolean isPackPurchased(int packID);

    long getLastTimeRewardedOnVideoMs();
}
