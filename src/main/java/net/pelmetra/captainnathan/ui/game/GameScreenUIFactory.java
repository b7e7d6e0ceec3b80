/*
 * Builds a GameScreenUI for one level: it loads the shared skin and strings, creates the
 * sub-factories that build the HUD, pause, level complete and game over parts for the same
 * GameScreenUI, adds two full-screen fade actors between those steps, and ends in play state.
 */
package net.pelmetra.captainnathan.ui.game;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.CNWorld;
import net.pelmetra.captainnathan.cnworld.leveldata.LevelData;
import net.pelmetra.captainnathan.data.translation.BundleWrapper;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.ui.elements.FadeActor;
import net.pelmetra.captainnathan.ui.game.gameover.GameOverUIFactory;
import net.pelmetra.captainnathan.ui.game.hud.HUDFactory;
import net.pelmetra.captainnathan.ui.game.levelcomplete.LevelCompleteUIFactory;
import net.pelmetra.captainnathan.ui.game.pause.PauseUIFactory;

public class GameScreenUIFactory {

	public GameScreenUI createGameScreenUI(LevelData levelData, CNWorld cnWorld, boolean isMobile) {
		Skin skin = CNGame.getAssets().get("ui/skin.json", Skin.class);
		BundleWrapper strings = new BundleWrapper(CNGame.getAssets().get(CNAssetManager.CN_BUNDLE));
		GameScreenUI gameScreenUI = new GameScreenUI(CNGame.getInterfaceViewport(), CNGame.getBatch(), CNGame.getAndroid().getAnalytics());

		gameScreenUI.setCNWorld(cnWorld);
		// Turns on scene2d debug outlines when the IsDebug preference is true.
		gameScreenUI.setDebugAll(CNGame.getPrefs().getBoolean(PrefsKey.IsDebug));


		PauseUIFactory pauseUIFactory = new PauseUIFactory(skin, strings, gameScreenUI);
		LevelCompleteUIFactory levelCompleteUIFactory = new LevelCompleteUIFactory(skin, strings, gameScreenUI);
		HUDFactory uiFactory = new HUDFactory(skin, strings, gameScreenUI, levelData, isMobile);
		GameOverUIFactory gameOverUIFactory = new GameOverUIFactory(skin, strings, gameScreenUI);


		// HUD
		uiFactory.createHUD();

		// background fade actor
		FadeActor fadeActor = new FadeActor(CNGame.getVirtualScreenWidth(), CNGame.VIRTUAL_SCREEN_HEIGHT);
		// Scene2d draws children in the order they are added, so this fade is added after the HUD
		// step and before the window steps.
		gameScreenUI.setBottomFadeActor(fadeActor);
		gameScreenUI.addActor(fadeActor);

		// pause window
		pauseUIFactory.createPauseWindowUI();

		// level complete
		levelCompleteUIFactory.createLevelCompleteUI(levelData.getLevel().getAwardBase());

		// game over
		gameOverUIFactory.createGameOverUI();

		// top fade actor
		FadeActor transparentFader = new FadeActor(CNGame.getVirtualScreenWidth(), CNGame.VIRTUAL_SCREEN_HEIGHT);
		// Added last, this fade sits above every actor added before it.
		gameScreenUI.setTopFadeActor(transparentFader);
		gameScreenUI.addActor(transparentFader);

		// set current state
		gameScreenUI.showGame();

		// By here showGame has set MAIN state and unpaused the world; it must run after every part
		// is built, since it touches each window and both fades.
		return gameScreenUI;
	}
}
