/*
 * Applies game events such as opened packs and levels, completed levels, currency, abilities,
 * skins and rewards to an in-memory CNSave, and writes it out only when asked. Each mutator checks
 * its preconditions by asking the IUserResult, writes straight into the save's fields and sets the
 * wasChanged flag. Achievement, leaderboard and analytics calls fire as soon as a mutation
 * happens, not when the save is written. Nothing reaches storage until save() is called, which
 * writes locally and then to the cloud if the flag is set, then clears it.
 */
package net.pelmetra.captainnathan.data.save;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.TimeUtils;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.Ability;
import net.pelmetra.captainnathan.data.award.Award;
import net.pelmetra.captainnathan.data.levelpacks.Level;
import net.pelmetra.captainnathan.data.translation.IBundleHelper;
import net.pelmetra.captainnathan.platformspecific.IPSAchievementsHandler;
import net.pelmetra.captainnathan.platformspecific.IPSLeaderboardHandler;
import net.pelmetra.captainnathan.platformspecific.IPSSaveHandler;
import net.pelmetra.captainnathan.platformspecific.analytics.IAnalytics;
import net.pelmetra.captainnathan.platformspecific.analytics.events.EarnVirtualCurrencyEvent;
import net.pelmetra.captainnathan.platformspecific.analytics.events.SpendVirtualCurrencyEvent;
import net.pelmetra.captainnathan.platformspecific.analytics.userproperties.CurrencyUserProperty;
import net.pelmetra.captainnathan.platformspecific.analytics.userproperties.ScoreUserProperty;
import net.pelmetra.captainnathan.utils.CNException;

/**
 * @see IUserResultUpdater
 */
public class UserResultUpdater implements IUserResultUpdater {
    /**
     * The record every mutator writes into; save(CNSave) replaces it, so later mutations go to the
     * new instance.
     */
    private CNSave save;
    private IUserResult userResult;
    private ISaveFileHandler fileHandler;
    private IPSSaveHandler psSaveHandler;
    private IPSAchievementsHandler achievementsHandler;
    private IPSLeaderboardHandler leaderboardHandler;
    private IBundleHelper bundle;
    private IAnalytics analytics;

    /**
     * Set by each mutator and cleared only after save() has written both locally and to the cloud,
     * so repeated save() calls with no changes in between do nothing.
     */
    private boolean wasChanged;

    public UserResultUpdater(CNSave save, IUserResult userResult, ISaveFileHandler fileHandler,
                             IPSSaveHandler psSaveHandler, IPSAchievementsHandler achievementsHandler,
                             IPSLeaderboardHandler leaderboardHandler, IBundleHelper bundle, IAnalytics analytics) {
        this.save = save;
        this.userResult = userResult;
        this.fileHandler = fileHandler;
        this.psSaveHandler = psSaveHandler;
        this.achievementsHandler = achievementsHandler;
        this.leaderboardHandler = leaderboardHandler;
        this.bundle = bundle;
        this.analytics = analytics;

        wasChanged = false;
    }

    @Override
    public void save(CNSave save) throws CNException {
        if (save == null) {
            throw new CNException("Save instance can't be null!");
        }

        this.save = save;
        // Forced to true so the new instance is written even if no mutation followed the swap.
        wasChanged = true;

        save();
    }

    @Override
    public void save() {
        // Two save() calls in a row write once, because the first clears the flag.
        if (wasChanged) {
            fileHandler.save(save);
            saveToCloud();

            // Reached only if both writes return; if either throws, the flag stays true and the
            // next save() tries again.
            wasChanged = false;
        }
    }

    @Override
    public void saveToCloud() {
        int lastPack = userResult.getLastAvailablePackId();
        int lastOpenedLevel = userResult.getLastAvailableLevelId(lastPack);
        // The level passed is one higher than the id, so a last open level id of 4 gives 5 in the
        // description.
        String desc = bundle.getCurrentGameDescription(lastPack, lastOpenedLevel + 1);

        // Neither checks nor clears wasChanged, so a direct call uploads even when nothing
        // changed.
        psSaveHandler.save(save, desc);
    }

