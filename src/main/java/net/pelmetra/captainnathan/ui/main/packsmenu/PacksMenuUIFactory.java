/*
 * Builds the main menu's planet carousel, a paged pane with one page per level pack. Each page can
 * carry a coming-soon badge, a lock icon or a purchase button, and each playable pack also gets a
 * hidden pane of level buttons. createMainMenuUI must run first: it creates the Packs container
 * and registers it with menuScreenUI, and createPackPagesPane then fetches it through getPacks()
 * and adds name labels, stubs and level panes to it. The settings, market and goals buttons are
 * placed around the screen corners.
 */
package net.pelmetra.captainnathan.ui.main.packsmenu;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Scaling;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.levelpacks.Level;
import net.pelmetra.captainnathan.data.levelpacks.LevelPack;
import net.pelmetra.captainnathan.data.translation.IBundle;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.ui.attention.AttentionController;
import net.pelmetra.captainnathan.ui.attention.AttentionTarget;
import net.pelmetra.captainnathan.ui.attention.AttentionType;
import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;
import net.pelmetra.captainnathan.ui.elements.AbstractUIFactory;
import net.pelmetra.captainnathan.ui.elements.pages.PagesPane;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;
import net.pelmetra.captainnathan.ui.main.levelstart.ILevelSelector;
import net.pelmetra.captainnathan.ui.main.market.listeners.OpenMarketListener;
import net.pelmetra.captainnathan.utils.Scene2DUtils;
import net.pelmetra.captainnathan.utils.functional.IPosition;

public class PacksMenuUIFactory extends AbstractUIFactory {
    private final float LEVEL_PAGE_SIZE;

    public static final float PACK_ICON_SIZE = 400.0F;
    public static final float PACK_ICON_Y_POS = 406.6667F;

    private final float LEVEL_PAGES_PANE_WIDTH;
    private final float LEVEL_PAGES_PANE_X_POS;
    private final float LEVEL_PAGES_PANE_Y_POS;
    private final float PACK_PAGE_WIDTH;
    private final float PACK_PAGES_PANE_WIDTH;
    private final float PACK_PAGES_PANE_PAD;
    private final float MENU_BUTTON_SIZE;

    private MenuScreenUI menuScreenUI;
    private ILevelSelector levelSelector;

    private Packs packs;

    public PacksMenuUIFactory(Skin skin, IBundle bundle, MenuScreenUI menuScreenUI, ILevelSelector levelSelector) {
        super(skin, bundle);
        // Each level tile is 1/6.5 of the virtual height, and the level pane is exactly five tiles
        // wide.
        LEVEL_PAGE_SIZE = CNGame.VIRTUAL_SCREEN_HEIGHT / 6.5f;
        LEVEL_PAGES_PANE_WIDTH = LEVEL_PAGE_SIZE * 5;
        // Centres the level pane horizontally on the virtual screen.
        LEVEL_PAGES_PANE_X_POS = CNGame.getHalfVirtualScreenWidth() - LEVEL_PAGES_PANE_WIDTH / 2;
        LEVEL_PAGES_PANE_Y_POS = CNGame.VIRTUAL_SCREEN_HEIGHT / 30f;
        PACK_PAGE_WIDTH = CNGame.getVirtualScreenWidth() / 3;
        PACK_PAGES_PANE_WIDTH = CNGame.getVirtualScreenWidth();
        // With a pack page one third of the screen width W, the pad is W/2 - W/6 = W/3, so the
        // first and last pages can still scroll to the centre.
        PACK_PAGES_PANE_PAD = PACK_PAGES_PANE_WIDTH / 2 - PACK_PAGE_WIDTH / 2;
        MENU_BUTTON_SIZE = 97.200005F;

        this.menuScreenUI = menuScreenUI;
        this.levelSelector = levelSelector;
    }

    /**
     * Replaces the Packs container and registers it with menuScreenUI before the pack pages are
     * built, because createPackPagesPane reaches it through menuScreenUI.getPacks().
     */
    public void createMainMenuUI(IntMap<LevelPack> packs) {
        this.packs = new Packs(levelSelector, CNGame.getVirtualScreenWidth(), CNGame.VIRTUAL_SCREEN_HEIGHT);
        menuScreenUI.addActor(this.packs);
        menuScreenUI.setPacks(this.packs);

        createPackPagesPane(packs);
        createSettingsButton();
        createMarketButton();
        createGoalsButton();
    }

