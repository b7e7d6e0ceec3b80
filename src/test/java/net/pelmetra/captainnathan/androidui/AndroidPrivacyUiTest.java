/*
 * Opens the privacy window from settings for a player who consented to everything, then checks
 * what its Android rows change. One test withdraws personalised-ads consent through a confirming
 * dialog and then gives it again. The other finds the label listing the app's ids and compares it
 * with what the copy row puts on the system clipboard.
 */
package net.pelmetra.captainnathan.androidui;

import static net.pelmetra.captainnathan.androidui.AndroidGame.button;
import static net.pelmetra.captainnathan.androidui.AndroidGame.label;
import static net.pelmetra.captainnathan.androidui.AndroidGame.save;
import static net.pelmetra.captainnathan.androidui.AndroidGame.styled;
import static net.pelmetra.captainnathan.androidui.AndroidGame.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.testutil.HeadlessGame;
import net.pelmetra.captainnathan.ui.dialogstage.DialogStage;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The privacy window (settings, Android only) of a player who consented to everything, with
 * personalised ads.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidPrivacyUiTest {
    @Rule
    public final AndroidGame game = new AndroidGame();

    private MenuScreenUI openPrivacy() {
        // Two taps reach it: settings first, then its privacy row.
        MenuScreenUI menu = game.start(save(0));
        game.tap(menu, styled(menu, "settings"));
        game.tap(menu, button(menu, text("privacy")));
        assertEquals(MenuScreenUI.MenuScreenState.PRIVACY, menu.getState());
        return menu;
    }

    @Test
    public void adsConsentIsWithdrawnAfterConfirmingAndGivenAgain() {
        MenuScreenUI menu = openPrivacy();
        DialogStage dialogs = CNGame.getDialogStage();

        game.tap(menu, button(menu, text("withdraw_consent_button")));
        // The withdrawal is stored only after yes is tapped on the dialog stage, a stage separate
        // from the menu.
        game.tap(dialogs, button(dialogs, text("yes")));
        assertFalse(CNGame.getLegalPrefs().isAdsPersonalizationAccepted());

        game.tap(menu, button(menu, text("improve_ads_button")));
        assertNotNull(label(dialogs, text("improve_ads_title")));
        game.tap(dialogs, button(dialogs, text("yes")));
        assertTrue(CNGame.getLegalPrefs().isAdsPersonalizationAccepted());
        // Once consent is given again, the row offers withdrawal again.
        assertNotNull(button(menu, text("withdraw_consent_button")));
    }

    @Test
    public void analyticsIdsAreShownAndCopied() {
        MenuScreenUI menu = openPrivacy();
        // Matched by its prefix alone, since the test does not fix the text after DEVICE ID:.
        Label ids = HeadlessGame.find(menu, Label.class, l -> AndroidGame.shown(l) && l.getText().toString().startsWith("APP VERSION: 0.9.7\nDEVICE ID: "));
        assertNotNull(ids);

        game.tap(menu, button(menu, text("copy")));

        ClipboardManager clipboard = game.launcher().getSystemService(ClipboardManager.class);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("APP VERSION: 0.9.7\nDEVICE ID: "));
        // The label shows the copied text in upper case, so upper-casing the clipboard text must
        // give the label's text exactly.
        assertEquals(ids.getText().toString(), copied.toUpperCase());
    }
}