    @Override
    public void firstStart() {
        if (userResult.isFirstStart()) {
            Gdx.app.log("CN", "First start");
            save.isFirstStart = false;
            // Only the save field is flipped here; the check above reads through userResult.
            wasChanged = true;
        }
    }

    @Override
    public void changeSaveUniqueName() {
        save.newUniqueName();
        wasChanged = true;
    }

    @Override
    public void openPack(int packID) throws CNException {
        if (userResult.isPackOpen(packID)) {
            throw new CNException("Pack is already open");
        }

        // a newly opened pack starts with its first level open and unranked
        IntIntMap packMap = new IntIntMap();
        packMap.put(0, 0);
        // Any existing map for this pack would be replaced, which the open check above prevents.
        save.progress.put(packID, packMap);
        wasChanged = true;
    }

    @Override
    public void openLevel(int packID, int levelID) throws CNException {
        if (!userResult.isPackOpen(packID)) {
            throw new CNException("Pack " + packID + " is not open!");
        }

        IntIntMap packMap = save.progress.get(packID);
        // packMap is taken before this check and is assumed present because the pack check above
        // passed.
        if (userResult.isLevelOpen(packID, levelID)) {
            throw new CNException("Level is already open");
        }

        // The level enters at rank 0, which completeLevel raises only when an award's rank is
        // higher.
        packMap.put(levelID, 0);
        wasChanged = true;
    }

    @Override
    public void addAbility(int abilityID, int amount) {
        // Adds to the stored count, and a missing ability counts as 0, so a count of 3 plus amount
        // 2 gives 5; a negative amount lowers it with no bound.
        save.abilities.put(abilityID, save.abilities.get(abilityID, 0) + amount);
        wasChanged = true;
    }

    @Override
    public void setAbilityCount(int abilityID, int count) {
        // Overwrites the count outright, unlike addAbility.
        save.abilities.put(abilityID, count);
        wasChanged = true;
    }

    @Override
    public void unlockAbility(int abilityID) throws CNException {
        if (userResult.isAbilityAvailable(abilityID)) {
            throw new CNException("Ability already unlocked!");
        }

        // The ability is recorded with a count of 0, so a later addAbility starts from 0.
        save.abilities.put(abilityID, 0);
        wasChanged = true;

        Gdx.app.log("CN", "Ability unlocked: " + abilityID);
    }

    @Override
    public void addCurrency(int value) {
        // Zero or negative amounts are logged and ignored rather than thrown, unlike
        // withdrawCurrency.
        if (value <= 0) {
            Gdx.app.error("CN", "Currency value must be positive! Received " + value);
            return;
        }

        save.currency += value;
        wasChanged = true;
        // Achievements get the amount earned, and the analytics property gets the new total.
        achievementsHandler.incrementCurrencyAchievements(value);
        analytics.logEvent(new EarnVirtualCurrencyEvent(value));
        analytics.setUserProperty(new CurrencyUserProperty(save.currency));
    }

    @Override
    public void withdrawCurrency(int value, String item) {
        // A value equal to the balance is allowed and leaves 0.
        if (save.currency < value) {
            throw new CNException("Withdraw method is called but there is not enough currency");
        }

        save.currency -= value;
        wasChanged = true;
        // Called on every withdrawal, not only the first.
        achievementsHandler.unlockFirstPurchaseAchievement();
        analytics.logEvent(new SpendVirtualCurrencyEvent(value, item));
        analytics.setUserProperty(new CurrencyUserProperty(save.currency));
    }