    /**
     * The parameter packs shadows the field, so the Packs container is always reached here as
     * this.packs or through menuScreenUI.
     */
    private void createPackPagesPane(IntMap<LevelPack> packs) {
        PagesPane<LevelPackPage> pack_pages_pane = new PagesPane(new HorizontalGroup());
        pack_pages_pane.setPad(PACK_PAGES_PANE_PAD);
        pack_pages_pane.setSize(PACK_PAGES_PANE_WIDTH, CNGame.VIRTUAL_SCREEN_HEIGHT);
        pack_pages_pane.setScrollingDisabled(false, true);
        // Sets overscroll and fling behaviour; setPageSpacing(0) lets pages sit edge to edge, so
        // the pad alone centres each one.
        pack_pages_pane.setupOverscroll(70, 100, 200);
        pack_pages_pane.setPageSpacing(0);
        pack_pages_pane.setScrollCoefficient(0.2f);
        pack_pages_pane.setFlingTime(0.3f);
        pack_pages_pane.enableSmoothScrolling(0.7f);
        menuScreenUI.getPacks().addPackPages(pack_pages_pane);

        // Pack page coordinates are local to the page: with a 400 icon the icon centre is at y
        // 406.6667 + 200 = 606.6667.
        final float PACK_PAGE_CENTER_X = PACK_PAGE_WIDTH / 2;
        final float PACK_PAGE_X_POS = PACK_PAGE_CENTER_X - PACK_ICON_SIZE / 2;
        final float PACK_ICON_CENTER_Y = PACK_ICON_Y_POS + PACK_ICON_SIZE / 2;
        // The info button's top-right offset is 150 right of centre and 756.6667 high, which puts
        // the 50 by 50 button near the icon's top-right corner.
        final float COMING_SOON_BUTTON_Y_POS = PACK_ICON_Y_POS + PACK_ICON_SIZE - 50;
        final float COMING_SOON_BUTTON_X_POS = PACK_ICON_SIZE / 2 + PACK_PAGE_CENTER_X - 50;
        final float NOT_OPEN_ICON_SIZE = 100;

        Sound tapSound = CNGame.getAssets().get(CNAssetManager.TAP_SOUND);

        Array<LevelPackPage> pages = new Array();
        // Looks packs up by index 0 to size-1, so pack keys must run contiguously from 0.
        for (int packId = 0; packId < packs.size; packId++) {
            LevelPack pack = packs.get(packId);
            LevelPackPage packPage;
            {
                Image packImage = new Image(new Sprite(CNGame.getAssets().get(CNAssetManager.PACKS_ATLAS).findRegion(pack.getIconName())));
                packImage.setScaling(Scaling.fillY);
                packImage.setSize(PACK_ICON_SIZE, PACK_ICON_SIZE);
                packImage.setOrigin(Align.center);
                packImage.setPosition(PACK_PAGE_X_POS, PACK_ICON_Y_POS);
                // The display name comes from the bundle key "planet_" plus the pack id.
                Label nameText = new Label(bundle.get("planet_" + pack.getId()), skin, "default");
                // Sets the origin to the label's centre before scaling, so the 1.3 scale grows the
                // label around its middle.
                nameText.setOrigin(nameText.getWidth() / 2,nameText.getHeight() / 2);
                nameText.setScale(1.3f);
                nameText.setFontScale(1.3f);
                nameText.setAlignment(Align.center);
                // Places the label at the top centre of the screen, 108 below the top edge. It is
                // added to the Packs container rather than to the page, so it does not scroll with
                // the page.
                nameText.setPosition(CNGame.getHalfVirtualScreenWidth() - nameText.getWidth() / 2, CNGame.VIRTUAL_SCREEN_HEIGHT - nameText.getHeight() - 108.0F);

                this.packs.addActor(nameText);
                packPage = new LevelPackPage(nameText, packImage);
                packPage.addActor(packImage);
            }
            packPage.setSize(PACK_PAGE_WIDTH, CNGame.VIRTUAL_SCREEN_HEIGHT);
            packPage.setOrigin(PACK_PAGE_CENTER_X, CNGame.VIRTUAL_SCREEN_HEIGHT / 2f);

            // The page joins the carousel before the overlay checks, so coming-soon and locked
            // packs still appear as pages.
            pages.add(packPage);

            // When the IsUnlockAll pref is set, both the coming-soon and lock branches are
            // skipped, and every pack gets a level pane.
            if (!CNGame.getPrefs().getBoolean(PrefsKey.IsUnlockAll)) {
                if (pack.isComingSoon()) {
                    Label coming_soon = new Label(bundle.get("coming_soon"), skin, "coming_soon");
                    Container<Label> comingSoonContainer = new Container(coming_soon).fill();
                    comingSoonContainer.setPosition(PACK_PAGE_CENTER_X, PACK_ICON_CENTER_Y);
                    comingSoonContainer.setTransform(true);
                    comingSoonContainer.setRotation(15);
                    Button question = new Button(skin, "info");
                    question.setSize(50, 50);
                    question.setPosition(COMING_SOON_BUTTON_X_POS, COMING_SOON_BUTTON_Y_POS);
                    // Tapping the info button opens a platform-specific dialog: a dedicated
                    // coming-soon dialog on Android, a bundle message elsewhere.
                    question.addListener(new AbstractInputListener(tapSound) {
                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                            if (allowAction(x,y)) {
                                if (CNGame.isAndroid()) {
                                    CNGame.getDialogStage().createComingSoonDialog();
                                } else {
                                    CNGame.getDialogStage().createMessageFromBundle("coming_soon_info");
                                }
                            }
                        }
                    });
                    packPage.setComingSoon(comingSoonContainer, question);
                    packPage.addActor(comingSoonContainer);
                    packPage.addActor(question);
                    // A coming-soon pack gets no level pane and no purchase button.
                    continue;
                }
                // The lock check runs only after the coming-soon check, so a coming-soon pack
                // never also shows a lock.
                if(!CNGame.getUserResult().isPackOpen(pack.getId())){
                    Image lock = new Image(skin, "icon_lock_planet");
                    lock.setScaling(Scaling.fit);
                    lock.setSize(NOT_OPEN_ICON_SIZE, NOT_OPEN_ICON_SIZE);
                    lock.setPosition(PACK_PAGE_CENTER_X - lock.getWidth() / 2,
                            PACK_ICON_CENTER_Y - lock.getHeight() / 2);
                    packPage.setNotOpen(lock);
                    packPage.addActor(lock);
                    continue;
                }
            }

            // The stub is an invisible actor as tall as the band from the screen bottom to the top
            // of the level pane. It is handed to the page together with its level pane.
            Actor stub = createStub();
            this.packs.addActor(stub);
            PagesPane<LevelPage> levelPages = createLevelPagesPane(pack.getId(), pack.getLevels());
            this.packs.addLevelPages(levelPages);
            packPage.setLevelPages(levelPages, stub);

            // An effectively final copy is needed so the anonymous purchase listener can reach the
            // page.
            final LevelPackPage finalPackPage = packPage;
            // The purchase overlay does not depend on IsUnlockAll: an unpurchased paid pack still
            // shows its price button while its level pane also exists.
            if (pack.isPaid()) {
                if (!CNGame.getUserResult().isPackPurchased(pack.getId())) {
                    final ImageTextButton purchase = new ImageTextButton(Integer.toString(pack.getPrice()), skin, "default");
                    // Swaps the button's image and label, using a quarter of the right pad as
                    // spacing.
                    Scene2DUtils.reverseImageAndLabelPositionWithPad(purchase, purchase.getPadRight() / 4, true);
                    purchase.setPosition(
                            PACK_PAGE_CENTER_X - purchase.getWidth() / 2,
                            PACK_ICON_CENTER_Y - purchase.getHeight() / 2);
                    purchase.addListener(new AbstractInputListener(tapSound) {
                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                            if (allowAction(x, y)) {

                                // Checks the balance before calling the market. On a successful
                                // purchase the button is hidden, the page is marked purchased and
                                // the result is saved; a failed purchase leaves the button in
                                // place. With too little currency a dialog shows the price.
                                if (CNGame.getUserResult().isEnoughCurrency(pack.getPrice())) {
                                    if (CNGame.getMarket().purchaseLevelPack(pack.getId(), pack.getPrice())) {
                                        purchase.setVisible(false);
                                        finalPackPage.purchase();
                                        CNGame.getResultUpdater().save();
                                    }
                                } else {
                                    CNGame.getDialogStage().createNotEnoughCurrencyDialog(menuScreenUI, pack.getPrice());
                                }
                            }
                        }
                    });
                    packPage.setNotFree(purchase);
                    packPage.addActor(purchase);
                }
            }
        }

        // Content is set only after the loop, so every pack page is included.
        pack_pages_pane.setContent(pages);

        // Pages are added once per pack in id order, so the last available pack id doubles as the
        // page index.
        pack_pages_pane.setDefaultPage(CNGame.getUserResult().getLastAvailablePackId());
    }

    /**
     * Builds the hidden level pane for the pack whose id is given in pack.
     */
    private PagesPane<LevelPage> createLevelPagesPane(final int pack, IntMap<Level> levels) {
        PagesPane<LevelPage> levelsPane = new PagesPane(new HorizontalGroup());
        // Pad = 2.5 tiles - 0.5 tile = 2 tiles, so the first and last level tiles can sit in the
        // middle slot of the five-tile window.
        levelsPane.setPad(LEVEL_PAGES_PANE_WIDTH / 2 - LEVEL_PAGE_SIZE / 2);
        levelsPane.setSize(LEVEL_PAGES_PANE_WIDTH, LEVEL_PAGE_SIZE);
        levelsPane.setPosition(LEVEL_PAGES_PANE_X_POS, LEVEL_PAGES_PANE_Y_POS);
        levelsPane.setScrollingDisabled(false, true);
        levelsPane.setPageSpacing(0);
        levelsPane.setFlingTime(0.3f);
        levelsPane.enableSmoothScrolling(0.5f);
        levelsPane.setBackground(skin.getDrawable("panel_levels_slider"));
        levelsPane.setBackgroundSize(LEVEL_PAGES_PANE_WIDTH, LEVEL_PAGE_SIZE);
        // The pane starts hidden.
        levelsPane.setVisible(false);

        TextButton.TextButtonStyle levelButtonStyle = skin.get("level", TextButton.TextButtonStyle.class);
        Button.ButtonStyle buttonStyle = skin.get("default", Button.ButtonStyle.class);
        Sound tapSound = CNGame.getAssets().get(CNAssetManager.TAP_SOUND);

        Array<LevelPage> levelPages = new Array();
        for (int levelId = 0; levelId < levels.size; levelId++) {
            final Level level = levels.get(levelId);
            final boolean isLevelOpen = CNGame.getUserResult().isLevelOpen(pack, level.getId());
            Button levelImage;

            // The numbered style shows when the level is open or IsUnlockAll is set; otherwise the
            // locked style is used.
            if (isLevelOpen || CNGame.getPrefs().getBoolean(PrefsKey.IsUnlockAll)) {
                // The integer addition runs before string concatenation, so level id 0 shows as
                // "1".
                levelImage = new TextButton(level.getId() + 1 + "", levelButtonStyle);
            } else {
                levelImage = new Button(skin, "level_locked");
            }

            levelImage.setSize(LEVEL_PAGE_SIZE, LEVEL_PAGE_SIZE);
            levelImage.setOrigin(LEVEL_PAGE_SIZE / 2, LEVEL_PAGE_SIZE / 2);

            // A second button of the same size is stacked over the image. It is added after the
            // image, so it sits on top and receives the taps that start the level.
            Button levelAction = new Button(buttonStyle);
            levelAction.setSize(LEVEL_PAGE_SIZE, LEVEL_PAGE_SIZE);
            levelAction.setOrigin(LEVEL_PAGE_SIZE / 2, LEVEL_PAGE_SIZE / 2);

            final LevelPage levelPage = new LevelPage(level, levelSelector, levelImage, levelAction, menuScreenUI);
            levelAction.addListener(new AbstractInputListener(tapSound) {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (allowAction(x, y)) {
                        levelPage.startLevel();
                    }
                }
            });
            levelPage.addActor(levelImage);
            levelPage.addActor(levelAction);
            levelPage.setSize(LEVEL_PAGE_SIZE, LEVEL_PAGE_SIZE);
            levelPage.setOrigin(LEVEL_PAGE_SIZE / 2, LEVEL_PAGE_SIZE / 2);

            if (!CNGame.getPrefs().getBoolean(PrefsKey.IsUnlockAll)) {
                // Level 0 is never flagged not open, whatever its stored state.
                if (level.getId() != 0 && !isLevelOpen) {
                    levelPage.setNotOpen();
                }
            }

            levelPages.add(levelPage);
        }
        levelsPane.setContent(levelPages);

        // Opens on the last available level of this pack, so the user's result must index levels
        // the same way as the loop above.
        levelsPane.setDefaultPage(CNGame.getUserResult().getLastAvailableLevelId(pack));

        return levelsPane;
    }

    private Actor createStub() {
        Actor stub = new Actor();
        // Height = H/30 + H/6.5, so the stub reaches the top edge of the level pane.
        stub.setSize(CNGame.getVirtualScreenWidth(), LEVEL_PAGES_PANE_Y_POS + LEVEL_PAGE_SIZE);
        stub.setVisible(false);
        return stub;
    }

    private void createSettingsButton() {
        Button settings = new Button(skin, "settings");
        settings.setSize(MENU_BUTTON_SIZE, MENU_BUTTON_SIZE);
        // Bottom-right corner with a 36 margin; the market button takes the bottom-left.
        settings.setPosition(CNGame.getVirtualScreenWidth() - settings.getWidth() - 36.0F, 36.0F);
        settings.addListener(new AbstractInputListener(
                CNGame.getAssets().get(CNAssetManager.TAP_SOUND)){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (allowAction(x, y)) {
                    menuScreenUI.showSettings();
                }
            }
        });
        menuScreenUI.addActor(settings);
        menuScreenUI.setSettingsButton(settings);
    }

    private void createMarketButton() {
        Button market = new Button(skin, "market");
        market.setSize(MENU_BUTTON_SIZE, MENU_BUTTON_SIZE);
        market.setPosition(36.0F, 36.0F);
        Sound tapSound = CNGame.getAssets().get(CNAssetManager.TAP_SOUND);
        market.addListener(new OpenMarketListener(menuScreenUI, tapSound));
        menuScreenUI.addActor(market);


        // The market attention marker starts only if any one of the three skin attention prefs is
        // set.
        if (CNGame.getPrefs().getBoolean(PrefsKey.AttentionTypeSkinCaptain)
                || CNGame.getPrefs().getBoolean(PrefsKey.AttentionTypeSkinRose)
                || CNGame.getPrefs().getBoolean(PrefsKey.AttentionTypeSkinFox)) {
            // The marker is active only while the menu is in the MAIN state.
            AttentionTarget attentionTarget = new AttentionTarget(
                    () -> menuScreenUI.getState() == MenuScreenUI.MenuScreenState.MAIN ,
                    new IPosition() {
                        // One Vector2 is reused and returned on every call, so callers get the
                        // same instance, overwritten each time.
                        private Vector2 pos = new Vector2();

                        @Override
                        public Vector2 get() {
                            // Offsets the marker left of the button and below its top edge, by
                            // one-third and two-thirds of the attention image size.
                            float ATTENTION_MARKET_BUTTON_PAD_X = AttentionController.ATTENTION_IMAGE_SIZE_33;
                            float ATTENTION_MARKET_BUTTON_PAD_Y = AttentionController.ATTENTION_IMAGE_SIZE_66;
                            pos.x = market.getX() - ATTENTION_MARKET_BUTTON_PAD_X;
                            pos.y = market.getY() + market.getHeight() - ATTENTION_MARKET_BUTTON_PAD_Y;
                            return pos;
                        }
                    });
            menuScreenUI.getAttentionController().start(
                    AttentionType.SKIN_ANY_MARKET_BUTTON,
                    attentionTarget);
        }

        // The button is registered after the attention setup, whether or not any attention is
        // started.
        menuScreenUI.setMarketButton(market);
    }

    private void createGoalsButton() {
        Button goals = new Button(skin, "goals");
        goals.setSize(MENU_BUTTON_SIZE, MENU_BUTTON_SIZE);
        // Stacks goals above market: y = 97.2 + 72 = 169.2, leaving a 36 gap between the buttons.
        goals.setPosition(36.0F, MENU_BUTTON_SIZE + 2 * 36.0F);
        Sound tapSound = CNGame.getAssets().get(CNAssetManager.TAP_SOUND);
        goals.addListener(new AbstractInputListener(tapSound){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (allowAction(x, y)) {
                    menuScreenUI.showGoals();
                }
            }
        });
        menuScreenUI.addActor(goals);
        menuScreenUI.setGoalsButton(goals);
    }
}
