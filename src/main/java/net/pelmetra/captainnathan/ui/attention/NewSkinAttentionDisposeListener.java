package net.pelmetra.captainnathan.ui.attention;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import net.pelmetra.captainnathan.settings.prefs.IPreferencesHandler;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.utils.functional.ICondition;

/**
 * This class disposes attention of a player skin.
 * The attention is disposed on touch once the given condition is satisfied.
 */
public class NewSkinAttentionDisposeListener extends InputListener {
	private IPreferencesHandler preferencesHandler;
	private IAttentionController attentionController;

	private AttentionType attentionType;
	private ICondition condition;

	private boolean isDisposed;

	public NewSkinAttentionDisposeListener(IPreferencesHandler preferencesHandler,
										   IAttentionController attentionController,
										   AttentionType attentionType,
										   ICondition condition) {
		this.preferencesHandler = preferencesHandler;
		this.attentionController = attentionController;
		this.attentionType = attentionType;
		this.condition = condition;
		this.isDisposed = false;
	}

	/**
	 * The first qualifying release disposes; later releases are ignored by this listener.
	 */
	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		// Check if this class wasn't executed yet and if the condition for execution is satisfied.
		if (isDisposed || !condition.get()) {
			// A failing condition leaves the listener armed for later touches.
			return;
		}

		// Dispose attention of specified type and save it to the preferences.
		attentionController.stop(attentionType);
		// attentionType must carry a prefs key; the general skin types have none. Cleared before
		// the three flags are read, so it counts as seen below.
		preferencesHandler.setBoolean(attentionType.prefsKey, false);
		preferencesHandler.save();

		// Check if all user skin attentions are disposed.
		if (!preferencesHandler.getBoolean(PrefsKey.AttentionTypeSkinCaptain)
				&& !preferencesHandler.getBoolean(PrefsKey.AttentionTypeSkinRose)
				&& !preferencesHandler.getBoolean(PrefsKey.AttentionTypeSkinFox)) {
			// Dispose the general "change skin" attentions once no skin attention is left.
			attentionController.stop(AttentionType.SKIN_ANY_SELECT_SKIN);
			attentionController.stop(AttentionType.SKIN_ANY_MARKET_BUTTON);
			attentionController.stop(AttentionType.SKIN_ANY_MARKET_TAB);
		}

		// Mark this as disposed
		isDisposed = true;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Returning true claims the touch so scene2d delivers the matching touchUp to this
		// listener.
		return true;
	}
}
