/*
 * Builds the goals window of the menu screen and its contents. createGoalsUI makes the window
 * first, because every later step adds into the goals field. It then adds a vertically scrolling
 * goal list that spans two table columns and, on Android only, a row with achievements and
 * leaderboard buttons. On Android the list starts with a rewarded-video entry and a page-like
 * goal, followed on every platform by one progress bar per level pack counting levels completed at
 * rank 3. Reward buttons add currency through the result updater, mark the reward collected and
 * save. The window, video group and sign-in buttons are handed to MenuScreenUI or GoalsWindow for
 * later refreshes.
 */
package net.pelmetra.captainnathan.ui.main.goals;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Timer;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.levelpacks.LevelPack;
import net.pelmetra.captainnathan.data.translation.IBundle;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.settings.config.ConfigKey;
import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;
import net.pelmetra.captainnathan.ui.elements.AbstractUIFactory;
import net.pelmetra.captainnathan.ui.elements.TimerLabel;
import net.pelmetra.captainnathan.ui.main.MSCloseButtonListener;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;
import net.pelmetra.captainnathan.utils.CNTimeUtils;
import net.pelmetra.captainnathan.utils.Scene2DUtils;

public class GoalsUIFactory extends AbstractUIFactory {

    /**
     * Widths are fractions of the window width. A goal row splits into 84% bar, 2% gap and 14%
     * reward button, which sum to exactly GOAL_WIDTH. For a window width of 1000: list 900, row
     * 810, bar 680.4, gap 16.2, button 113.4 placed at x 696.6.
     */
    private final float GOAL_GROUP_WIDTH = WINDOW_DEFAULT_WIDTH * 0.9f,
            GOAL_WIDTH = GOAL_GROUP_WIDTH * 0.9f,
            GOAL_LEFT_ELEMENT_WIDTH = GOAL_WIDTH * 0.84f,
            GOAL_PAD = GOAL_WIDTH * 0.02f,
            GOAL_RIGHT_ELEMENT_WIDTH = GOAL_WIDTH * 0.14f,
            GOAL_RIGHT_ELEMENT_X = GOAL_LEFT_ELEMENT_WIDTH + GOAL_PAD,
            BOTTOM_BUTTON_WIDTH = WINDOW_DEFAULT_WIDTH * 0.4f;
    private GoalsWindow goals;
    private MenuScreenUI menuScreenUI;

    public GoalsUIFactory(Skin skin, IBundle bundle, MenuScreenUI menuScreenUI) {
        super(skin, bundle);
        this.menuScreenUI = menuScreenUI;
    }

    /**
     * The scroll pane takes the first table row with colspan 2 and ends it with row(). That is why
     * the two bottom buttons, made only on Android, share the next row.
     */
    public void createGoalsUI() {
        createGoalsWindow();
        createGoalsScrollPane();

        if (CNGame.isAndroid()) {
            createAchievementsButton();
            createLeaderboardButton();
        }
    }

    /**
     * The video reward delay from config is passed to GoalsWindow so it can recompute the
     * countdown after a pause. Sizing and centering match the credits window.
     */
    private void createGoalsWindow() {
        Label title = new Label(bundle.get("goals_title"), skin, "title");
        Button closeButton = CNGame.getDialogStage().createCloseButton();
        closeButton.addListener(new MSCloseButtonListener(menuScreenUI, CNGame.getAssets().get(CNAssetManager.TAP_SOUND)));

        int videoRewardDelayMs = CNGame.getConfig().getInteger(ConfigKey.VideoRewardDelayMs.toString());
        goals = new GoalsWindow(title, closeButton, CNGame.getUserResult(), videoRewardDelayMs);

        goals.setBackground(skin.getDrawable("panel_main"));

        goals.setSize(WINDOW_DEFAULT_WIDTH, WINDOW_DEFAULT_HEIGHT);
        goals.setPosition(CNGame.getHalfVirtualScreenWidth() - (goals.getWidth() / 2),
                CNGame.HALF_VIRTUAL_SCREEN_HEIGHT - (goals.getHeight() / 2));
        goals.setVisible(false);

        goals.align();
        menuScreenUI.addActor(goals);

        menuScreenUI.setGoalsWindow(goals);
    }

