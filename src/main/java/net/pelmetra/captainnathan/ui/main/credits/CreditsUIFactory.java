/*
 * Builds the hidden credits window of the menu screen. createCreditsUI first makes the centered
 * window, adds it to MenuScreenUI and hands it over through setCreditsWindow. It then fills that
 * window with a word-wrapped label that scrolls vertically and holds a version header followed by
 * the credits text asset. The label step adds into creditsWindow, so it must run after the window
 * step.
 */
package net.pelmetra.captainnathan.ui.main.credits;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.translation.IBundle;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.ui.elements.AbstractUIFactory;
import net.pelmetra.captainnathan.ui.elements.windows.CNWindow;
import net.pelmetra.captainnathan.ui.main.MSCloseButtonListener;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;

public class CreditsUIFactory extends AbstractUIFactory {

    private MenuScreenUI menuScreenUI;
    /**
     * Set by createCreditsWindow and read by createCreditsLabel, which is why createCreditsUI
     * calls them in that order.
     */
    private CNWindow creditsWindow;

    public CreditsUIFactory(Skin skin, IBundle bundle, MenuScreenUI menuScreenUI) {
        super(skin, bundle);
        this.menuScreenUI = menuScreenUI;
    }

    public void createCreditsUI() {
        createCreditsWindow();
        createCreditsLabel();
    }

    /**
     * Centers the window by subtracting half its size from the half virtual screen size. It starts
     * hidden so MenuScreenUI decides when to show it. The close button's listener gets
     * menuScreenUI and the tap sound.
     */
    private void createCreditsWindow() {
        Label title = new Label(bundle.get("credits"), skin, "title");
        Button closeButton = CNGame.getDialogStage().createCloseButton();
        closeButton.addListener(new MSCloseButtonListener(menuScreenUI, CNGame.getAssets().get(CNAssetManager.TAP_SOUND)));

        creditsWindow = new CNWindow(title, closeButton);

        creditsWindow.setBackground(skin.getDrawable("panel_main"));

        creditsWindow.setSize(WINDOW_DEFAULT_WIDTH, WINDOW_DEFAULT_HEIGHT);
        creditsWindow.setPosition(CNGame.getHalfVirtualScreenWidth() - (creditsWindow.getWidth() / 2),
                CNGame.HALF_VIRTUAL_SCREEN_HEIGHT - (creditsWindow.getHeight() / 2));
        creditsWindow.setVisible(false);

        creditsWindow.align();
        menuScreenUI.addActor(creditsWindow);

        menuScreenUI.setCreditsWindow(creditsWindow);
    }

    private void createCreditsLabel() {
        // On Android the header carries the app's version name; on any other platform it carries
        // the fixed word DESKTOP. Three line breaks separate the header from the loaded credits
        // text.
        String text = "############### CAPTAIN NATHAN "
                + (CNGame.isAndroid() ? CNGame.getAndroid().getHelper().getVersionName() : "DESKTOP")
                + "  VERSION ###############\n\n\n"
                + CNGame.getAssets().get(CNAssetManager.CREDITS_TEXT);

        Label creditsLabel = new Label(text, skin, "main_font");
        creditsLabel.setWrap(true);

        // Filling the container and padding it by the main font size keeps the wrapped label inset
        // from the pane's edges. Horizontal scrolling is disabled below, so wrapping is what keeps
        // long lines inside the width.
        Container container = new Container(creditsLabel);
        container.fill();
        container.pad(CNGame.getMainFontSize());

        ScrollPane scrollPane = new ScrollPane(container, skin, "main");
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setOverscroll(false, false);
        scrollPane.setFadeScrollBars(false);

        // grow lets the pane take all free space in the window's table, so the text scrolls
        // vertically inside it.
        creditsWindow.add(scrollPane).grow().row();
    }
}
