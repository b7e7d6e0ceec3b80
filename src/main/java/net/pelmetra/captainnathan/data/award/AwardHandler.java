/*
 * Turns a level score into an Award that pays only for ranks newly reached compared with the
 * previous rank. createAward picks the rank with getRank. It then passes the newly earned ranks to
 * prepareAward, which adds each rank's currency and merges its abilities into the Award through
 * addAbilities.
 */
package net.pelmetra.captainnathan.data.award;

import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.Ability;
import net.pelmetra.captainnathan.data.levelpacks.Level;

public class AwardHandler implements IAwardHandler {

    @Override
    public Award createAward(AwardBase base, int score, int previousRank) {
        Award award = new Award();
        award.setRank(getRank(base, score));

        // If the new rank does not exceed previousRank, the award still carries the rank but has
        // zero currency and no abilities. Each case lists every rank above previousRank up to the
        // new one, so a jump from NO_RANK to RANK_3 pays ranks 1, 2 and 3 together. Any other
        // previousRank value reaches default and pays nothing.
        if (award.getRank() > previousRank) {
            switch (previousRank) {
                case Level.NO_RANK:
                    if (award.getRank() == Level.RANK_3) {
                        prepareAward(base, award, Level.RANK_1, Level.RANK_2, Level.RANK_3);
                    }
                    else if (award.getRank() == Level.RANK_2) {
                        prepareAward(base, award, Level.RANK_1, Level.RANK_2);
                    }
                    else {
                        prepareAward(base, award, Level.RANK_1);
                    }
                    break;
                case Level.RANK_1:
                    if (award.getRank() == Level.RANK_3) {
                        prepareAward(base, award, Level.RANK_3, Level.RANK_2);
                    }
                    else {
                        prepareAward(base, award, Level.RANK_2);
                    }
                    break;
                case Level.RANK_2:
                    prepareAward(base, award, Level.RANK_3);
                    break;
                default:
                    break;
            }
        }
        return award;
    }

    /**
     * Any rank value other than RANK_3 or RANK_2 pays the rank 1 values. Order does not matter,
     * because currency and ability counts are summed.
     */
    private void prepareAward(AwardBase base, Award award, int... ranks) {
        for (int rank : ranks) {
            if (rank == Level.RANK_3) {
                award.addCurrency(base.getCurrencyRank3());
                addAbilities(award, base.getAbilitiesRank3());
            }
            else if (rank == Level.RANK_2) {
                award.addCurrency(base.getCurrencyRank2());
                addAbilities(award, base.getAbilitiesRank2());
            }
            else {
                award.addCurrency(base.getCurrencyRank1());
                addAbilities(award, base.getAbilitiesRank1());
            }
        }
    }

    /**
     * Abilities with the same id are merged by adding their counts. New ones are copied into fresh
     * Ability objects, so later additions change the award's copy and not the instance held in
     * AwardBase. For example, id 2 with count 1 from rank 1 and id 2 with count 3 from rank 2 give
     * one entry with count 4.
     */
    private void addAbilities(Award award, IntMap<Ability> abilities) {
        for (Ability ability : abilities.values()) {
            if (award.getAbilities().containsKey(ability.getAbilityID())) {
                Ability existingAbility = award.getAbilities().get(ability.getAbilityID());
                existingAbility.setCount(existingAbility.getCount() + ability.getCount());
            }
            else {
                Ability newAbility = new Ability();
                newAbility.setAbilityID(ability.getAbilityID());
                newAbility.setCount(ability.getCount());
                award.getAbilities().put(ability.getAbilityID(), newAbility);
            }
        }
    }

    /**
     * Both thresholds are inclusive. With scoreRank2 100 and scoreRank3 200, a score of 150 gives
     * RANK_2, 200 gives RANK_3 and 99 gives RANK_1.
     */
    private int getRank(AwardBase base, int score) {
        if (score < base.getScoreRank3()) {
            if (score < base.getScoreRank2()) {
                return Level.RANK_1;
            }
            else {
                return Level.RANK_2;
            }
        }
        else {
            return Level.RANK_3;
        }
    }
}
