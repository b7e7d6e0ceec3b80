/*
 * Shows either the watch-video button or a countdown in the same spot. Each frame it picks one
 * from the last video reward time and the configured delay.
 */
package net.pelmetra.captainnathan.ui.main.goals;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import net.pelmetra.captainnathan.data.save.IUserResult;
import net.pelmetra.captainnathan.ui.elements.TimerLabel;
import net.pelmetra.captainnathan.utils.CNTimeUtils;

public class RewardVideoGroup extends Group {

    private Button button;
    private TimerLabel timer;
    private IUserResult userResult;
    private int videoRewardDelayMs;

    RewardVideoGroup(Button button, TimerLabel timer, IUserResult userResult, int videoRewardDelayMs) {
        this.button = button;
        this.timer = timer;
        this.userResult = userResult;
        this.videoRewardDelayMs = videoRewardDelayMs;

        addActor(button);
        addActor(timer);
    }

    /**
     * The visibility checks make each switch happen once. The button is shown when the remaining
     * time reaches 0, and the timer is started only while hidden, so it is not restarted every
     * frame during the countdown.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        long timeForVideo = CNTimeUtils.getTimeForNextVideoReward(userResult.getLastTimeRewardedOnVideoMs(), videoRewardDelayMs);
        if (timeForVideo == 0) {
            if (!button.isVisible()) {
                showButton();
            }
        } else {
            if (!timer.isVisible()) {
                showTimer(timeForVideo / 1000f);
            }
        }
    }

    void showButton() {
        button.setVisible(true);
        timer.setVisible(false);
    }

    /**
     * Restarting the timer with the given seconds and hiding the button keeps exactly one of the
     * two visible; showButton does the reverse.
     */
    void showTimer(float timeLeftSeconds) {
        timer.start(timeLeftSeconds, TimerLabel.TIMER_UPDATE_DELAY_EVERY_SECOND);
        timer.setVisible(true);
        button.setVisible(false);
    }
}
