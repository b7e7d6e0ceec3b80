/*
 * Works out how many milliseconds remain before the next video reward.
 */
package net.pelmetra.captainnathan.utils;

import com.badlogic.gdx.utils.TimeUtils;

public class CNTimeUtils {

    public static long getTimeForNextVideoReward(long lastRewardTime, int interval) {
        long currentTime = TimeUtils.millis();
        // Example: with interval 60000 and the last reward 45000 ms ago, the result is 15000. Once
        // more than the interval has passed, the result is clamped to 0.
        long result = interval - (currentTime - lastRewardTime);
        if (result > 0) {
            return result;
        } else {
            return 0;
        }
    }
}
