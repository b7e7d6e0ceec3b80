/*
 * Ends a level run. On death it saves results, logs a game-over analytics event, shows an
 * interstitial ad and then the game-over screen; on success it grants unlocks, records the level's
 * award and opens the level-complete window. Services come through the constructor. The player,
 * sounds, game UI, current level and, when present, the next packs are set afterwards and must all
 * be in place before death or the completion path runs. startCutsceneOrLevelComplete either hands
 * the level and this finisher to the screen manager for a final cutscene, or calls
 * startLevelComplete directly. The success path follows a fixed order: unlock checks, then the
 * award computed from the previously stored rank, then a single save, then the UI.
 */
package net.pelmetra.captainnathan.cnworld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.ads.IAds;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.data.award.Award;
import net.pelmetra.captainnathan.data.award.AwardBase;
import net.pelmetra.captainnathan.data.award.IAwardHandler;
import net.pelmetra.captainnathan.data.levelpacks.Level;
import net.pelmetra.captainnathan.data.save.IUserResult;
import net.pelmetra.captainnathan.data.save.IUserResultUpdater;
import net.pelmetra.captainnathan.data.skins.ISkinDataHandler;
import net.pelmetra.captainnathan.platformspecific.IPSAchievementsHandler;
import net.pelmetra.captainnathan.platformspecific.analytics.IAnalytics;
import net.pelmetra.captainnathan.platformspecific.analytics.events.AnalyticsEvent;
import net.pelmetra.captainnathan.platformspecific.analytics.events.GameOverEvent;
import net.pelmetra.captainnathan.platformspecific.analytics.events.LevelEndEvent;
import net.pelmetra.captainnathan.screens.ScreenManager;
import net.pelmetra.captainnathan.settings.prefs.IPreferencesHandler;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.sound.MusicPlayer;
import net.pelmetra.captainnathan.ui.dialogstage.IDialogStage;
import net.pelmetra.captainnathan.ui.game.GameScreenUI;
import net.pelmetra.captainnathan.ui.game.levelcomplete.LevelResultForUi;
import net.pelmetra.captainnathan.utils.CNException;

public class LevelFinisher {
    private Player player;
    private GameScreenUI gameScreenUI;
    private IUserResult userResult;
    private IUserResultUpdater userResultUpdater;
    private IPreferencesHandler prefs;
    private IAwardHandler awardHandler;
    private MusicPlayer musicPlayer;
    private IDialogStage dialogStage;
    private IPSAchievementsHandler achievementsHandler;
    private IAds ads;
    private IAnalytics analytics;
    private ISkinDataHandler skinDataHandler;
    private Level currentLevel;
    private ScreenManager screenManager;
    private CNWorldSounds sounds;

    /**
     * Becomes true once setNextPacks is called and is not reset anywhere in this class.
     */
    private boolean areNewPackAvailable = false;
    private IntArray nextPacks;

    public LevelFinisher(IUserResult userResult, IUserResultUpdater userResultUpdater, IPreferencesHandler prefs,
                         IAwardHandler awardHandler, MusicPlayer musicPlayer, IDialogStage dialogStage,
                         IPSAchievementsHandler achievementsHandler, IAds ads, IAnalytics analytics,
                         ISkinDataHandler skinDataHandler, ScreenManager screenManager) {

        this.userResult = userResult;
        this.userResultUpdater = userResultUpdater;
        this.prefs = prefs;
        this.awardHandler = awardHandler;
        this.musicPlayer = musicPlayer;
        this.dialogStage = dialogStage;
        this.achievementsHandler = achievementsHandler;
        this.ads = ads;
        this.analytics = analytics;
        this.skinDataHandler = skinDataHandler;
        this.screenManager = screenManager;
    }

