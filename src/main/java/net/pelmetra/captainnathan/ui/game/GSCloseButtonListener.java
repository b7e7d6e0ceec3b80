/*
 * Routes a release on the game screen's close button into GameScreenUI.back once allowAction
 * accepts the release point, so the button behaves like the back key.
 */
package net.pelmetra.captainnathan.ui.game;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;

public class GSCloseButtonListener extends AbstractInputListener {
	private GameScreenUI gameScreenUI;

	public GSCloseButtonListener(Sound tapSound, GameScreenUI gameScreenUI) {
		super(tapSound);
		this.gameScreenUI = gameScreenUI;
	}

	@Override
	public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		if(allowAction(x, y)) {
			gameScreenUI.back();
		}
	}
}
