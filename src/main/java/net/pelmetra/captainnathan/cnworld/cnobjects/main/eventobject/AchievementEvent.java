/*
 * Event that, when started, unlocks the achievement with the stored id through the achievements
 * handler from CNGame.getAndroid().
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main.eventobject;

import net.pelmetra.captainnathan.CNGame;

public class AchievementEvent implements Event {
    private int id;

    public AchievementEvent(int id) {
        this.id = id;
    }

    @Override
    public void start() {
        CNGame.getAndroid().getAchievementsHandler().unlockAchievement(id);
    }
}
