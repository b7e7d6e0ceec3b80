/*
 * Opens the skin selection window of the given MenuScreenUI when a touch is released, passing the
 * sound to the AbstractInputListener superclass.
 */
package net.pelmetra.captainnathan.ui.main.levelstart.listeners;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;

/**
 * This listener will show skin menu
 */

public class ChangeSkinListener extends AbstractInputListener {
	private MenuScreenUI menuScreenUI;

	public ChangeSkinListener(MenuScreenUI menuScreenUI, Sound sound) {
		super(sound);
		this.menuScreenUI = menuScreenUI;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		// The window opens only when allowAction accepts the release point; otherwise the touch
		// does nothing.
		if (allowAction(x, y)) menuScreenUI.showSelectSkinWindow();
	}
}
