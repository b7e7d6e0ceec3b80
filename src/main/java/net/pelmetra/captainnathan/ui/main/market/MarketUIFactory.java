/*
 * Builds the market screen as a hidden MarketWindow holding a three-tab TabsPane: crystal
 * purchases, character skins (itself an inner TabsPane of fox, rose and captain tabs) and
 * abilities, in that order. createMarketUI assigns the market field first, then every tab builder
 * runs, because createPurchaseUIElement and createAbilitiesScrollPane register their purchase
 * buttons and ability counters on that window. The window later refreshes these through the
 * registered references. When the new-skin preference flags are set, attention symbols are started
 * on the shared AttentionController, each with a visibility condition and a position computed from
 * a tab button's stage coordinates.
 */
package net.pelmetra.captainnathan.ui.main.market;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Scaling;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.Ability;
import net.pelmetra.captainnathan.data.translation.IBundle;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.platformspecific.PurchaseSku;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.ui.attention.AttentionController;
import net.pelmetra.captainnathan.ui.attention.AttentionTarget;
import net.pelmetra.captainnathan.ui.attention.AttentionType;
import net.pelmetra.captainnathan.ui.attention.NewSkinAttentionDisposeListener;
import net.pelmetra.captainnathan.ui.attention.NewSkinParentAttentionDisposeListener;
import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;
import net.pelmetra.captainnathan.ui.elements.CNSkin;
import net.pelmetra.captainnathan.ui.elements.CNTab;
import net.pelmetra.captainnathan.ui.elements.ItemActor;
import net.pelmetra.captainnathan.ui.elements.PurchaseButton;
import net.pelmetra.captainnathan.ui.elements.TableWithCustomBackground;
import net.pelmetra.captainnathan.ui.main.MSCloseButtonListener;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;
import net.pelmetra.captainnathan.ui.main.SkinUIAbstractFactory;
import net.pelmetra.captainnathan.ui.main.market.listeners.AbilityPlusListener;
import net.pelmetra.captainnathan.utils.Scene2DUtils;
import net.pelmetra.captainnathan.utils.functional.IPosition;
import net.pelmetra.tscissors.tabspane.Tab;
import net.pelmetra.tscissors.tabspane.TabsPane;

/**
 * Initializes the market UI.
 */
public class MarketUIFactory extends SkinUIAbstractFactory {

    /** Height of images in market. */
    public static final float MARKET_ELEMENT_IMAGE_HEIGHT = 400f;

    /** Bottom padding of a market element. */
    public static final float MARKET_ELEMENT_BOTTOM_PAD = 100f;

    /** The size of horizontal spacing between elements in the market. */
    public static final float MARKET_INNER_SPACE = WINDOW_DEFAULT_WIDTH / 22f;

    /**
     * Assigned at the start of createMarketUI and written to by the tab builders, so it must be
     * set before any of them run.
     */
    private MarketWindow market;

    /** How big the tab button proportionately should be relative to the original size. */
    private final float TAB_BUTTON_SIZE_RATIO = 0.8f;

    /** Width of the background of every tab. */
    private final float MARKET_INNER_WINDOW_WIDTH = CNGame.getVirtualScreenWidth() * 0.9f;

    /** Height of the background of every tab. */
    private final float MARKET_INNER_WINDOW_HEIGHT = 756f;

    /**
     * Only stores the shared dependencies. Nothing is built until createMarketUI is called.
     */
    public MarketUIFactory(Skin skin, IBundle bundle, IntMap<CNSkin> skins, MenuScreenUI menuScreenUI) {
        super(skin, bundle, skins, menuScreenUI);
    }

    /**
     * Creates the window, fills it, and then hands it to the menu screen, which both adds it as an
     * actor and keeps it as the market reference.
     */
    public void createMarketUI() {
        market = new MarketWindow();
        // Starts hidden, so building the market at menu setup does not show it.
        market.setVisible(false);

        createTabsPane();

        menuScreenUI.addActor(market);
        menuScreenUI.setMarketWindow(market);
    }

