/*
 * Drives the main menu as a state machine over MenuScreenState. Each show method records its state
 * through setState, then switches the visibility of the packs view, windows, buttons and fade
 * actors and moves the currency table. back() maps the current state to the screen to return to,
 * saving results or preferences where needed. Every widget is injected through a setter after
 * construction and must be set before any show method or back() runs.
 */
package net.pelmetra.captainnathan.ui.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.platformspecific.PurchaseSku;
import net.pelmetra.captainnathan.platformspecific.analytics.IAnalytics;
import net.pelmetra.captainnathan.platformspecific.analytics.events.SelectViewEvent;
import net.pelmetra.captainnathan.ui.UserInterface;
import net.pelmetra.captainnathan.ui.attention.IAttentionController;
import net.pelmetra.captainnathan.ui.elements.SkinActor;
import net.pelmetra.captainnathan.ui.elements.windows.CNWindow;
import net.pelmetra.captainnathan.ui.main.goals.GoalsWindow;
import net.pelmetra.captainnathan.ui.main.levelstart.LevelStartWindow;
import net.pelmetra.captainnathan.ui.main.market.MarketWindow;
import net.pelmetra.captainnathan.ui.main.packsmenu.Packs;
import net.pelmetra.captainnathan.ui.main.privacy.PrivacyWindow;
import net.pelmetra.captainnathan.ui.main.selectskin.SelectSkinWindow;
import net.pelmetra.captainnathan.ui.main.settings.SettingsWindow;

public class MenuScreenUI extends UserInterface {

    private Packs packs;
    private LevelStartWindow levelStartWindow;
    private SettingsWindow settingsWindow;
    private MarketWindow marketWindow;
    private CNWindow creditsWindow;
    private PrivacyWindow privacyWindow;
    private GoalsWindow goalsWindow;
    private SelectSkinWindow selectSkinWindow;
    private Button marketButton;
    private Button settingsButton;
    private Button goalsButton;
    private CurrencyAndScore currencyAndScore;
    private IAnalytics analytics;
    private IAttentionController attentionController;
    /**
     * The state that was current before the latest setState call; only back() reads it, in the
     * MARKET case.
     */
    private MenuScreenState lastState;
    private MenuScreenState state;
    /**
     * SkinActors registered through addSkinActor and scanned by skinPurchased.
     */
    private Array<SkinActor> skinActorArray;

    public MenuScreenUI(Viewport viewport, Batch batch, IAnalytics analytics) {
        super(viewport, batch);
        this.analytics = analytics;
        // Both states start at NONE. back() has no NONE case, so it does nothing until a show
        // method has run.
        state = lastState = MenuScreenState.NONE;
        skinActorArray = new Array<>();
    }

    private void setState(MenuScreenState state) {
        // Moves the current state into lastState before overwriting it. Calling the same show
        // method twice therefore makes lastState equal to state.
        lastState = this.state;
        this.state = state;
        Gdx.app.log("CN", "MenuScreenUI switch to " + state.toString());
        // The analytics view name is built from the enum name, for example menu_screen_MARKET.
        analytics.logEvent(new SelectViewEvent("menu_screen_" + state.toString()));
    }

    @Override
    public void back() {
        // Back is ignored while the dialog stage is active, and the menu state stays unchanged.
        if (CNGame.getDialogStage().isActive()) {
            return;
        }

        switch (state) {
            case MAIN:
                // On the main screen, back calls hide() on the Android helper instead of switching
                // screens.
                CNGame.getAndroid().getHelper().hide();
                break;
            case LEVEL_START:
                CNGame.getResultUpdater().save();
                showPacksMenu();
                break;
            case MARKET:
                // lastState is the screen shown before the market opened. Entering the market from
                // SELECT_SKIN makes back return there; any other origin returns to the packs menu.
                if (lastState == MenuScreenState.SELECT_SKIN) {
                    showSelectSkinWindow();
                } else {
                    showPacksMenu();
                }
                CNGame.getResultUpdater().save();
                break;
            case SETTINGS:
                showPacksMenu();
                CNGame.getResultUpdater().save();
                // Leaving settings also saves the preferences, which no other back branch does.
                CNGame.getPrefs().save();
                break;
            case GOALS:
                showPacksMenu();
                break;
            case PRIVACY:
            // Privacy and credits both go back to the settings screen.
            case CREDITS:
                showSettings();
                break;
            case SELECT_SKIN:
                showLevelStart();
                CNGame.getResultUpdater().save();
                break;
        }
    }

