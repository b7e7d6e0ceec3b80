package net.pelmetra.captainnathan.data.save;

import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.Random;

/**
 * Instance of this class holds values, that are saved or loaded from the save file.
 */
public class CNSave {
    /**
     * Incremented on every newUniqueName call and kept across instances, so two names made in the
     * same millisecond with the same random number still get different endings.
     */
    private static int counter = 0;

    /**
     * This value is stored in the json file as well and is checked when the save is loaded.
     * If the loaded value differs from the expected one, a new save is created instead.
     */
    @SuppressWarnings("unused")
    private int versionID = 1;

    public String uniqueName = "noname";

    public boolean isFirstStart = true;

    /**
     * A level counts as open when it has an entry here; rank 0 means open but not completed.
     */
    public IntMap<IntIntMap> progress = new IntMap<IntIntMap>();//levelpack ID -> (level ID -> rank)

    public IntArray purchasedPacks = new IntArray(2);
    public IntArray collectedPackRewards = new IntArray(2);
    public IntArray collectedOtherRewards = new IntArray(2);

    public IntIntMap abilities = new IntIntMap();

    public int bonusHealthPoints = 0;
    public int bonusMaxAmmo = 0;
    public int score = 0;
    public int currency = 0;
    public int currentCharacter = 0;
    public int lastCaptainSkin = 0;
    /**
     * -1 means no skin has been chosen yet for this character; UserResult's getters throw on it.
     */
    public int lastRoseSkin = -1;
    public int lastFoxSkin = -1;
    public boolean isRoseLocked = true;
    public boolean isFoxLocked = true;
    public IntArray unlockedSkins = new IntArray(2);
    public IntArray purchasedSkins = new IntArray(2);
    public long lastRewardTime = 0;

    public void newUniqueName() {
        // The parts are joined with no separator: millis 123456, random 7 and counter 3 give
        // "12345673".
        uniqueName = Long.toString(TimeUtils.millis()) + new Random().nextInt(100) + counter++;
    }

    public String toString() {
        String str = "Version id: " + versionID + ".";
        str += " Unique name: " + uniqueName + ".";
        str += " Is first start: " + isFirstStart;

        return str;
    }
}
