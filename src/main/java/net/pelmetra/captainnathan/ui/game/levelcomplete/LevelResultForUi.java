/*
 * Holds one level's outcome for the level-complete screen: rank, score against the level's
 * maximum, currency earned and abilities granted. All of it is fixed at construction and read back
 * through getters.
 */
package net.pelmetra.captainnathan.ui.game.levelcomplete;

import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.Ability;

public class LevelResultForUi {

    private final int userRank;
    private final int userScore;
    private final int maxScoreForLevel;
    private final int receivedCurrency;
    /**
     * Keeps the map passed to the constructor by reference, and the getter returns that same
     * instance, so a change made through either side is seen by both.
     */
    private final IntMap<Ability> receivedAbilities;

    public LevelResultForUi(int userRank, int userScore, int maxScoreForLevel, int receivedCurrency,
                            IntMap<Ability> receivedAbilities) {
        this.userRank = userRank;
        this.userScore = userScore;
        this.maxScoreForLevel = maxScoreForLevel;
        this.receivedCurrency = receivedCurrency;
        this.receivedAbilities = receivedAbilities;
    }

    public int getUserRank() {
        return userRank;
    }

    public int getUserScore() {
        return userScore;
    }

    public int getMaxScoreForLevel() {
        return maxScoreForLevel;
    }

    public int getReceivedCurrency() {
        return receivedCurrency;
    }

    public IntMap<Ability> getReceivedAbilities() {
        return receivedAbilities;
    }
}
