/*
 * Privacy window that can show the app version and analytics ids. The label, copy button and copy
 * listener arrive through setAnalyticsElements. Until that call, displayAnalyticsIds returns at
 * once, so it never touches those null fields when the factory skipped building that UI. The label
 * shows the ids upper-cased, while the copied text keeps the ids in their given case.
 */
package net.pelmetra.captainnathan.ui.main.privacy;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.pelmetra.captainnathan.platformspecific.analytics.AnalyticsIds;
import net.pelmetra.captainnathan.ui.elements.CopyTextToClipboardListener;
import net.pelmetra.captainnathan.ui.elements.windows.CNWindow;

public class PrivacyWindow extends CNWindow {

    private final String appVersion;

    private Label analyticsIdsLabel;
    private Button copyIdsButton;
    private CopyTextToClipboardListener copyIdsListener;
    /**
     * True from construction until setAnalyticsElements runs, and it guards every use of the three
     * fields above.
     */
    private boolean isAnalyticsUiHidden;

    PrivacyWindow(Label titleLabel, Button closeButton, String appVersion) {
        super(titleLabel, closeButton);
        this.appVersion = appVersion.toUpperCase();
        isAnalyticsUiHidden = true;
    }

    /**
     * Fills the label first and then the copy text, and makes the label and the button visible.
     */
    public void displayAnalyticsIds(AnalyticsIds analyticsIds) {
        if (isAnalyticsUiHidden)
            return;

        setAnalyticsInfoForUi(analyticsIds);
        setAnalyticsInfoForCopyButton(analyticsIds);
    }

    private void setAnalyticsInfoForUi(AnalyticsIds analyticsIds) {
        String analyticIds = "APP VERSION: " + appVersion + "\n" +
                "DEVICE ID: " + analyticsIds.getDeviceId().toUpperCase() + "\n" +
                "INSTANCE ID: " + analyticsIds.getInstanceId().toUpperCase();
        analyticsIdsLabel.setText(analyticIds);
        analyticsIdsLabel.setVisible(true);
    }

    private void setAnalyticsInfoForCopyButton(AnalyticsIds analyticsIds) {
        // Has the same three lines as the label, but the ids are not upper-cased, so the copied
        // values match the ids as given.
        String analyticIdsCopyText = "APP VERSION: " + appVersion + "\n" +
                "DEVICE ID: " + analyticsIds.getDeviceId() + "\n" +
                "INSTANCE ID: " + analyticsIds.getInstanceId();
        copyIdsListener.setText(analyticIdsCopyText);
        copyIdsButton.setVisible(true);
    }

    /**
     * Storing all three elements and clearing the hidden flag together is what lets
     * displayAnalyticsIds use them.
     */
    void setAnalyticsElements(Label analyticsIdsLabel, Button copyIdsButton, CopyTextToClipboardListener copyIdsListener) {
        this.analyticsIdsLabel = analyticsIdsLabel;
        this.copyIdsButton = copyIdsButton;
        this.copyIdsListener = copyIdsListener;
        isAnalyticsUiHidden = false;
    }
}
