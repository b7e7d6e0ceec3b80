/*
 * Result of one award calculation: the rank reached, plus the summed currency and merged abilities
 * it pays out. AwardHandler fills these in through the package-private setters and getAbilities.
 */
package net.pelmetra.captainnathan.data.award;

import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.Ability;

public class Award {
    private int rank = 0;
    private int currency = 0;
    private IntMap<Ability> abilities = new IntMap<Ability>(3);

    void setRank(int rank) {
        this.rank = rank;
    }

    void addCurrency(int currency) {
        this.currency += currency;
    }

    public int getRank() {
        return rank;
    }

    public int getCurrency() {
        return currency;
    }

    public IntMap<Ability> getAbilities() {
        return abilities;
    }
}
