/*
 * Contract for achievements: showing the list, unlocking by integer id, incrementing by string id,
 * and batch checks driven by score, currency, first purchase, first ability, level packs and
 * skins. initialize takes an IntMap from integer keys to string achievement ids.
 */
package net.pelmetra.captainnathan.platformspecific;

import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.data.levelpacks.LevelPack;
import net.pelmetra.captainnathan.ui.elements.CNSkin;

public interface IPSAchievementsHandler {

    void showAchievements();

    void unlockAchievement(int achievementId);

    void incrementAchievement(String achievementId, int increment);

    void incrementScoreAchievements(int score);

    void incrementCurrencyAchievements(int currency);

    void unlockFirstPurchaseAchievement();

    void unlockFirstAbilityAchievement();

    void unlockPackAchievement(LevelPack levelPack);

    void checkSkinAchievements(IntMap<CNSkin> mapping);

    void initialize(IntMap<String> achievementsIdsMap);

}
