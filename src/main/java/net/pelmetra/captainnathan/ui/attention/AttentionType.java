/*
 * Lists the attention kinds; only the three per-skin entries carry a preferences key.
 */
package net.pelmetra.captainnathan.ui.attention;

import net.pelmetra.captainnathan.settings.prefs.PrefsKey;

/**
 * This enumeration contains all types of the attention targets.
 */
public enum AttentionType {
	SKIN_ANY_SELECT_SKIN,
	SKIN_ANY_MARKET_BUTTON,
	SKIN_ANY_MARKET_TAB,
	SKIN_CAPTAIN(PrefsKey.AttentionTypeSkinCaptain),
	SKIN_ROSE(PrefsKey.AttentionTypeSkinRose),
	SKIN_FOX(PrefsKey.AttentionTypeSkinFox);

	/**
	 * Null for the SKIN_ANY entries, so only per-skin types have a key for the dispose listeners
	 * to store.
	 */
	public PrefsKey prefsKey;

	AttentionType() {
		this.prefsKey = null;
	}
	AttentionType(PrefsKey prefsKey) {
		this.prefsKey = prefsKey;
	}
}
