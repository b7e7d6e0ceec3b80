/*
 * Per-level award table holding the score needed for ranks 2 and 3, and the currency and abilities
 * each rank pays. AwardHandler reads it both to pick a rank from a score and to sum the payouts.
 * Rank 1 has no score threshold because it is simply what remains below the rank 2 score.
 */
package net.pelmetra.captainnathan.data.award;

import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.Ability;

public class AwardBase {
    private int currencyRank1;
    private IntMap<Ability> abilitiesRank1;
    private int scoreRank2;
    private int currencyRank2;
    private IntMap<Ability> abilitiesRank2;
    private int scoreRank3;
    private int currencyRank3;
    private IntMap<Ability> abilitiesRank3;

    /**
     * The given map is stored as is, not copied. AwardHandler only reads it and copies each
     * Ability into the Award.
     */
    public void setRank1(int currency, IntMap<Ability> abilities) {
        currencyRank1 = currency;
        abilitiesRank1 = abilities;
    }

    public void setRank2(int score, int currency, IntMap<Ability> abilities) {
        scoreRank2 = score;
        currencyRank2 = currency;
        abilitiesRank2 = abilities;
    }

    public void setRank3(int score, int currency, IntMap<Ability> abilities) {
        scoreRank3 = score;
        currencyRank3 = currency;
        abilitiesRank3 = abilities;
    }

    public int getCurrencyRank1() {
        return currencyRank1;
    }

    public int getCurrencyRank2() {
        return currencyRank2;
    }

    public int getCurrencyRank3() {
        return currencyRank3;
    }

    public int getScoreRank2() {
        return scoreRank2;
    }

    public int getScoreRank3() {
        return scoreRank3;
    }

    public IntMap<Ability> getAbilitiesRank1() {
        return abilitiesRank1;
    }

    public IntMap<Ability> getAbilitiesRank2() {
        return abilitiesRank2;
    }

    public IntMap<Ability> getAbilitiesRank3() {
        return abilitiesRank3;
    }
}
