/*
 * Builds the main menu's privacy window and registers it with MenuScreenUI. createPrivacyWindow
 * must run before createWindowContent, because it sets the privacyWindow field that the content
 * rows are added to. The window always gets privacy policy and terms of service buttons. Only when
 * the user is over the age of consent and has accepted the terms does it also get an ads consent
 * toggle, plus a hidden analytics-id label with a copy button. Those last two are handed to the
 * window through setAnalyticsElements so it can fill them in later.
 */
package net.pelmetra.captainnathan.ui.main.privacy;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.ads.IAds;
import net.pelmetra.captainnathan.data.translation.IBundle;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.platformspecific.IAndroidHelper;
import net.pelmetra.captainnathan.platformspecific.legal.ILegalPrefs;
import net.pelmetra.captainnathan.settings.config.ConfigKey;
import net.pelmetra.captainnathan.ui.dialogstage.IDialogStage;
import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;
import net.pelmetra.captainnathan.ui.elements.AbstractUIFactory;
import net.pelmetra.captainnathan.ui.elements.CopyTextToClipboardListener;
import net.pelmetra.captainnathan.ui.main.MSCloseButtonListener;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;

public class PrivacyUiFactory extends AbstractUIFactory {

    private final MenuScreenUI menuScreenUi;
    private final IDialogStage dialogStage;
    private final ILegalPrefs legalPrefs;
    private final IAds ads;
    private final IAndroidHelper androidHelper;

    /**
     * Null until createPrivacyUi runs; createWindowContent dereferences it, so it depends on
     * createPrivacyWindow having run first.
     */
    private PrivacyWindow privacyWindow;

    public PrivacyUiFactory(Skin skin,
                            IBundle bundle,
                            MenuScreenUI menuScreenUi,
                            IDialogStage dialogStage,
                            ILegalPrefs legalPrefs,
                            IAds ads,
                            IAndroidHelper androidHelper) {
        super(skin, bundle);
        this.menuScreenUi = menuScreenUi;
        this.dialogStage = dialogStage;
        this.legalPrefs = legalPrefs;
        this.ads = ads;
        this.androidHelper = androidHelper;
    }

    /**
     * The call order matters: reversing these two calls would make createWindowContent add rows to
     * a null window.
     */
    public void createPrivacyUi() {
        createPrivacyWindow();
        createWindowContent();
    }

    private void createPrivacyWindow() {
        Label privacyLabel = new Label(bundle.get("privacy"), skin, "title");
        Button closeButton = dialogStage.createCloseButton();
        // The close button plays the tap sound and passes the close action to
        // MSCloseButtonListener with this menu.
        closeButton.addListener(new MSCloseButtonListener(menuScreenUi, CNGame.getAssets().get(CNAssetManager.TAP_SOUND)));
        // The platform's version name goes to the window, which upper-cases it for the analytics
        // text.
        privacyWindow = new PrivacyWindow(privacyLabel, closeButton, androidHelper.getVersionName());
        privacyWindow.setBackground(skin.getDrawable("panel_main"));
        float windowHeight = WINDOW_DEFAULT_HEIGHT;
        privacyWindow.setSize(WINDOW_DEFAULT_WIDTH, windowHeight);
        // Centres the window: x is half the virtual width minus half the window width, and y is
        // half the virtual height minus half the window height.
        privacyWindow.setPosition(CNGame.getHalfVirtualScreenWidth() - privacyWindow.getWidth() / 2f, CNGame.HALF_VIRTUAL_SCREEN_HEIGHT - privacyWindow.getHeight() / 2f);
        // The window starts hidden, so adding it to the menu below does not show it yet.
        privacyWindow.setVisible(false);
        privacyWindow.align();
        menuScreenUi.addActor(privacyWindow);
        menuScreenUi.setPrivacyWindow(privacyWindow);
    }

