/*
 * Checks how AwardHandler turns an AwardBase, a score and the previously reached rank into an
 * Award: the rank follows score thresholds, and only ranks above the previous one add their
 * crystals and ability counts.
 */
package net.pelmetra.captainnathan.data.award;

import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.Ability;

import org.junit.Assert;
import org.junit.Test;

public class AwardHandlerTest {

    /**
     * Returns a map holding one Ability under its own id, the shape that the rank setters take.
     */
    private static IntMap<Ability> ability(int id, int count) {
        Ability ability = new Ability();
        ability.setAbilityID(id);
        ability.setCount(count);
        IntMap<Ability> abilities = new IntMap<>();
        abilities.put(id, ability);
        return abilities;
    }

    /** Rank 2 from 20 points, rank 3 from 30; crystals 1, 2 and 4; ability 1 at every rank. */
    private static AwardBase base() {
        AwardBase base = new AwardBase();
        base.setRank1(1, ability(1, 1));
        base.setRank2(20, 2, ability(1, 1));
        base.setRank3(30, 4, ability(1, 1));
        return base;
    }

    @Test
    public void rankFollowsScoreThresholds() {
        AwardHandler handler = new AwardHandler();

        // Thresholds are inclusive: 19 gives rank 1, exactly 20 gives rank 2, exactly 30 gives
        // rank 3.
        Assert.assertEquals(1, handler.createAward(base(), 19, 0).getRank());
        Assert.assertEquals(2, handler.createAward(base(), 20, 0).getRank());
        Assert.assertEquals(3, handler.createAward(base(), 30, 0).getRank());
    }

    @Test
    public void onlyNewlyReachedRanksArePaid() {
        AwardHandler handler = new AwardHandler();
        // This base is reused for the first award so that the last assertion can check that
        // summing abilities left the base's own rank-1 ability count at 1.
        AwardBase base = base();

        // The third argument is the rank reached before: from 0, score 30 pays 1 + 2 + 4 = 7
        // crystals and 1 + 1 + 1 = 3 of ability 1; from rank 1 it pays 2 + 4 = 6 and 2; from rank
        // 3, and for score 0 after rank 2, it pays nothing.
        Award first = handler.createAward(base, 30, 0);
        Award afterRank1 = handler.createAward(base(), 30, 1);
        Award repeated = handler.createAward(base(), 30, 3);
        Award lower = handler.createAward(base(), 0, 2);

        Assert.assertEquals(7, first.getCurrency());
        Assert.assertEquals(3, first.getAbilities().get(1).getCount());
        Assert.assertEquals(6, afterRank1.getCurrency());
        Assert.assertEquals(2, afterRank1.getAbilities().get(1).getCount());
        Assert.assertEquals(0, repeated.getCurrency());
        Assert.assertEquals(0, repeated.getAbilities().size);
        Assert.assertEquals(0, lower.getCurrency());
        Assert.assertEquals(1, base.getAbilitiesRank1().get(1).getCount());
    }
}
