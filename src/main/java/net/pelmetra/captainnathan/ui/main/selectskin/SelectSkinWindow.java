/*
 * Skin selection window whose tabs 0, 1 and 2 are fox, rose and captain. setSkinTabsPane must be
 * called before updateTabs, which locks or unlocks each tab by character availability and then
 * shows one.
 */
package net.pelmetra.captainnathan.ui.main.selectskin;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.ui.elements.windows.CNWindow;
import net.pelmetra.captainnathan.ui.main.levelstart.ILevelSelector;
import net.pelmetra.captainnathan.utils.CNException;
import net.pelmetra.tscissors.tabspane.TabsPane;

public class SelectSkinWindow extends CNWindow {

    private TabsPane skinTabsPane;
    /**
     * Index of the tab to show, where -1 means no available tab has been found yet.
     */
    private int showTab;
    private ILevelSelector levelSelector;

    SelectSkinWindow(Label titleLabel, Button closeButton, ILevelSelector levelSelector) {
        super(titleLabel, closeButton);
        this.levelSelector = levelSelector;
    }

    public void updateTabs() {
        showTab = -1;
        // With unlock-all set, all three tabs are unlocked and the captain tab is shown without
        // asking the selector.
        if (CNGame.getPrefs().getBoolean(PrefsKey.IsUnlockAll)) {
            skinTabsPane.unlockTab(0);
            skinTabsPane.unlockTab(1);
            skinTabsPane.unlockTab(2);
            showTab = 2;
        } else {
            // Checks run fox, rose, captain, and each available one overwrites showTab, so the
            // last available wins; with fox and rose available but not captain, tab 1 is shown.
            checkTab(levelSelector.isFoxAvailable(), 0);
            checkTab(levelSelector.isRoseAvailable(), 1);
            checkTab(levelSelector.isCaptainAvailable(), 2);
        }
        // If no character is available, this throws CNException instead of showing a tab.
        if (showTab == -1) {
            throw new CNException("No available characters are found!");
        }
        skinTabsPane.showTab(showTab);
    }

    private void checkTab(boolean selectorValue, int tabId) {
        // The lock state is only changed when it disagrees with availability, so a tab already in
        // the right state is left alone.
        boolean isLocked = skinTabsPane.isTabLocked(tabId);
        if (selectorValue) {
            if (isLocked)
                skinTabsPane.unlockTab(tabId);

            showTab = tabId;
        } else if (!isLocked) {
            skinTabsPane.lockTab(tabId);
        }
    }

    void setSkinTabsPane(TabsPane skinTabsPane) {
        this.skinTabsPane = skinTabsPane;
    }
}