    public void updateAfterPause() {
        goalsWindow.updateAfterPause();
    }

    void showPacksMenu() {
        setState(MenuScreenState.MAIN);
        currencyAndScore.setPacks();
        packs.setVisible(true);
        packs.showSelectedPlanet();
        packs.setTouchable(Touchable.enabled);
        settingsButton.setVisible(true);
        // On first start the market button, the currency table and the goals button stay hidden;
        // on later starts they are shown.
        boolean visible = !CNGame.getUserResult().isFirstStart();
        marketButton.setVisible(visible);
        currencyAndScore.setVisible(visible);
        goalsButton.setVisible(visible);
        // Hides both fade actors and the select-skin, settings, market, level-start and goals
        // windows.
        bottomFadeActor.setVisible(false);
        selectSkinWindow.setVisible(false);
        topFadeActor.setVisible(false);
        settingsWindow.setVisible(false);
        marketWindow.setVisible(false);
        levelStartWindow.setVisible(false);
        goalsWindow.setVisible(false);
    }

    public void showLevelStart() {
        setState(MenuScreenState.LEVEL_START);
        packs.showPlanetLevelStart();
        levelStartWindow.levelUpdated();
        currencyAndScore.setLevelStart();
        levelStartWindow.setVisible(true);
        currencyAndScore.setVisible(true);
        goalsButton.setVisible(false);
        selectSkinWindow.setVisible(false);
        bottomFadeActor.setVisible(false);
        settingsButton.setVisible(false);
        packs.setVisible(true);
        // The packs view stays visible behind the level-start window but stops taking touches;
        // showPacksMenu turns them back on.
        packs.setTouchable(Touchable.disabled);
        marketButton.setVisible(false);
        marketWindow.setVisible(false);
    }

    public void showMarket() {
        setState(MenuScreenState.MARKET);
        currencyAndScore.setMarket();
        marketWindow.setVisible(true);
        bottomFadeActor.setVisible(true);
        currencyAndScore.setVisible(true);
        goalsButton.setVisible(false);
        selectSkinWindow.setVisible(false);
        settingsButton.setVisible(false);
        marketButton.setVisible(false);
        settingsWindow.setVisible(false);
        packs.setVisible(false);
        levelStartWindow.setVisible(false);
    }

    public void showSelectSkinWindow() {
        setState(MenuScreenState.SELECT_SKIN);
        selectSkinWindow.updateTabs();
        currencyAndScore.setSelectSkin();
        // The level-start window stays visible under the skin selector, and back from SELECT_SKIN
        // returns to showLevelStart.
        levelStartWindow.setVisible(true);
        selectSkinWindow.setVisible(true);
        bottomFadeActor.setVisible(true);
        currencyAndScore.setVisible(true);
        settingsButton.setVisible(false);
        packs.setVisible(false);
        marketButton.setVisible(false);
        marketWindow.setVisible(false);
    }

    public void showSettings() {
        setState(MenuScreenState.SETTINGS);
        settingsWindow.setVisible(true);
        bottomFadeActor.setVisible(true);
        // Settings hides the credits and privacy windows, which back from those screens relies on
        // to close them.
        goalsButton.setVisible(false);
        creditsWindow.setVisible(false);
        privacyWindow.setVisible(false);
        currencyAndScore.setVisible(false);
        selectSkinWindow.setVisible(false);
        settingsButton.setVisible(false);
        marketButton.setVisible(false);
        packs.setVisible(false);
    }

    public void showGoals() {
        setState(MenuScreenState.GOALS);
        // Goals hides only the packs view, the buttons and the currency table; other windows are
        // left as they are.
        goalsWindow.setVisible(true);
        bottomFadeActor.setVisible(true);
        packs.setVisible(false);
        goalsButton.setVisible(false);
        settingsButton.setVisible(false);
        marketButton.setVisible(false);
        currencyAndScore.setVisible(false);
    }

    public void showCredits() {
        setState(MenuScreenState.CREDITS);
        // Credits and privacy each hide the other, so switching between them leaves only one
        // shown.
        creditsWindow.setVisible(true);
        privacyWindow.setVisible(false);
        currencyAndScore.setVisible(false);
        settingsWindow.setVisible(false);
        selectSkinWindow.setVisible(false);
        settingsButton.setVisible(false);
        marketButton.setVisible(false);
        packs.setVisible(false);
        levelStartWindow.setVisible(false);
    }

