/*
 * Write-side counterpart of the user-result queries. It completes and opens levels and packs,
 * grants abilities, currency and bonuses, unlocks characters and skins, records purchases and
 * collected rewards, and marks the first start. The two save methods and saveToCloud persist the
 * result. Many operations are declared to throw CNException, and withdrawCurrency takes a reason
 * string naming what the currency was spent on.
 */
package net.pelmetra.captainnathan.data.save;

import net.pelmetra.captainnathan.data.award.Award;
import net.pelmetra.captainnathan.data.levelpacks.Level;
import net.pelmetra.captainnathan.utils.CNException;

public interface IUserResultUpdater {
    void changeSaveUniqueName();

    void completeLevel(Level level, Award award, int rank);

    void openLevel(int levelPackID, int levelID) throws CNException;

    void openPack(int levelPackID) throws CNException;

    void addAbility(int abilityID, int count);

    void collectPackReward(int levelPackID) throws CNException;

    void collectOtherReward(int rewardNumber) throws CNException;

    void addCurrency(int currencyPoints) throws CNException;

    void withdrawCurrency(int withdrawalPoints, String reason) throws CNException;

    void collectVideoReward(int scorePoints);

    void addBonusHealthPoints(int healthPoints) throws CNException;

    void addBonusAmmo(int ammoPoints) throws CNException;

    void unlockRose() throws CNException;

    void unlockFox() throws CNException;

    void setCurrentSkin(int characterID, int skinID) throws CNException;

    void setSkinPurchased(int skinID) throws CNException;

    void unlockSkin(int skinID) throws CNException;

    void firstStart();

    void setAbilityCount(int ability, int count);

    void unlockAbility(int ability) throws CNException;

    void save();

    void save(CNSave save);

    void saveToCloud();

    void setPackPurchased(int levelPackID);
}
