package net.pelmetra.captainnathan.ui.attention;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.settings.prefs.IPreferencesHandler;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;

/**
 * This class disposes the captain skin attention and, if rose and fox skin
 * attentions are already disposed, the general "change skin" attentions too.
 */
public class NewSkinParentAttentionDisposeListener extends AbstractInputListener {
	private IAttentionController attentionController;

	private boolean isDisposed;

	public NewSkinParentAttentionDisposeListener(IAttentionController attentionController) {
		this.attentionController = attentionController;
		this.isDisposed = false;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		// Get access to the preferences.
		IPreferencesHandler preferencesHandler = CNGame.getPrefs();

		// An ignored touch leaves the listener armed.
		if (!allowAction(x, y) || isDisposed) {
			return;
		}

		// Dispose change captain skin attention and save it to prefs, if it is not disposed.
		if (preferencesHandler.getBoolean(AttentionType.SKIN_CAPTAIN.prefsKey)) {
			// Only the captain flag is cleared here; rose and fox must already be cleared for the
			// general attentions to stop.
			attentionController.stop(AttentionType.SKIN_CAPTAIN);
			preferencesHandler.setBoolean(AttentionType.SKIN_CAPTAIN.prefsKey, false);
			preferencesHandler.save();
		}

		// Dispose skin attention, if rose and fox skin attentions are already disposed.
		if (!preferencesHandler.getBoolean(PrefsKey.AttentionTypeSkinRose)
				&& !preferencesHandler.getBoolean(PrefsKey.AttentionTypeSkinFox)) {
			attentionController.stop(AttentionType.SKIN_ANY_SELECT_SKIN);
			attentionController.stop(AttentionType.SKIN_ANY_MARKET_BUTTON);
			attentionController.stop(AttentionType.SKIN_ANY_MARKET_TAB);
			// Set only once the general attentions are stopped; until then each allowed touch
			// rechecks rose and fox.
			isDisposed = true;
		}
	}
}