    public void showPrivacy() {
        setState(MenuScreenState.PRIVACY);
        privacyWindow.setVisible(true);
        currencyAndScore.setVisible(false);
        settingsWindow.setVisible(false);
        selectSkinWindow.setVisible(false);
        creditsWindow.setVisible(false);
        settingsButton.setVisible(false);
        marketButton.setVisible(false);
        packs.setVisible(false);
        levelStartWindow.setVisible(false);
    }

    public void updateAbilityBars(int currentPlanetId) {
        // Refreshes the ability bars for the given planet in both windows that show them.
        levelStartWindow.updateAbilityBars(currentPlanetId);
        marketWindow.updateAbilityBars(currentPlanetId);
    }

    public void updateGooglePlayGamesElements(boolean isAuthorized) {
        settingsWindow.updateGooglePlayGamesElements(isAuthorized);
        goalsWindow.updateGooglePlayGamesElements(isAuthorized);
    }

    public void updatePurchaseUI(PurchaseSku sku) {
        marketWindow.updatePurchaseUI(sku);
        // The remove-ads purchase also refreshes the settings window's button; other SKUs update
        // only the market window.
        if (sku.equals(PurchaseSku.PURCHASE_REMOVE_ADS)) {
            settingsWindow.updateRemoveAdsButton();
        }
    }

    public void skinPurchased(int skinId) {
        // Linear scan over every registered actor. Each actor whose skin data id matches switches
        // to its available label, so duplicates are all updated and an unknown id changes nothing.
        for (SkinActor skinActor : skinActorArray) {
            if (skinActor.getSkin().getData().getId() == skinId) {
                skinActor.showAvailableLabel();
            }
        }
    }


    /**
     * Sets
     */
    void addSkinActor(SkinActor skinActor) {
        // Registers an actor so that a later purchase of its skin can update it; the array only
        // grows.
        skinActorArray.add(skinActor);
    }

    public void setPacks(Packs packs) {
        this.packs = packs;
    }

    public void setLevelStartMenu(LevelStartWindow levelStartWindow) {
        this.levelStartWindow = levelStartWindow;
    }

    public void setMarketButton(Button marketButton) {
        this.marketButton = marketButton;
    }

    public void setMarketWindow(MarketWindow marketWindow) {
        this.marketWindow = marketWindow;
    }

    public void setSettingsButton(Button settingsButton) {
        this.settingsButton = settingsButton;
    }

    public void setSettingsWindow(SettingsWindow settingsWindow) {
        this.settingsWindow = settingsWindow;
    }

    public void setCreditsWindow(CNWindow creditsWindow) {
        this.creditsWindow = creditsWindow;
    }

    public void setPrivacyWindow(PrivacyWindow privacyWindow) {
        this.privacyWindow = privacyWindow;
    }

    void setCurrencyAndScore(CurrencyAndScore currencyAndScore) {
        this.currencyAndScore = currencyAndScore;
    }

    public void setGoalsWindow(GoalsWindow goalsWindow) {
        this.goalsWindow = goalsWindow;
    }

    public void setGoalsButton(Button goalsButton) {
        this.goalsButton = goalsButton;
    }

    public void setSelectSkinWindow(SelectSkinWindow selectSkinWindow) {
        this.selectSkinWindow = selectSkinWindow;
    }

    void setAttentionController(IAttentionController attentionController) {
        this.attentionController = attentionController;
    }


    /**
     * Gets
     */

    public IAttentionController getAttentionController() {
        // Null until setAttentionController has been called.
        return attentionController;
    }

    public LevelStartWindow getLevelStartWindow() {
        return levelStartWindow;
    }

    public MarketWindow getMarketWindow() {
        return marketWindow;
    }

    public Packs getPacks() {
        return packs;
    }

    public PrivacyWindow getPrivacyWindow() {
        return privacyWindow;
    }

    public MenuScreenState getState() {
        return state;
    }

    public enum MenuScreenState {
        /**
         * NONE is only the initial value; each of the other states is set by its own show method.
         */
        NONE, MAIN, LEVEL_START, MARKET, SETTINGS, GOALS, SELECT_SKIN, CREDITS, PRIVACY
    }
}
