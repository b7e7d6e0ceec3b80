/*
 * Switches the game screen between play, pause, game over and level complete: each show method
 * records the state, pauses or resumes the world and sets which windows and fade actors are
 * visible. back() and dialog-stage changes steer through the same state. The world, all four
 * windows and both fade actors must be set, as GameScreenUIFactory does, before any show method or
 * restart runs.
 */
package net.pelmetra.captainnathan.ui.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.viewport.Viewport;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.CNWorld;
import net.pelmetra.captainnathan.platformspecific.analytics.IAnalytics;
import net.pelmetra.captainnathan.platformspecific.analytics.events.SelectViewEvent;
import net.pelmetra.captainnathan.ui.UserInterface;
import net.pelmetra.captainnathan.ui.elements.windows.CNWindow;
import net.pelmetra.captainnathan.ui.game.hud.HeadUpDisplay;
import net.pelmetra.captainnathan.ui.game.levelcomplete.LevelCompleteWindow;

public class GameScreenUI extends UserInterface {

	public static final int PULL_BUTTON_ID = 0;
	public static final int TALK_BUTTON_ID = 1;
	public static final int EXIT_BUTTON_ID = 2;
	public static final int TELEPORT_BUTTON_ID = 3;

	private CNWorld cnWorld;

	private LevelCompleteWindow levelCompleteWindow;
	private HeadUpDisplay headUpDisplay;
	private CNWindow pauseWindow;
	private CNWindow gameOverWindow;

	private IAnalytics analytics;
	/**
	 * Starts as NONE, in which back() does nothing, until the first show call.
	 */
	private GameScreenState state;

	public GameScreenUI(Viewport viewport, Batch batch, IAnalytics analytics) {
		super(viewport, batch);
		this.analytics = analytics;
		state = GameScreenState.NONE;
	}

	public void setCNWorld(CNWorld cnWorld) {
		this.cnWorld = cnWorld;
	}

	public void restart() {
		headUpDisplay.restart();
		levelCompleteWindow.restart();
		showGame();
	}

	private void setState(GameScreenState state) {
		this.state = state;
		// The enum name goes into both the log and the analytics view name, so PAUSE gives
		// "game_screen_PAUSE".
		Gdx.app.log("CN", "GameScreenUI switch to " + state.toString());
		analytics.logEvent(new SelectViewEvent("game_screen_" + state.toString()));
	}

	@Override
	public void back() {
		// if dialog is open - back is only for dialog
		if(CNGame.getDialogStage().isActive()) {
			return;
		}

		switch (state) {
			case MAIN: {
				showPause();
				break;
			}
			case PAUSE: {
				showGame();
				// Preferences are written when leaving pause back to play.
				CNGame.getPrefs().save();
				break;
			}
			case GAME_OVER: // back do same as level complete
			case LEVEL_COMPLETE: {
				// In both end states back asks for confirmation before leaving the level instead
				// of changing state.
				CNGame.getDialogStage().createConfirmExitDialog();
				break;
			}
		}
	}

	void showGame() {
		setState(GameScreenState.MAIN);
		cnWorld.setPause(false);

		headUpDisplay.setVisible(true);
		levelCompleteWindow.setVisible(false);
		gameOverWindow.setVisible(false);
		pauseWindow.setVisible(false);

		// The bottom fade dims the game behind the pause and end windows, so play hides it; the
		// top fade is hidden by every show method here.
		bottomFadeActor.setVisible(false);
		topFadeActor.setVisible(false);
	}

	public void showPause() {
		setState(GameScreenState.PAUSE);
		cnWorld.setPause(true);

		bottomFadeActor.setVisible(true);
		pauseWindow.setVisible(true);

		topFadeActor.setVisible(false);
		// Hiding the HUD while paused keeps its buttons from taking touches behind the pause
		// window, since scene2d does not hit invisible actors.
		headUpDisplay.setVisible(false);
		levelCompleteWindow.setVisible(false);
	}

	public void showGameOver() {
		setState(GameScreenState.GAME_OVER);
		cnWorld.setPause(true);

		bottomFadeActor.setVisible(true);
		gameOverWindow.setVisible(true);

		topFadeActor.setVisible(false);
		headUpDisplay.setVisible(false);
		pauseWindow.setVisible(false);
	}

	public void showLevelComplete() {
		setState(GameScreenState.LEVEL_COMPLETE);
		cnWorld.setPause(true);

		bottomFadeActor.setVisible(true);
		levelCompleteWindow.setVisible(true);

		topFadeActor.setVisible(false);
		headUpDisplay.setVisible(false);
		pauseWindow.setVisible(false);
	}

	public void dialogStageStateListener(boolean isActive) {
		// A dialog pauses or resumes the world only during play; in the other states the world is
		// left as their show method set it.
		if(state == GameScreenState.MAIN) {
			cnWorld.setPause(isActive);
		}
	}

	//******** UI setters for UI factory *********//

	public void setPauseWindow(CNWindow pauseWindow) {
		this.pauseWindow = pauseWindow;
	}

	public void setHUD(HeadUpDisplay headUpDisplay) {
		this.headUpDisplay = headUpDisplay;
	}

	public void setLevelCompleteWindow(LevelCompleteWindow levelCompleteWindow) {
		this.levelCompleteWindow = levelCompleteWindow;
	}

	public void setGameOverWindow(CNWindow gameOverWindow) {
		this.gameOverWindow = gameOverWindow;
	}

	//****** Getters ******//

	public CNWorld getCNWorld() {
		return cnWorld;
	}

	public HeadUpDisplay getHUD() {
		return headUpDisplay;
	}

	public LevelCompleteWindow getLevelCompleteWindow() {
		return levelCompleteWindow;
	}

	// Enum
	private enum GameScreenState {
		NONE, MAIN, PAUSE, LEVEL_COMPLETE, GAME_OVER
	}
}
