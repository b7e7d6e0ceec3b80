/*
 * A goals window that keeps references to the parts it must refresh after creation: the
 * leaderboard and achievements buttons and the rewarded-video group, all set by GoalsUIFactory.
 * The user result and the configured delay let it recompute the time until the next video reward.
 */
package net.pelmetra.captainnathan.ui.main.goals;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.pelmetra.captainnathan.data.save.IUserResult;
import net.pelmetra.captainnathan.ui.elements.windows.CNWindow;
import net.pelmetra.captainnathan.utils.CNTimeUtils;

public class GoalsWindow extends CNWindow {

    private RewardVideoGroup rewardVideoGroup;
    private Button leaderboardButton, achievementsButton;
    private IUserResult userResult;
    private int videoRewardDelayMs;

    GoalsWindow(Label title, Button closeButton, IUserResult userResult, int videoRewardDelayMs) {
        super(title, closeButton);
        this.userResult = userResult;
        this.videoRewardDelayMs = videoRewardDelayMs;
    }

    /**
     * Sets both the disabled look and touchability on each button, so appearance and input
     * handling always agree with the signed-in state.
     */
    public void updateGooglePlayGamesElements(boolean signedIn) {
        if (signedIn) {
            leaderboardButton.setDisabled(false);
            leaderboardButton.setTouchable(Touchable.enabled);
            achievementsButton.setDisabled(false);
            achievementsButton.setTouchable(Touchable.enabled);
        } else {
            leaderboardButton.setDisabled(true);
            leaderboardButton.setTouchable(Touchable.disabled);
            achievementsButton.setDisabled(true);
            achievementsButton.setTouchable(Touchable.disabled);
        }
    }

    /**
     * RewardVideoGroup.act restarts its timer only when the timer is hidden, so a running
     * countdown is not corrected after a pause. This recomputes the remaining time and restarts
     * the timer or shows the button. It returns early when no video group was created, as on
     * desktop.
     */
    public void updateAfterPause() {
        if (rewardVideoGroup == null) return;

        long timeForVideo = CNTimeUtils.getTimeForNextVideoReward(userResult.getLastTimeRewardedOnVideoMs(), videoRewardDelayMs);
        if (timeForVideo == 0) {
            rewardVideoGroup.showButton();
        } else {
            rewardVideoGroup.showTimer(timeForVideo / 1000f);
        }
    }

    void setRewardVideoGroup(RewardVideoGroup rewardVideoGroup) {
        this.rewardVideoGroup = rewardVideoGroup;
    }

    void setLeaderboardButton(Button leaderboardButton) {
        this.leaderboardButton = leaderboardButton;
    }

    void setAchievementsButton(Button achievementsButton) {
        this.achievementsButton = achievementsButton;
    }
}
