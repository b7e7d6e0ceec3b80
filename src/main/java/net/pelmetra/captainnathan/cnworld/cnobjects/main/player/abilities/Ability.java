/*
 * Holds the numeric IDs of the player abilities and a static list of the six usable ones, plus a
 * small mutable holder that pairs one ability ID with a count.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities;

import com.badlogic.gdx.utils.IntArray;

public class Ability {
    public static final int ABILITY_ID_DUMMY = -1;
    public static final int ABILITY_ID_SCORE_BOOST = 0;
    public static final int ABILITY_ID_ACCELERATION = 1;
    public static final int ABILITY_ID_DOUBLE_JUMP = 2;
    public static final int ABILITY_ID_SHIELD = 3;
    public static final int ABILITY_ID_SUPER_BULLETS = 4;
    public static final int ABILITY_ID_INVISIBILITY = 5;

    public static final IntArray all;

    static {
        // Lists every ID except ABILITY_ID_DUMMY, in this fixed order rather than numeric order,
        // for code that walks all abilities.
        all = new IntArray(6);
        all.add(ABILITY_ID_SCORE_BOOST);
        all.add(ABILITY_ID_SHIELD);
        all.add(ABILITY_ID_DOUBLE_JUMP);
        all.add(ABILITY_ID_INVISIBILITY);
        all.add(ABILITY_ID_SUPER_BULLETS);
        all.add(ABILITY_ID_ACCELERATION);
    }

    private int abilityID;
    private int count = 0;

    public void setAbilityID(int abilityID) {
        this.abilityID = abilityID;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public int getAbilityID() {
        return abilityID;
    }
}