    private void createWindowContent() {
        TextButton privacyPolicyButton = createUrlButton(bundle.get("privacy_policy"), ConfigKey.PrivacyPolicyUrl);
        TextButton termsOfServiceButton = createUrlButton(bundle.get("terms_of_service"), ConfigKey.TermsOfServiceUrl);

        // The spacing default applies to every row added after it, including the conditional rows
        // below; each button row is fixed at width 756.
        privacyWindow.defaults().space(21.6f);
        privacyWindow.add(privacyPolicyButton).width(756).row();
        privacyWindow.add(termsOfServiceButton).width(756).row();

        // Both checks must pass. If either fails, no consent or analytics rows are built and
        // setAnalyticsElements is never called, so the window keeps its analytics UI marked hidden
        // and only gets 200 of bottom padding.
        if (legalPrefs.isUserOverAgeOfConsent() && legalPrefs.isUserAcceptedTermsOfService()) {
            Container<TextButton> consentButtonsContainer = createConsentButtonsContainer();
            Label analyticsIdsLabel = createAnalyticsIdsLabel();
            CopyTextToClipboardListener copyTextToClipboardListener = createCopyIdsListener();
            TextButton copyIdButton = createCopyIdsButton(copyTextToClipboardListener);
            // The rows go in this order: consent toggle, then the ids label 86.4 below it, then
            // the copy button.
            privacyWindow.add(consentButtonsContainer).width(756).row();
            privacyWindow.add(analyticsIdsLabel).padTop(86.4f).row();
            privacyWindow.add(copyIdButton).width(756).row();
            privacyWindow.setAnalyticsElements(analyticsIdsLabel, copyIdButton, copyTextToClipboardListener);
        } else {
            privacyWindow.padBottom(200f);
        }
    }

    /**
     * The container shows only one of the two consent buttons at a time, and fill() stretches that
     * button over the container.
     */
    private Container<TextButton> createConsentButtonsContainer() {
        Container<TextButton> consentButtonsContainer = new Container<>();
        consentButtonsContainer.fill();
        TextButton withdrawButton = new TextButton(bundle.get("withdraw_consent_button"), skin, "default");
        TextButton growAdsRevenueButton = new TextButton(bundle.get("improve_ads_button"), skin, "red");
        configureConsentButtons(withdrawButton, growAdsRevenueButton, consentButtonsContainer);
        return consentButtonsContainer;
    }

    /**
     * The two buttons replace each other in the container. Accepting personalisation in the dialog
     * turns personalised ads on, saves true and shows the withdraw button. Confirming a withdrawal
     * turns them off, saves false and shows the improve-ads button. Both buttons are created once
     * and captured by the listeners, so swapping only changes which one the container holds.
     */
    private void configureConsentButtons(TextButton withdrawButton, TextButton growAdsRevenueButton, Container<TextButton> consentButtonsContainer) {
        growAdsRevenueButton.addListener(new AbstractInputListener(CNGame.getAssets().get(CNAssetManager.TAP_SOUND)) {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (allowAction(x, y)) {
                    // Only an accepted answer changes anything; declining leaves the ads setting,
                    // the saved answer and the shown button as they were.
                    dialogStage.showAdsPersonalizationDialog(accepted -> {
                        if (accepted) {
                            ads.setPersonalisedAds(true);
                            legalPrefs.saveAdsPersonalizationAnswer(true);
                            consentButtonsContainer.setActor(withdrawButton);
                        }
                    });
                }
            }
        });
        withdrawButton.addListener(new AbstractInputListener(CNGame.getAssets().get(CNAssetManager.TAP_SOUND)) {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (allowAction(x, y)) {
                    dialogStage.showWithdrawConsentDialog(() -> {
                        ads.setPersonalisedAds(false);
                        legalPrefs.saveAdsPersonalizationAnswer(false);
                        consentButtonsContainer.setActor(growAdsRevenueButton);
                    });
                }
            }
        });
        // The first button shown follows the saved personalisation answer.
        if (legalPrefs.isAdsPersonalizationAccepted()) {
            consentButtonsContainer.setActor(withdrawButton);
        } else {
            consentButtonsContainer.setActor(growAdsRevenueButton);
        }
    }

    private Label createAnalyticsIdsLabel() {
        // The label is empty and hidden until PrivacyWindow.displayAnalyticsIds sets its text and
        // makes it visible.
        Label analyticsIdsLabel = new Label("", skin, "cell");
        analyticsIdsLabel.setVisible(false);
        return analyticsIdsLabel;
    }

    private TextButton createCopyIdsButton(CopyTextToClipboardListener copyTextToClipboardListener) {
        TextButton copyIdButton = new TextButton(bundle.get("copy"), skin, "default");
        copyIdButton.addListener(copyTextToClipboardListener);
        copyIdButton.setVisible(false);
        return copyIdButton;
    }

    /**
     * The copy text is supplied later by PrivacyWindow through setText, once the analytics ids are
     * known.
     */
    private CopyTextToClipboardListener createCopyIdsListener() {
        return new CopyTextToClipboardListener(CNGame.getAssets().get(CNAssetManager.TAP_SOUND));
    }
}