    private void createLeaderboardButton() {
        ImageTextButton leaderboardButton = new ImageTextButton(bundle.get("leaderboard"), skin, "leaderboard");
        Scene2DUtils.setImageTextButtonPadRight(leaderboardButton, leaderboardButton.getPadRight() / 2, false);
        leaderboardButton.addListener(new AbstractInputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (!allowAction(x, y)) return;

                CNGame.getAndroid().getLeaderboardHandler().showLeaderboard();
            }
        });

        // When not signed in, the button starts both looking disabled and ignoring touches.
        // GoalsWindow.updateGooglePlayGamesElements toggles both later through the reference
        // stored below.
        if (!CNGame.getLegalSignInHandler().isSignedIn()) {
            leaderboardButton.setDisabled(true);
            leaderboardButton.setTouchable(Touchable.disabled);
        }

        goals.add(leaderboardButton).width(BOTTOM_BUTTON_WIDTH);
        goals.setLeaderboardButton(leaderboardButton);
    }

    /**
     * Mirrors createLeaderboardButton, including the signed-out disabled state. It is added first,
     * so it takes the left cell of the bottom row.
     */
    private void createAchievementsButton() {
        ImageTextButton achievementsButton = new ImageTextButton(bundle.get("achievements"), skin, "achievements");
        Scene2DUtils.setImageTextButtonPadRight(achievementsButton, achievementsButton.getPadRight() / 2, false);
        achievementsButton.addListener(new AbstractInputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (!allowAction(x, y)) return;

                CNGame.getAndroid().getAchievementsHandler().showAchievements();
            }
        });

        if (!CNGame.getLegalSignInHandler().isSignedIn()) {
            achievementsButton.setDisabled(true);
            achievementsButton.setTouchable(Touchable.disabled);
        }

        goals.add(achievementsButton).width(BOTTOM_BUTTON_WIDTH);
        goals.setAchievementsButton(achievementsButton);
    }

    private void createGoalsScrollPane() {
        VerticalGroup goalsList = new VerticalGroup();
        goalsList.space(21.6f);
        goalsList.pad(GOAL_PAD);

        if (CNGame.isAndroid()) {
            goalsList.addActor(createRewardVideoGroup());
            goalsList.addActor(createFacebookGroup());
        }

        // One goal row per level pack, indexed by position. packID is copied into a final local so
        // the reward listener captures this iteration's index.
        for (int id = 0; id < CNGame.getLevelPacks().size; id++) {
            final int packID = id;
            LevelPack pack = CNGame.getLevelPacks().get(packID);
            int rank3levelsCount = CNGame.getUserResult().getRank3CompletedLevelsCount(packID);
            boolean rewardCollected = CNGame.getUserResult().isPackRewardCollected(packID);

            // The bar runs from 0 to the pack's level count in steps of 1. A pack with 12 levels
            // and 9 rank-3 completions therefore shows 9 of 12.
            ProgressBar goal = new ProgressBar(0, pack.getLevels().size, 1, false, skin, "goal");
            goal.setWidth(GOAL_LEFT_ELEMENT_WIDTH);
            goal.setValue(rank3levelsCount);

            Label label = null;
            ImageTextButton rewardButton = null;
            String text = bundle.format("goal_planet", bundle.get("planet_" + pack.getId()));
            // There are three states. A collected reward shows the disabled reward icon. All
            // levels at rank 3 gives an active icon button. Otherwise a disabled button shows only
            // the text "..." with its image hidden.
            if (rewardCollected) {
                label = new Label(text, skin, "main_font");

                rewardButton = new ImageTextButton("", skin, "reward");
                Scene2DUtils.hideImageTextButtonLabel(rewardButton);
                rewardButton.setDisabled(true);
                rewardButton.setTouchable(Touchable.disabled);

            } else if (rank3levelsCount >= pack.getLevels().size) {
                label = new Label(text, skin, "main_font");

                final ImageTextButton finalRewardButton = new ImageTextButton("", skin, "reward");
                rewardButton = finalRewardButton;
                Scene2DUtils.hideImageTextButtonLabel(rewardButton);

                rewardButton.addListener(new AbstractInputListener(CNGame.getAssets().get(CNAssetManager.TAP_SOUND)) {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        if (!allowAction(x, y)) return;

                        // Pack rewards are a fixed 15 currency, unlike the page-like reward, which
                        // is read from config.
                        int currencyValue = 15;

                        CNGame.getResultUpdater().addCurrency(currencyValue);
                        CNGame.getDialogStage().createCrystalsReceivedMessage(currencyValue);

                        // The button disables itself at once, so later taps in this session pay
                        // nothing. collectPackReward then records the reward, so the next build
                        // takes the collected branch. save persists both the currency and that
                        // flag.
                        finalRewardButton.setDisabled(true);
                        finalRewardButton.setTouchable(Touchable.disabled);
                        finalRewardButton.setText("");

                        CNGame.getResultUpdater().collectPackReward(packID);
                        CNGame.getResultUpdater().save();
                    }
                });

                rewardButton.setDisabled(false);
            } else {
                label = new Label(text, skin, "main_font");

                final ImageTextButton finalRewardButton = new ImageTextButton("...", skin, "reward");
                rewardButton = finalRewardButton;
                Scene2DUtils.hideImageTextButtonImage(rewardButton);

                rewardButton.setDisabled(true);
                rewardButton.setTouchable(Touchable.disabled);
            }

            // The label spans 94% of the bar starting at 3%, leaving equal 3% margins so the
            // centered text sits over the bar. With a 680.4 bar it is about 639.6 wide at x 20.4.
            label.setSize(goal.getWidth() * 0.94f, goal.getHeight());
            label.setX(goal.getWidth() * 0.03f);
            label.setAlignment(Align.center);
            label.setWrap(true);

            rewardButton.setSize(GOAL_RIGHT_ELEMENT_WIDTH, goal.getHeight());
            rewardButton.setX(GOAL_RIGHT_ELEMENT_X);

            // A plain Group does not lay out its children, so bar, label and button rely on the
            // sizes and x positions set above, all at y 0. The group is sized to the row so the
            // VerticalGroup can stack it.
            Group goalGroup = new Group();
            goalGroup.addActor(goal);
            goalGroup.addActor(label);
            goalGroup.addActor(rewardButton);

            goalGroup.setSize(GOAL_WIDTH, goal.getHeight());

            goalsList.addActor(goalGroup);
        }

        // Horizontal scrolling and overscroll are off and the scroll bars stay visible. The table
        // cell uses the pane's width and 60% of the window height, and spans both bottom button
        // columns.
        ScrollPane scrollPane = new ScrollPane(goalsList, skin, "main");
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setWidth(GOAL_GROUP_WIDTH);
        scrollPane.setOverscroll(false, false);
        scrollPane.setFadeScrollBars(false);

        goals.add(scrollPane).width(scrollPane.getWidth()).height(goals.getHeight() * 0.6f).colspan(2).padBottom(scrollPane.getHeight() * 0.1f).row();
    }

    private RewardVideoGroup createRewardVideoGroup() {
        // The button text is the translated prompt followed directly by the reward amount string
        // from config.
        String text = bundle.get("watch_video") + CNGame.getConfig().getString(ConfigKey.RewardForWatchingVideoAd.toString());
        ImageTextButton watchVideoButton = new ImageTextButton(text, skin, "default");
        Scene2DUtils.reverseImageAndLabelPositionWithPad(watchVideoButton, watchVideoButton.getPadRight() / 4, false);
        watchVideoButton.setWidth(GOAL_WIDTH);
        watchVideoButton.addListener(new AbstractInputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (!allowAction(x, y)) return;

                CNGame.getAds().showRewardedVideoAd();
            }
        });

        String format = "'" + bundle.get("please_wait") + "' HH:mm:ss";
        TimerLabel rewardVideoTimer = new TimerLabel("0", skin, "timer", format);
        // Timer and button both sit at the group's origin at the same height, so the group shows
        // one or the other in the same place.
        rewardVideoTimer.setSize(GOAL_WIDTH, watchVideoButton.getHeight());
        Scene2DUtils.setImageTextButtonPadRight(rewardVideoTimer, rewardVideoTimer.getPadRight() / 2, false);
        rewardVideoTimer.setVisible(false);

        int videoRewardDelayMs = CNGame.getConfig().getInteger(ConfigKey.VideoRewardDelayMs.toString());
        RewardVideoGroup rewardVideoGroup = new RewardVideoGroup(watchVideoButton, rewardVideoTimer,
                CNGame.getUserResult(), videoRewardDelayMs);
        rewardVideoGroup.setSize(GOAL_WIDTH, watchVideoButton.getHeight());

        // Initial state: a remaining time of 0 shows the button. Otherwise the timer starts from
        // the remaining milliseconds converted to seconds; for example, 90000 ms becomes 90.0 s.
        long timeForVideo = CNTimeUtils.getTimeForNextVideoReward(CNGame.getUserResult().getLastTimeRewardedOnVideoMs(),
                videoRewardDelayMs);
        if (timeForVideo == 0) {
            rewardVideoGroup.showButton();
        } else {
            rewardVideoGroup.showTimer(timeForVideo / 1000f);
        }

        // Registered with the window so updateAfterPause can resync the countdown.
        goals.setRewardVideoGroup(rewardVideoGroup);

        return rewardVideoGroup;
    }

    private Group createFacebookGroup() {
        // The amount from config is captured by the reward listener, so the amount paid matches
        // the one in the goal text.
        final int reward = CNGame.getConfig().getInteger(ConfigKey.RewardForLikeOnFacebookBhPage.toString());
        String goalFacebook = bundle.format("goal_facebook", reward);
        final String goalFacebookDone = bundle.get("goal_facebook_done");

        final ImageTextButton linkButton = new ImageTextButton("", skin, "default");
        Scene2DUtils.reverseImageAndLabelPositionWithPad(linkButton, linkButton.getPadRight() / 4, false);
        linkButton.setWidth(GOAL_LEFT_ELEMENT_WIDTH);
        // In both branches the reward button starts disabled and untouchable. Only the delayed
        // task below ever enables it.
        final ImageTextButton rewardButton = new ImageTextButton("", skin, "reward");
        rewardButton.setWidth(GOAL_RIGHT_ELEMENT_WIDTH);
        rewardButton.setX(GOAL_RIGHT_ELEMENT_X);
        rewardButton.setTouchable(Touchable.disabled);
        rewardButton.setDisabled(true);

        // other reward id 0 is the Facebook page like reward
        if (!CNGame.getUserResult().isOtherRewardCollected(CNGame.GOAL_FACEBOOK_LIKE)) {
            linkButton.setText(goalFacebook);
            Scene2DUtils.hideImageTextButtonImage(rewardButton);
            rewardButton.setText("...");

            linkButton.addListener(new AbstractInputListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (!allowAction(x, y)) return;

                    CNGame.getAndroid().getHelper().openBHFacebook();

                    // The page opens on every tap. The switch to the done state is scheduled only
                    // while the reward button is still disabled and the reward uncollected, so
                    // later taps just open the page. The switch runs half a second later on the
                    // libGDX Timer.
                    if (rewardButton.isDisabled() &&
                            !CNGame.getUserResult().isOtherRewardCollected(CNGame.GOAL_FACEBOOK_LIKE)) {
                        Timer.instance().scheduleTask(new Timer.Task() {
                            @Override
                            public void run() {
                                Scene2DUtils.hideImageTextButtonImage(linkButton);
                                linkButton.setText(goalFacebookDone);
                                rewardButton.setDisabled(false);
                                rewardButton.setTouchable(Touchable.enabled);
                                rewardButton.setText("");
                                Scene2DUtils.hideImageTextButtonLabel(rewardButton);
                            }
                        }, 0.5f);
                    }
                }
            });

            rewardButton.addListener(new AbstractInputListener(CNGame.getAssets().get(CNAssetManager.TAP_SOUND)) {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (!allowAction(x, y)) return;

                    CNGame.getResultUpdater().addCurrency(reward);
                    CNGame.getDialogStage().createCrystalsReceivedMessage(reward);

                    // Disabling the button, then calling collectOtherReward and save, mirrors the
                    // pack reward. On the next build the else branch shows only the done text.
                    rewardButton.setDisabled(true);
                    rewardButton.setTouchable(Touchable.disabled);

                    CNGame.getResultUpdater().collectOtherReward(CNGame.GOAL_FACEBOOK_LIKE);
                    CNGame.getResultUpdater().save();
                }
            });
        } else {
            // Already collected: the link still opens the page, but no reward listener is
            // attached.
            Scene2DUtils.hideImageTextButtonImage(linkButton);
            linkButton.setText(goalFacebookDone);

            linkButton.addListener(new AbstractInputListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (!allowAction(x, y)) return;

                    CNGame.getAndroid().getHelper().openBHFacebook();
                }
            });
        }

        Group element = new Group();
        element.setWidth(GOAL_WIDTH);
        // Both buttons and the group take the taller of the two heights so the row lines up. Equal
        // heights fall to the else branch, which changes nothing.
        if (linkButton.getHeight() > rewardButton.getHeight()) {
            rewardButton.setHeight(linkButton.getHeight());
            element.setHeight(linkButton.getHeight());
        } else {
            linkButton.setHeight(rewardButton.getHeight());
            element.setHeight(rewardButton.getHeight());
        }
        element.addActor(linkButton);
        element.addActor(rewardButton);

        return element;
    }
}