    /**
     * Tabs are added as main, skins, abilities, giving indices 0, 1 and 2.
     * MarketWindow.showMainTab relies on index 0 being the crystals tab.
     */
    private void createTabsPane() {
        final TabsPane tabsPane = new TabsPane();

        Array<Tab> tabs = new Array<>(3);

        // Add main.
        tabs.add(createMainTab());

        // Add skins.
        final Tab skinsTab = createSkinsTab();
        // The skins tab gets an attention symbol if any of the three skin flags is set. Its
        // condition holds only while the menu is in the MARKET state and the skins content is not
        // visible, so it points at the tab the user has not opened yet.
        if (CNGame.getPrefs().getBoolean(PrefsKey.AttentionTypeSkinCaptain)
                || CNGame.getPrefs().getBoolean(PrefsKey.AttentionTypeSkinRose)
                || CNGame.getPrefs().getBoolean(PrefsKey.AttentionTypeSkinFox)) {
            // Complicated logic to run an attention symbol over a button.
            menuScreenUI.getAttentionController().start(AttentionType.SKIN_ANY_MARKET_TAB, new AttentionTarget(() ->
                    menuScreenUI.getState() == MenuScreenUI.MenuScreenState.MARKET && !skinsTab.getContent().isVisible(), new IPosition() {
                // One vector is reused, so each get call overwrites and returns the same object.
                private Vector2 pos = new Vector2();
                @Override
                public Vector2 get() {
                    // Resetting to (0, 0) before the conversion yields the button's bottom-left
                    // corner in stage coordinates rather than an offset of the previous result.
                    pos.y = 0; pos.x = 0;
                    skinsTab.getButton().localToStageCoordinates(pos);
                    pos.x -= AttentionController.ATTENTION_IMAGE_SIZE_33;
                    // The symbol moves left by the 33-size constant and up to the button's scaled
                    // top minus the 66-size constant. For example, a button of height 100 at
                    // scaleY 0.8 gives a top at y + 80, from which the 66 constant is subtracted.
                    pos.y += skinsTab.getButton().getHeight() * skinsTab.getButton().getScaleY() - AttentionController.ATTENTION_IMAGE_SIZE_66;
                    return pos;
                }
            }));
            // Ties the skins tab button to the same attention controller through the parent
            // dispose listener.
            skinsTab.getButton().addListener(new NewSkinParentAttentionDisposeListener(menuScreenUI.getAttentionController()));
        }
        tabs.add(skinsTab);

        // Add abilities.
        tabs.add(createAbilitiesTab());

        // The outer pane covers the whole virtual screen. Tab content takes 0.87 of it, and the
        // button area is padded by a tenth of the pane width.
        tabsPane.setSize(CNGame.getVirtualScreenWidth(), CNGame.VIRTUAL_SCREEN_HEIGHT);
        tabsPane.setTabAreaRatio(0.87f);
        tabsPane.setBackground(skin.getDrawable("panel_level_start_up"));
        tabsPane.setButtonAreaPadding(tabsPane.getWidth() * 0.10f, 0f);
        // The close button area is a 0.1 ratio of the pane, forced square and pinned to the
        // top-right corner.
        tabsPane.setCloseButtonAreaRatio(0.1f);
        tabsPane.setCloseButtonAlign(Align.right | Align.top);
        tabsPane.setCloseButtonForceSquare(true);
        tabsPane.setContent(tabs);

        // The close button comes from the dialog stage and gets a listener built with the menu
        // screen and the tap sound.
        Button button = CNGame.getDialogStage().createCloseButton();
        button.addListener(new MSCloseButtonListener(menuScreenUI, CNGame.getAssets().get(CNAssetManager.TAP_SOUND)));
        tabsPane.setCloseButton(button);

        tabsPane.align(Align.top);

        // The window keeps the pane so showMainTab can switch tabs later.
        market.setTabsPane(tabsPane);

        market.addActor(tabsPane);
    }