    void setCurrentLevel(Level currentLevel) {
        this.currentLevel = currentLevel;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setSounds(CNWorldSounds sounds) {
        this.sounds = sounds;
    }

    public void setGameScreenUI(GameScreenUI gameScreenUI) {
        this.gameScreenUI = gameScreenUI;
    }

    void setNextPacks(IntArray nextPacks) {
        this.nextPacks = nextPacks;

        areNewPackAvailable = true;
    }

    public void death() {
        Gdx.app.log("CN", "Game over");
        player.enableDrawing(false);
        // Progress is saved before analytics, the ad and the game-over UI run.
        userResultUpdater.save();

        logAnalyticsEvent(false);
        ads.showInterstitialAd();

        gameScreenUI.showGameOver();
    }

    public void startCutsceneOrLevelComplete() {
        if (currentLevel.isHasFinalCutscene()){
            // On this branch none of the level-complete steps below run here; the screen manager
            // receives the level together with this finisher.
            screenManager.levelCompleteCutscene(currentLevel, this);
        } else {
            startLevelComplete();
        }
    }

    public void startLevelComplete() {
        Gdx.app.log("CN", "Level complete");
        player.enableDrawing(false);

        ads.showInterstitialAd();
        logAnalyticsEvent(true);
        musicPlayer.playSound(sounds.getLevelCompleteSound());

        // The score is read once and used for both the award and the result shown in the UI.
        int levelScore = player.getInventoryController().getLevelScore();

        // Each check may unlock content and queue a congratulations message. checkNewPacks and
        // checkNextLevel also configure the level-complete window before fillButtonSection is
        // called at the end.
        checkNewAbility();
        checkNewSkin();
        checkCharacters();
        checkNewPacks();
        checkNextLevel();

        AwardBase levelAwardBase = currentLevel.getAwardBase();
        // The rank is read before completeLevel records this run, so the award is computed against
        // the previously stored rank.
        int levelRank = userResult.getLevelRank(currentLevel.getPack().getId(), currentLevel.getId());
        Award award = awardHandler.createAward(levelAwardBase, levelScore, levelRank);
        userResultUpdater.completeLevel(currentLevel, award, levelScore);

        LevelResultForUi levelResultForUi =
                new LevelResultForUi(award.getRank(), levelScore, levelAwardBase.getScoreRank3(),
                                     award.getCurrency(), award.getAbilities());

        gameScreenUI.getLevelCompleteWindow().setLevelResult(levelResultForUi);

        // A level with no next level is treated as the last one in its pack, which unlocks the
        // pack achievement.
        if (!currentLevel.isNextLevelIDDefined()) {
            achievementsHandler.unlockPackAchievement(currentLevel.getPack());
        }

        // A single save persists every update made above.
        userResultUpdater.save();

        gameScreenUI.getLevelCompleteWindow().fillButtonSection();
        gameScreenUI.showLevelComplete();
    }

    private void logAnalyticsEvent(boolean isLevelEndEvent) {
        int packId = currentLevel.getPack().getId();
        int levelId = currentLevel.getId();
        int score = player.getInventoryController().getLevelScore();
        // Counts as a replay when a rank is already stored. Both callers run this before
        // completeLevel, so a first clear reports false.
        boolean isReplay = userResult.getLevelRank(packId, levelId) != 0;

        AnalyticsEvent event;
        if (isLevelEndEvent) {
            event = new LevelEndEvent(packId, levelId, score, isReplay);
        } else {
            event = new GameOverEvent(packId, levelId, score, isReplay);
        }

        analytics.logEvent(event);
    }

    private void checkNewAbility() {
        if (currentLevel.isAbilityDefined()) {
            int ability = currentLevel.getAbility();

            if (!userResult.isAbilityAvailable(ability)) {
                userResultUpdater.unlockAbility(ability);
                String type = "unlocked_ability";
                // Message key built from the ability id; for example, ability 3 gives
                // "ability_name_3".
                String value = "ability_name_" + ability;
                dialogStage.createCongratulationsMessage(type, value);
            }
        }
    }

    private void checkCharacters() {
        // Character unlocks are tied to fixed pack and next-level pairs: pack 0 with next level 10
        // unlocks Rose, and pack 1 with next level 1 unlocks Fox. Each unlock happens only while
        // that character is still locked, and it sets an attention flag that is saved to
        // preferences immediately.
        if (currentLevel.getPack().getId() == 0) {
            if (currentLevel.getNextLevelID() == 10 && userResult.isRoseLocked()) {
                userResultUpdater.unlockRose();
                dialogStage.createCongratulationsMessage("unlocked_rose");

                prefs.setBoolean(PrefsKey.AttentionTypeSkinRose, true);
                prefs.save();
            }
        } else if (currentLevel.getPack().getId() == 1) {
            if (currentLevel.getNextLevelID() == 1 && userResult.isFoxLocked()) {
                userResultUpdater.unlockFox();
                dialogStage.createCongratulationsMessage("unlocked_fox");

                prefs.setBoolean(PrefsKey.AttentionTypeSkinFox, true);
                prefs.save();
            }
        }
    }

    private void checkNextLevel() {
        if (currentLevel.isNextLevelIDDefined()) {
            // With the unlock-all preference on, the current pack is also opened if it is not
            // already.
            if (prefs.getBoolean(PrefsKey.IsUnlockAll)) {
                if (!userResult.isPackOpen(currentLevel.getPack().getId())) {
                    userResultUpdater.openPack(currentLevel.getPack().getId());
                }
            }

            // The next level is opened only if it is still closed, so replaying a level does not
            // open it again.
            if (!userResult.isLevelOpen(currentLevel.getPack().getId(), currentLevel.getNextLevelID())) {
                userResultUpdater.openLevel(currentLevel.getPack().getId(), currentLevel.getNextLevelID());
            }

            gameScreenUI.getLevelCompleteWindow().setNextLevel(currentLevel.getPack().getId(),
                                                               currentLevel.getNextLevelID());
        } else {
            // Finishing a level that has no next level sets the rate-us flag.
            prefs.setBoolean(PrefsKey.IsShowRateUs, true);
            prefs.save();
        }
    }

    private void checkNewPacks() {
        if (areNewPackAvailable) {
            gameScreenUI.getLevelCompleteWindow().makeNextPackButtonVisible();

            // Opens each listed pack that is not already open; packs that are already open are
            // left alone.
            for (int i = 0; i < nextPacks.size; i++) {
                int levelPackID = nextPacks.get(i);
                if (!userResult.isPackOpen(levelPackID)) {
                    userResultUpdater.openPack(levelPackID);
                }
            }

            // Several packs get a plural message built from "planet_<id>" keys, so packs 2 and 3
            // give "planet_2" and "planet_3". A single pack uses first(), which throws on an empty
            // IntArray.
            if (nextPacks.size > 1) {
                Array<String> packs = new Array<>(String.class);
                for (int i = 0; i < nextPacks.size; i++) {
                    packs.add("planet_" + nextPacks.get(i));
                }
                dialogStage.createCongratulationsMessage("unlocked_planets", true, packs.toArray());
            } else {
                dialogStage.createCongratulationsMessage("unlocked_planet", "planet_" + nextPacks.first());
            }
        }
    }

    private void checkNewSkin() {
        if (currentLevel.isSkinDefined()) {
            int skinID = currentLevel.getSkin();

            if (!userResult.isSkinUnlocked(skinID)) {
                userResultUpdater.unlockSkin(skinID);
                String type = "unlocked_skin";
                dialogStage.createCongratulationsMessage(type);

                // The skin's type selects the attention flag to set. An unknown type throws
                // CNException after the skin has already been unlocked but before preferences are
                // saved.
                int skinType = skinDataHandler.getSkins().get(skinID).getType();
                switch (skinType) {
                    case CNGame.CAPTAIN:
                        prefs.setBoolean(PrefsKey.AttentionTypeSkinCaptain, true);
                        break;
                    case CNGame.ROSE:
                        prefs.setBoolean(PrefsKey.AttentionTypeSkinRose, true);
                        break;
                    case CNGame.FOX:
                        prefs.setBoolean(PrefsKey.AttentionTypeSkinFox, true);
                        break;
                    default:
                        throw new CNException("Wrong type id for unlocked skin " + skinID + ", wrong type " + skinType);
                }
                prefs.save();
            }
        }
    }
}
