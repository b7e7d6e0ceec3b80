/*
 * Starts the full game at its menu with IsShowRateUs stored as true, so the prompt is already on
 * the dialog stage. Each test taps the prompt's buttons, found by their English bundle texts, and
 * checks the dialog stage, the stored preferences and the session memory cache.
 */
package net.pelmetra.captainnathan.ui.dialogstage.dialogs;

import static net.pelmetra.captainnathan.testutil.MenuGame.button;
import static net.pelmetra.captainnathan.testutil.MenuGame.label;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.settings.memory.MemoryCacheKey;
import net.pelmetra.captainnathan.testutil.MenuGame;
import net.pelmetra.captainnathan.ui.dialogstage.DialogStage;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rate-us prompt that the menu shows after a finished planet. */
public class RateUsDialogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void notSureTurnsThePromptOffForTheSession() {
        try (MenuGame menuGame = new MenuGame(folder.getRoot(), MenuGame.save(0), "IsShowRateUs")) {
            DialogStage dialogs = CNGame.getDialogStage();
            // The first message's label shows that the first step is open before any tap.
            Assert.assertNotNull(label(dialogs, menuGame.text("rate_us_message_1")));

            menuGame.click(dialogs, button(dialogs, menuGame.text("not_sure")));
            Assert.assertFalse(dialogs.isActive());
            Assert.assertFalse(menuGame.prefs.getBoolean("IsShowRateUs"));
            // The default of true means a false here was stored in the cache for this session, not
            // just missing.
            Assert.assertFalse(CNGame.getMemoryCache().getBoolean(MemoryCacheKey.ShowRateUsInThisSession, true));
        }
    }

    @Test
    public void yesLeadsToTheSecondStepAndOkRecordsTheRating() {
        try (MenuGame menuGame = new MenuGame(folder.getRoot(), MenuGame.save(0), "IsShowRateUs")) {
            DialogStage dialogs = CNGame.getDialogStage();
            menuGame.click(dialogs, button(dialogs, menuGame.text("yes")));
            Assert.assertNotNull(label(dialogs, menuGame.text("rate_us_message_2")));
            Assert.assertNotNull(button(dialogs, menuGame.text("later")));

            // The OK button is found by its literal text, not through the bundle.
            menuGame.click(dialogs, button(dialogs, "OK"));
            Assert.assertFalse(dialogs.isActive());
            Assert.assertTrue(menuGame.prefs.getBoolean("IsUserRatedUs"));
        }
    }
}