    /**
     * On Android, this tab holds a remove-ads card and six crystal pack cards. On other platforms
     * it holds only a test button. Either way, the cards sit in a horizontal group inside a scroll
     * pane.
     */
    private Tab createMainTab() {
        // Crystals purchases.

        HorizontalGroup mainInnerSWG = new HorizontalGroup();
        // The same gap is used between cards and before the first and after the last one.
        mainInnerSWG.space(MARKET_INNER_SPACE);
        mainInnerSWG.padLeft(MARKET_INNER_SPACE);
        mainInnerSWG.padRight(MARKET_INNER_SPACE);
        if (CNGame.isAndroid()) {
            mainInnerSWG.addActor(createPurchaseUIElement(PurchaseSku.PURCHASE_REMOVE_ADS, bundle.get("remove_ads"), true));
            mainInnerSWG.addActor(createPurchaseUIElement(PurchaseSku.PURCHASE_CRYSTALS_10,     "+" + 10, false));
            mainInnerSWG.addActor(createPurchaseUIElement(PurchaseSku.PURCHASE_CRYSTALS_50,     "+" + 50, false));
            mainInnerSWG.addActor(createPurchaseUIElement(PurchaseSku.PURCHASE_CRYSTALS_100,    "+" + 100, false));
            mainInnerSWG.addActor(createPurchaseUIElement(PurchaseSku.PURCHASE_CRYSTALS_250,    "+" + 250, false));
            mainInnerSWG.addActor(createPurchaseUIElement(PurchaseSku.PURCHASE_CRYSTALS_500,    "+" + 500, false));
            mainInnerSWG.addActor(createPurchaseUIElement(PurchaseSku.PURCHASE_CRYSTALS_1000,   "+" + 1000, false));
        }
        // (TEST) Adds a test button that adds crystals, visible to super users only.
        if (!CNGame.isAndroid()) {
            // Reads "(TEST) 100", the same amount it credits.
            ImageTextButton button = new ImageTextButton("(TEST) " + 100, skin, "default");
            // Moves the image after the label, with a pad of a quarter of the button's right pad.
            Scene2DUtils.reverseImageAndLabelPositionWithPad(button, button.getPadRight() / 4f, false);
            button.addListener(new AbstractInputListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Acts only when allowAction accepts the release point. It then credits 100
                    // crystals and shows the purchase message for the same amount.
                    if (allowAction(x, y)) {
                        CNGame.getResultUpdater().addCurrency(100);
                        CNGame.getDialogStage().createCrystalsPurchasedMessage(100);
                    }
                }
            });
            // The button is always built but stays invisible unless the IsSuperUser preference is
            // true.
            button.setVisible(CNGame.getPrefs().getBoolean(PrefsKey.IsSuperUser));
            mainInnerSWG.addActor(button);
        }

        ScrollPane mainSP = new ScrollPane(mainInnerSWG, this.skin, "main");
        // Horizontal scrolling only; the vertical axis is disabled.
        mainSP.setScrollingDisabled(false, true);
        mainSP.setFadeScrollBars(false);

        Table tabTable = new Table();
        tabTable.setBackground(this.skin.getDrawable("tab_h_background"));
        // Every tab's content cell uses the same inner size: 0.9 of the virtual screen width by
        // 756.
        tabTable.add(mainSP).width(MARKET_INNER_WINDOW_WIDTH).height(MARKET_INNER_WINDOW_HEIGHT);

        // The button starts in the active style. setButtonStyle below supplies both the active and
        // inactive styles for switching.
        TextButton tabButton = new TextButton(bundle.get("title_crystals"), this.skin, "tab_active");
        tabButton.addListener(new AbstractInputListener(CNGame.getAssets().get(CNAssetManager.TAP_SOUND)) {});
        CNTab tab = new CNTab(tabButton, tabTable);
        tab.setMoveY(-5f);
        // These three tuning calls (move Y -5, button scale 1/0.8/0.8, origin 0.5/0) are repeated
        // identically in the skins and abilities tab builders.
        tab.setButtonScale(1f, TAB_BUTTON_SIZE_RATIO, TAB_BUTTON_SIZE_RATIO);
        tab.setOriginScale(0.5f, 0f);
        tab.setButtonStyle(
                this.skin.get("tab_active", TextButton.TextButtonStyle.class),
                this.skin.get("tab_inactive", TextButton.TextButtonStyle.class)
        );
        return tab;
    }

    /**
     * Builds one purchase card: an icon, a description and a purchase button in a 280-wide,
     * 400-high container. The button is also registered on the window under its SKU. Only the
     * remove-ads card overrides block.
     */
    private Container createPurchaseUIElement(final PurchaseSku purchaseSku, String desc, boolean removeAds) {
        PurchaseButton purchaseButton;

        String unknownRes = bundle.get("purchase_unknown");
        if (removeAds) {
            final String purchasedRes = bundle.get("purchased");
            // The two initial texts passed are the localized unknown text and "...".
            purchaseButton = new PurchaseButton(purchaseSku, unknownRes, "...", this.skin, "default") {
                @Override
                protected void block() {
                    // When blocked, the button shows the purchased text if the user owns
                    // remove-ads, otherwise "...". Either way it is disabled and stops receiving
                    // touches.
                    if (CNGame.getAndroid().getBillingManager().isUserOwnsItem(PurchaseSku.PURCHASE_REMOVE_ADS)) {
                        this.setText(purchasedRes);
                    } else {
                        this.setText("...");
                    }
                    // Resizes after the text change, because the two texts differ in length.
                    this.updateSize();
                    this.setDisabled(true);
                    this.setTouchable(Touchable.disabled);
                }
            };
        } else {
            purchaseButton = new PurchaseButton(purchaseSku, unknownRes, "...", this.skin, "default");
        }

        purchaseButton.addListener(new AbstractInputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // A tap starts a billing purchase for this card's SKU only if the device is
                // online. Otherwise it shows the offline message instead.
                if (allowAction(x, y)) {
                    if (CNGame.getAndroid().getHelper().isOnline()) {
                        CNGame.getAndroid().getBillingManager().startPurchase(purchaseSku);
                    } else {
                        CNGame.getDialogStage().createMessageFromBundle("offline_message");
                    }
                }
            }
        });

        // The icon region is looked up by the SKU's toString, so the purchases atlas region names
        // must match the SKU names.
        Sprite icon = new Sprite(CNGame.getAssets().get(CNAssetManager.PURCHASES_ATLAS).findRegion(purchaseSku.toString()));
        Image image = new Image(icon); image.setScaling(Scaling.fillX);

        Label descLabel = new Label(desc, this.skin, "main_font");
        descLabel.setAlignment(Align.center);
        descLabel.setWidth(280f);
        descLabel.setY(purchaseButton.getY() + purchaseButton.getHeight());

        TableWithCustomBackground table = new TableWithCustomBackground();
        table.setBackground(this.skin.getDrawable("panel_abilities"));
        table.setWidth(280f);
        table.add(image).growY().row();
        table.add(descLabel).fillX().row();
        table.add(purchaseButton);

        // The last background pad value is half the button's preferred height; a preferred height
        // of 120 gives 60.
        table.setBackgroundPad(0,0,0, purchaseButton.getPrefHeight()/2);

        // Refreshes the button once at build time. Later refreshes come through
        // MarketWindow.updatePurchaseUI using the registration below.
        purchaseButton.update();

        market.addPurchaseButton(purchaseSku, purchaseButton);

        // A fixed 280 by 400 container with fill, so every card has the same size in the scrolling
        // row.
        return new Container<>(table).width(280f).height(MARKET_ELEMENT_IMAGE_HEIGHT).fill();
    }

    private Tab createSkinsTab() {
        Table tabTable = new Table();
        tabTable.setBackground(this.skin.getDrawable("tab_h_background"));

        TextButton tabButton = new TextButton(bundle.get("title_characters"), this.skin, "tab_active");
        tabButton.addListener(new AbstractInputListener(CNGame.getAssets().get(CNAssetManager.TAP_SOUND)) {});
        CNTab tab = new CNTab(tabButton, tabTable);
        // The tab is created before its inner pane, because the inner pane's attention conditions
        // need this tab to check whether its content is visible.
        tabTable.add(createInnerSkinsTabsPane(tab));
        tab.setMoveY(-5f);
        tab.setButtonScale(1f, TAB_BUTTON_SIZE_RATIO, TAB_BUTTON_SIZE_RATIO);
        tab.setOriginScale(0.5f, 0f);
        tab.setButtonStyle(
                this.skin.get("tab_active", TextButton.TextButtonStyle.class),
                this.skin.get("tab_inactive", TextButton.TextButtonStyle.class)
        );

        return tab;
    }

    /**
     * Fox and rose tabs get attention symbols only when their preference flags are set; the
     * captain tab never does. The captain tab is shown first.
     */
    private TabsPane createInnerSkinsTabsPane(Tab skinsTab) {
        final TabsPane tabsPane = new TabsPane();

        Array<Tab> tabs = new Array<>(3);

        // Add FOX.
        final Tab foxTab = (createSkinTab(createSkinActorArray(CNGame.FOX, false), "tab_fox_active", "tab_fox_inactive"));
        if (CNGame.getPrefs().getBoolean(PrefsKey.AttentionTypeSkinFox)) {
            addAttentionImageToSkinTab(foxTab, AttentionType.SKIN_FOX, skinsTab);
        }
        tabs.add(foxTab);

        // Add ROSE.
        final Tab roseTab = (createSkinTab(createSkinActorArray(CNGame.ROSE, false), "tab_rose_active", "tab_rose_inactive"));
        if (CNGame.getPrefs().getBoolean(PrefsKey.AttentionTypeSkinRose)) {
            addAttentionImageToSkinTab(roseTab, AttentionType.SKIN_ROSE, skinsTab);
        }
        tabs.add(roseTab);

        // Add CAPTAIN.
        tabs.add(createSkinTab(createSkinActorArray(CNGame.CAPTAIN, false), "tab_cap_active", "tab_cap_inactive"));

        // The pane is sized to the inner window with square, right-aligned buttons. Padding is a
        // tenth of the height, 756 / 10 = 75.6 on both values.
        tabsPane.setSize(MARKET_INNER_WINDOW_WIDTH, MARKET_INNER_WINDOW_HEIGHT);
        tabsPane.setTabAreaRatio(0.85f);
        tabsPane.setButtonForceSquare(true);
        tabsPane.setButtonAlign(Align.right);
        float buttonAreaPadValue = tabsPane.getHeight() / 10f;
        tabsPane.setButtonAreaPadding(buttonAreaPadValue, buttonAreaPadValue);
        tabsPane.setContent(tabs);
        tabsPane.align(Align.left);
        // Tab indices: 0 - fox, 1 - rose, 2 - captain.
        tabsPane.showTab(2);

        tabsPane.trim(true);

        // The lock indices follow the add order: 1 for rose and 0 for fox. No locks are applied
        // when the IsUnlockAll preference is true.
        if (!CNGame.getPrefs().getBoolean(PrefsKey.IsUnlockAll)) {
            if (CNGame.getUserResult().isRoseLocked())
                tabsPane.lockTab(1);
            if (CNGame.getUserResult().isFoxLocked())
                tabsPane.lockTab(0);
        }

        return tabsPane;
    }

    /**
     * Wraps the ability scroll pane in the shared tab background at the inner window size, with
     * the same tab tuning as the other tabs.
     */
    private Tab createAbilitiesTab() {
        TextButton tabButton = new TextButton(bundle.get("title_abilities"), this.skin, "tab_active");
        tabButton.addListener(new AbstractInputListener(CNGame.getAssets().get(CNAssetManager.TAP_SOUND)) {});

        Table tab = new Table();
        tab.setBackground(this.skin.getDrawable("tab_h_background"));
        ScrollPane scrollPane = createAbilitiesScrollPane();
        tab.add(scrollPane).width(MARKET_INNER_WINDOW_WIDTH).height(MARKET_INNER_WINDOW_HEIGHT);

        CNTab tabButtonTab = new CNTab(tabButton, tab);
        tabButtonTab.setMoveY(-5f);
        tabButtonTab.setButtonScale(1f, TAB_BUTTON_SIZE_RATIO, TAB_BUTTON_SIZE_RATIO);
        tabButtonTab.setOriginScale(0.5f, 0f);
        tabButtonTab.setButtonStyle(
                this.skin.get("tab_active", TextButton.TextButtonStyle.class),
                this.skin.get("tab_inactive", TextButton.TextButtonStyle.class));
        return tabButtonTab;
    }

    /**
     * Builds one card per id in Ability.all. Each card has a name spanning three columns, then a
     * 108 by 108 ItemActor showing the owned count, a description and a price button. Actors are
     * collected by id and handed to the window for updateAbilityBars.
     */
    private ScrollPane createAbilitiesScrollPane() {
        // Abilities
        IntMap<ItemActor> abilityActors = new IntMap<>();
        Table innerMarketSWG = new Table();
        // Column widths follow the virtual screen width. For a width of 1920, the description is
        // about 349 and the price is 192.
        float descriptionWidth = CNGame.getVirtualScreenWidth() / 5.5f;
        float marketNumberWidth = CNGame.getVirtualScreenWidth() / 10f;
        Drawable abilityBackground = this.skin.getDrawable("panel_abilities");

        // j always equals i + 1, so a row ends after every second card (j = 2, 4, …), giving two
        // cards per row.
        for (int i = 0, j = 1; i < Ability.all.size; i++, j++) {
            int id = Ability.all.get(i);

            int count = CNGame.getUserResult().getAbilityCount(id);
            // Keys are formed from the id. For id 3, these are "ability_name_3",
            // "ability_description_3" and the sprite "ability3".
            String name = bundle.get("ability_name_" + id);
            String desc = bundle.get("ability_description_" + id);
            Sprite icon = this.skin.getSprite("ability" + id);
            ItemActor abilityActor = new ItemActor(108f, 108f, count, CNGame.getFont());
            abilityActor.setSprite(icon);
            abilityActors.put(id, abilityActor);
            Label nameLabel = new Label(name, this.skin, "main_font"); nameLabel.setAlignment(Align.center); nameLabel.setWrap(true);
            Label descLabel = new Label(desc, this.skin, "main_font"); descLabel.setAlignment(Align.left); descLabel.setFontScale(0.75f); descLabel.setWrap(true);
            String number = Integer.toString(CNGame.getMarket().getAbilityPrice(id));
            ImageTextButton numberButton = new ImageTextButton(number, this.skin, "default");
            Scene2DUtils.reverseImageAndLabelPositionWithPad(numberButton, numberButton.getPadRight() / 4f, false);
            Table element = new Table();
            element.setBackground(abilityBackground);
            element.add(nameLabel).colspan(3).growX().row();
            element.add(abilityActor);
            element.add(descLabel).padLeft(6f).padRight(6f).width(descriptionWidth);
            element.add(numberButton).align(Align.top).width(marketNumberWidth);
            // The price button is disabled and untouchable when the ability is not available and
            // IsUnlockAll is false. Otherwise it gets an AbilityPlusListener for this id.
            if (!CNGame.getPrefs().getBoolean(PrefsKey.IsUnlockAll) && !CNGame.getUserResult().isAbilityAvailable(id)) {
                numberButton.setDisabled(true);
                numberButton.setTouchable(Touchable.disabled);
            } else {
                numberButton.addListener(new AbilityPlusListener(id, CNGame.getAssets().get(CNAssetManager.TAP_SOUND), menuScreenUI));
            }
            // uniform makes every card cell share one size, so the two-column grid stays aligned.
            innerMarketSWG.add(element).uniform().space(18f);
            // Two abilities per row.
            if (j % 2 == 0) innerMarketSWG.row();
        }

        // Stored on the window so updateAbilityBars can find each actor by ability id.
        market.setAbilityActors(abilityActors);

        return new ScrollPane(innerMarketSWG, this.skin, "main");
    }

    /** Runs an attention symbol over a skin tab button. */
    private void addAttentionImageToSkinTab(final Tab skinTab, AttentionType type, final Tab parentTab) {
        // The skin tab's attention symbol shows only while the menu is in the MARKET state and the
        // parent skins tab's content is visible. Its position uses the same top-left offset as the
        // outer skins tab symbol.
        menuScreenUI.getAttentionController().start(type, new AttentionTarget(() ->
                menuScreenUI.getState() == MenuScreenUI.MenuScreenState.MARKET && parentTab.getContent().isVisible(), new IPosition() {
            private Vector2 pos = new Vector2();
            @Override
            public Vector2 get() {
                pos.y = 0; pos.x = 0;
                skinTab.getButton().localToStageCoordinates(pos);
                pos.x -= AttentionController.ATTENTION_IMAGE_SIZE_33;
                pos.y += skinTab.getButton().getHeight() * skinTab.getButton().getScaleY() - AttentionController.ATTENTION_IMAGE_SIZE_66;
                return pos;
            }
        }));
        // The dispose listener gets the preferences, the controller, this attention type, and a
        // check that is true only while the skin tab is not locked.
        skinTab.getButton().addListener(new NewSkinAttentionDisposeListener(CNGame.getPrefs(), menuScreenUI.getAttentionController(), type, () ->
                !skinTab.isLocked()));
    }

}