    @Override
    public void completeLevel(Level level, Award award, int scoreGained) {
        int packID = level.getPack().getId();
        int levelID = level.getId();

        // Completing a level in an unopened pack first creates its map, with level 0 at rank 0.
        if (!userResult.isPackOpen(packID)) {
            openPack(packID);
        }

        // Read before any change, so the rank comparison below uses the stored best.
        int passedRank = userResult.getLevelRank(packID, levelID);

        save.score += scoreGained;
        // Zero-currency awards skip addCurrency and so avoid its error log.
        if (award.getCurrency() > 0) {
            addCurrency(award.getCurrency());
        }

        for (Ability ability : award.getAbilities().values()) {
            addAbility(ability.getAbilityID(), ability.getCount());
        }

        // Only an improvement is stored: a stored rank of 2 is kept for an award rank of 1 and
        // replaced for 3.
        if (award.getRank() > passedRank) {
            // The pack map exists here, either from before or from openPack above.
            save.progress.get(packID).put(levelID, award.getRank());
        }

        // Set here as well because the score change alone must mark the save dirty when the award
        // gives nothing else.
        wasChanged = true;

        // The leaderboard gets the running total, while achievements get only this level's gain.
        leaderboardHandler.submitScore(save.score);
        achievementsHandler.incrementScoreAchievements(scoreGained);
        analytics.setUserProperty(new ScoreUserProperty(save.score));
    }

    @Override
    public void addBonusHealthPoints(int amount) throws CNException {
        // Zero passes; only negative amounts throw.
        if (amount < 0) {
            throw new CNException("HP value must be positive!");
        }

        save.bonusHealthPoints += amount;
        wasChanged = true;
    }

    @Override
    public void addBonusAmmo(int amount) {
        if (amount < 0) {
            throw new CNException("Ammo value must be positive!");
        }

        save.bonusMaxAmmo += amount;
        wasChanged = true;
    }

    @Override
    public void unlockRose() throws CNException {
        if (!userResult.isRoseLocked()) {
            throw new CNException("Rose is already unlocked!");
        }

        save.isRoseLocked = false;
        wasChanged = true;
    }

    @Override
    public void unlockFox() throws CNException {
        if (!userResult.isFoxLocked()) {
            throw new CNException("Fox is already unlocked!");
        }

        save.isFoxLocked = false;
        wasChanged = true;
    }

    @Override
    public void setCurrentSkin(int characterType, int skinId) throws CNException {
        // 0 - captain, 1 - rose, 2 - fox
        switch (characterType) {
            // An unknown type throws before any field changes, so the save stays as it was.
            case CNGame.CAPTAIN:
                save.lastCaptainSkin = skinId;
                break;
            case CNGame.ROSE:
                save.lastRoseSkin = skinId;
                break;

            case CNGame.FOX:
                save.lastFoxSkin = skinId;
                break;
            default:
                throw new CNException("Wrong characterType: " + characterType);
        }

        // The chosen character is recorded only after a valid type has stored its skin.
        save.currentCharacter = characterType;
        wasChanged = true;
    }

    @Override
    public void unlockSkin(int skinID) throws CNException {
        // Like the other unlock, collect and purchase methods below, this throws on a repeat, so
        // the id is added to the set only once.
        if (userResult.isSkinUnlocked(skinID)) {
            throw new CNException("Skin already unlocked");
        }

        save.unlockedSkins.add(skinID);
        wasChanged = true;
    }

    @Override
    public void collectPackReward(int packID) throws CNException {
        if (userResult.isPackRewardCollected(packID)) {
            throw new CNException("Pack reward is already collected! ID: " + packID);
        }

        save.collectedPackRewards.add(packID);
        wasChanged = true;
    }

    @Override
    public void collectOtherReward(int rewardID) throws CNException {
        if (userResult.isOtherRewardCollected(rewardID)) {
            throw new CNException("Reward is already collected! ID: " + rewardID);
        }

        save.collectedOtherRewards.add(rewardID);
        wasChanged = true;
    }

    @Override
    public void collectVideoReward(int amount) {
        // A non-positive amount is ignored by addCurrency, but the reward time is still stamped.
        addCurrency(amount);
        // Milliseconds since the epoch.
        save.lastRewardTime = TimeUtils.millis();
        wasChanged = true;
    }

    @Override
    public void setSkinPurchased(int skinID) throws CNException {
        if (userResult.isSkinPurchased(skinID)) {
            throw new CNException("Skin already purchased");
        }

        save.purchasedSkins.add(skinID);
        wasChanged = true;
    }

    @Override
    public void setPackPurchased(int packID) throws CNException {
        if (userResult.isPackPurchased(packID)) {
            throw new CNException("Pack is already purchased!");
        }

        save.purchasedPacks.add(packID);
        wasChanged = true;
    }

}
