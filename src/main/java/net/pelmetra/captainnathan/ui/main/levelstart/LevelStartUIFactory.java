/*
 * Builds the level start screen once. createLevelStartUI makes a hidden LevelStartWindow, fills it
 * with a top bar holding a close button, three side-by-side sections and two subtitles, then adds
 * the window to the menu UI. The left section shows the character and stats, the middle the title,
 * stars and play button, and the right HP, ammo and abilities. Widgets that later show level- or
 * player-specific values are only created here, with placeholder text, and handed to the window
 * through its setters. Plus buttons open purchase dialogs or an ability listener. The change-skin
 * button may also start an attention marker driven by preferences and the level selector.
 */
package net.pelmetra.captainnathan.ui.main.levelstart;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.Ability;
import net.pelmetra.captainnathan.data.translation.IBundle;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.ui.attention.AttentionController;
import net.pelmetra.captainnathan.ui.attention.AttentionTarget;
import net.pelmetra.captainnathan.ui.attention.AttentionType;
import net.pelmetra.captainnathan.ui.attention.NewSkinParentAttentionDisposeListener;
import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;
import net.pelmetra.captainnathan.ui.elements.CNSkin;
import net.pelmetra.captainnathan.ui.elements.ItemActor;
import net.pelmetra.captainnathan.ui.elements.TableWithCustomBackground;
import net.pelmetra.captainnathan.ui.main.MSCloseButtonListener;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;
import net.pelmetra.captainnathan.ui.main.SkinUIAbstractFactory;
import net.pelmetra.captainnathan.ui.main.levelstart.listeners.ChangeSkinListener;
import net.pelmetra.captainnathan.ui.main.market.listeners.AbilityPlusListener;
import net.pelmetra.captainnathan.ui.main.packsmenu.Stars;
import net.pelmetra.captainnathan.utils.functional.IPosition;

public class LevelStartUIFactory extends SkinUIAbstractFactory {

    /**
     * Assigned at the start of createLevelStartUI; every create method below adds actors to it, so
     * none of them may run before that assignment.
     */
    private LevelStartWindow levelStartWindow;

    private final float TOP_PANEL_HEIGHT = 108f;
    /**
     * Sections fill everything below the top panel, so the panel's bottom edge sits at y =
     * SECTION_HEIGHT.
     */
    private final float SECTION_HEIGHT = CNGame.VIRTUAL_SCREEN_HEIGHT - TOP_PANEL_HEIGHT;
    /**
     * Three equal columns span the screen: left at x 0, right at width minus SECTION_WIDTH, and
     * the middle widgets centred on half the width.
     */
    private final float SECTION_WIDTH = CNGame.getVirtualScreenWidth() / 3f;
    private final float ITEM_ICON_SIZE = 90f;
    private final float HALF_ITEM_ICON_SIZE = ITEM_ICON_SIZE / 2;
    /**
     * With a 90 icon this is 11.25, used as the top and bottom background inset of the HP and ammo
     * rows.
     */
    private final float ITEM_BACKGROUND_BOTTOM_PAD = ITEM_ICON_SIZE / 8;
    private final float PLUS_BUTTON_SIZE = 63.52941f;
    private final float HALF_PLUS_BUTTON_SIZE = PLUS_BUTTON_SIZE / 2;

    /**
     * Passed to the window and also read by the attention condition of the change button.
     */
    private ILevelSelector levelSelector;

    /**
     * Only forwarded to the LevelStartWindow constructor; the factory itself does not use it.
     */
    private int selectedCharacter;

    public LevelStartUIFactory(final Skin skin, final IBundle bundle, final IntMap<CNSkin> cnSkins,
                               final MenuScreenUI menuScreenUI, final ILevelSelector levelSelector, final int selectedCharacter) {
        super(skin, bundle, cnSkins, menuScreenUI);
        this.levelSelector = levelSelector;
        this.selectedCharacter = selectedCharacter;
    }

    public void createLevelStartUI() {
        levelStartWindow = new LevelStartWindow(levelSelector, cnSkins, selectedCharacter);
        // The window starts hidden and is only built here.
        levelStartWindow.setVisible(false);

        // Order matters for drawing, since scene2d draws children in the order they were added.
        // The top panel goes in first and the subtitles last, so the subtitles appear over the
        // panel.
        createTopPanel();
        createLeftSection();
        createMiddleSection();
        createRightSection();
        createSubtitles();

        menuScreenUI.addActor(levelStartWindow);

        // Registers the window with the menu UI, which holds it as its level start menu alongside
        // adding it as an actor.
        menuScreenUI.setLevelStartMenu(levelStartWindow);
    }

    /* ------- Top panel ------- */

    /**
     * Creates top panel with the back button and adds them to UI.
     * Other elements will be created separately.
     */
    private void createTopPanel() {
        // An empty Label with the "panel" style serves purely as a full-width background strip.
        // Placed at y = SECTION_HEIGHT with height TOP_PANEL_HEIGHT, it covers the top edge of the
        // screen.
        Label topPanel = new Label("", skin, "panel");
        topPanel.setSize(CNGame.getVirtualScreenWidth(), TOP_PANEL_HEIGHT);
        topPanel.setPosition(0, SECTION_HEIGHT);

        Button closeButton = CNGame.getDialogStage().createCloseButton();
        // Puts the button's top-right corner on the top-right corner of the virtual screen.
        closeButton.setPosition(CNGame.getVirtualScreenWidth() - closeButton.getWidth(),
                CNGame.VIRTUAL_SCREEN_HEIGHT - closeButton.getHeight());
        closeButton.addListener(new MSCloseButtonListener(menuScreenUI,
                CNGame.getAssets().get(CNAssetManager.TAP_SOUND)));

        levelStartWindow.addActor(topPanel);
        levelStartWindow.addActor(closeButton);
    }

    /* ------- Left section ------- */

    /**
     * Creates everything for left section.
     */
    private void createLeftSection() {
        final Table leftSectionTableWithCharacter = createLeftSectionTableWithCharacter();
        final Table leftSectionTableWithStats = createLeftSectionTableWithStats();

        Table leftSection = createMainSectionTable();
        // Left column starts at the screen origin; its height is SECTION_HEIGHT, so it ends where
        // the top panel begins.
        leftSection.setPosition(0, 0);
        // Character block above, stats block below; both stretch to the section width.
        leftSection.add(leftSectionTableWithCharacter).growX();
        leftSection.row();
        leftSection.add(leftSectionTableWithStats).growX();
        leftSection.row();

        levelStartWindow.addActor(leftSection);
    }

    /**
     * Creates table with name of current character, his image and change button.
     *
     * @return table.
     */
    private Table createLeftSectionTableWithCharacter() {
        Label characterName = createCharacterNameLabel();
        Image characterImage = createCharacterImage();
        Button changeButton = createChangeCharacterButton();

        Table leftSectionTableWithCharacter = new Table();
        leftSectionTableWithCharacter.add(characterName).space(32.4f);
        leftSectionTableWithCharacter.row();
        // The image cell is 40% of the section height and fills the row width; the name label gets
        // a larger fixed gap.
        leftSectionTableWithCharacter.add(characterImage).space(DEFAULT_SPACE).height(SECTION_HEIGHT * 0.4f).growX();
        leftSectionTableWithCharacter.row();
        leftSectionTableWithCharacter.add(changeButton);
        leftSectionTableWithCharacter.row();

        // The window keeps references to the image and name label; here they only hold the current
        // skin's sprite and the "unknown" placeholder.
        levelStartWindow.setSkinActor(characterImage, characterName);

        return leftSectionTableWithCharacter;
    }

    /**
     * Creates table with character's stats.
     *
     * @return table.
     */
    private Table createLeftSectionTableWithStats() {
        ProgressBar healthBar = createStatsBar();
        ProgressBar agilityBar = createStatsBar();
        ProgressBar shootingBar = createStatsBar();

        Label healthLabel = createStatsLabel("health");
        Label agilityLabel = createStatsLabel("agility");
        Label shootingLabel = createStatsLabel("shooting");

        // 3% of the section width, applied only on the outer left of labels and outer right of
        // bars.
        float horizontalPadding = SECTION_WIDTH * 0.03f;

        Table leftSectionTableWithStats = new Table();
        // uniformX gives every cell the same width, so the label column and the bar column are
        // equally wide.
        leftSectionTableWithStats.defaults().space(DEFAULT_SPACE).uniformX();

        leftSectionTableWithStats.add(healthLabel).padLeft(horizontalPadding).growX();
        leftSectionTableWithStats.add(healthBar).padRight(horizontalPadding);
        leftSectionTableWithStats.row();
        leftSectionTableWithStats.add(agilityLabel).padLeft(horizontalPadding).growX();
        leftSectionTableWithStats.add(agilityBar).padRight(horizontalPadding);
        leftSectionTableWithStats.row();
        leftSectionTableWithStats.add(shootingLabel).padLeft(horizontalPadding).growX();
        leftSectionTableWithStats.add(shootingBar).padRight(horizontalPadding);
        leftSectionTableWithStats.row();

        // The bars are created empty; their values are set elsewhere through these window
        // references.
        levelStartWindow.setHealthBar(healthBar);
        levelStartWindow.setAgilityBar(agilityBar);
        levelStartWindow.setShootingBar(shootingBar);

        return leftSectionTableWithStats;
    }

    private Label createCharacterNameLabel() {
        // Placeholder text, replaced once the window fills in the character name.
        return new Label("unknown", skin, "main_font");
    }

    private Image createCharacterImage() {
        // Looks up the sprite of the user's current skin in the cnSkins map, keyed by the skin id
        // stored in the user result.
        final Sprite sprite = cnSkins.get(CNGame.getUserResult().getCurrentSkin()).getSprite();
        // fillY scales the sprite to the image height while keeping its aspect ratio.
        final Image image = new Image(new SpriteDrawable(sprite), Scaling.fillY);
        image.setHeight(400f);
        return image;
    }

    private Button createChangeCharacterButton() {
        final Button changeButton;
        changeButton = new TextButton(bundle.get("change"), skin, "default");
        final Sound tapSound = CNGame.getAssets().get(CNAssetManager.TAP_SOUND);
        changeButton.addListener(new ChangeSkinListener(menuScreenUI, tapSound));

        // attention
        if (CNGame.getPrefs().getBoolean(PrefsKey.AttentionTypeSkinCaptain) ||
                CNGame.getPrefs().getBoolean(PrefsKey.AttentionTypeSkinRose) ||
                CNGame.getPrefs().getBoolean(PrefsKey.AttentionTypeSkinFox)) {
            // The condition is a lambda, so it is re-evaluated each time it is called, not fixed
            // at creation. It is true only while the menu is in the LEVEL_START state and at least
            // one flagged character is available in the selected level.
            AttentionTarget attentionTarget = new AttentionTarget(
                    () -> menuScreenUI.getState() == MenuScreenUI.MenuScreenState.LEVEL_START
                            && (
                            (CNGame.getPrefs().getBoolean(PrefsKey.AttentionTypeSkinCaptain) && levelSelector.isCaptainAvailable())
                                    || (CNGame.getPrefs().getBoolean(PrefsKey.AttentionTypeSkinRose) && levelSelector.isRoseAvailable())
                                    || (CNGame.getPrefs().getBoolean(PrefsKey.AttentionTypeSkinFox) && levelSelector.isFoxAvailable())
                    ),
                    new IPosition() {

                        // One Vector2 is reused for every call, so a caller receives the same
                        // instance each time and must not keep it.
                        private Vector2 pos = new Vector2();

                        @Override
                        public Vector2 get() {
                            // localToStageCoordinates converts the vector in place, so it is reset
                            // to the button's local origin before every conversion.
                            pos.y = 0f;
                            pos.x = 0f;
                            changeButton.localToStageCoordinates(pos);
                            // Shifts the marker left of the button by ATTENTION_IMAGE_SIZE_33.
                            // Vertically it moves up to the button's top edge, minus
                            // ATTENTION_IMAGE_SIZE_66.
                            pos.x -= AttentionController.ATTENTION_IMAGE_SIZE_33;
                            pos.y += changeButton.getHeight() - AttentionController.ATTENTION_IMAGE_SIZE_66;
                            return pos;
                        }
                    }
            );
            menuScreenUI.getAttentionController().start(AttentionType.SKIN_ANY_SELECT_SKIN, attentionTarget);
            // Added as a second listener next to the ChangeSkinListener, wired to the same
            // attention controller that was just started.
            changeButton.addListener(new NewSkinParentAttentionDisposeListener(menuScreenUI.getAttentionController()));
        }
        // end of attention

        return changeButton;
    }

    private Label createStatsLabel(final String name) {
        // The name doubles as the bundle key, so "health" shows whatever text the bundle holds for
        // that key.
        return new Label(bundle.get(name), skin, "main_font");
    }

    private ProgressBar createStatsBar() {
        ProgressBar.ProgressBarStyle progressBarStyle = skin.get("default-horizontal", ProgressBar.ProgressBarStyle.class);
        // Range 0 to 2 with step 1 lets a bar show only the three values 0, 1 and 2.
        return new ProgressBar(0f, 2f, 1f, false, progressBarStyle);
    }

    /* ------- Middle section ------- */

    /**
     * Creates everything for middle section.
     */
    private void createMiddleSection() {
        createTitle();
        createStars();
        createPlayButton();
    }

    /**
     * Creates container with title. The container is necessary for correct text position.
     */
    private void createTitle() {
        // Placeholder text; the window receives this label through setTitle.
        final Label title = new Label("UNKNOWN", skin, "default");
        title.setAlignment(Align.center);

        // The container is given a section-wide cell with fillX, so the centre-aligned label has a
        // full column to centre within. Its own size is not set here.
        final Container container = new Container<>(title).width(SECTION_WIDTH).fillX();
        container.setPosition((CNGame.getHalfVirtualScreenWidth()), 606.6667f);

        levelStartWindow.addActor(container);
        levelStartWindow.setTitle(title);
    }

    /**
     * Creates stars look by Stars class.
     */
    private void createStars() {
        // Stars are square, half a section wide, and centred horizontally.
        final float size = SECTION_WIDTH / 2;
        final float centeredX = CNGame.getHalfVirtualScreenWidth() - (size / 2f);

        // createStarsAnimation is inherited from SkinUIAbstractFactory and is fed the main-screen
        // stars asset.
        final Stars stars = createStarsAnimation(CNAssetManager.STARS_MAIN_SCREEN.fileName, size, size);
        stars.setPosition(centeredX, 362.22223f);

        levelStartWindow.addActor(stars);
        levelStartWindow.setStars(stars);
    }

    /**
     * Creates button which starts level.
     */
    private void createPlayButton() {
        // Two thirds of the section width, centred on the screen's middle; the label is enlarged
        // by 1.3.
        final float width = SECTION_WIDTH / 1.5f;
        final float centeredX = CNGame.getHalfVirtualScreenWidth() - width / 2f;

        // The window receives the button via setPlayButton; no listener is attached here.
        final TextButton playButton = new TextButton(bundle.get("play"), skin, "red");
        playButton.getLabel().setFontScale(1.3f);
        playButton.setWidth(width);
        playButton.setPosition(centeredX, 216f);

        levelStartWindow.addActor(playButton);
        levelStartWindow.setPlayButton(playButton);
    }

    /* ------- Right section ------- */

    /**
     * Creates everything for right section.
     */
    private void createRightSection() {
        // HP and ammo rows are fixed at half the section width, while ability rows grow to the
        // full width.
        float itemWidth = SECTION_WIDTH / 2f;

        final Table healthBar = createHPBar();
        final Table ammoBar = createAmmoBar();

        final ArrayList<Table> abilities = new ArrayList<>();
        // One row per entry of Ability.all, in its order. Each entry is an ability id that also
        // drives sprite, text and button lookups.
        for (int i = 0; i < Ability.all.size; i++) {
            final Table table = createAbilityBar(Ability.all.get(i));
            abilities.add(table);
        }

        // Right column begins one section width from the right edge, leaving the middle third for
        // the middle widgets.
        float startX = CNGame.getVirtualScreenWidth() - SECTION_WIDTH;

        Table rightSection = createMainSectionTable();
        rightSection.setPosition(startX, 0);
        // These paddings apply to every row of this section, on top of the spacing set by
        // createMainSectionTable.
        rightSection.defaults().padLeft(10f).padRight(5f);
        rightSection.add(healthBar).width(itemWidth);
        rightSection.row();
        rightSection.add(ammoBar).width(itemWidth);
        rightSection.row();
        for (Table ability : abilities) {
            rightSection.add(ability).growX();
            rightSection.row();
        }

        levelStartWindow.addActor(rightSection);
    }

    /**
     * Creates table with hp amount, icon and PLUS button.
     *
     * @return created table.
     */
    private Table createHPBar() {
        final Drawable background = skin.getDrawable("cell");
        final TableWithCustomBackground customTable = new TableWithCustomBackground();
        // The background is inset by half the icon and half the plus button, so those widgets
        // overhang the cell art.
        customTable.setBackgroundPad(HALF_ITEM_ICON_SIZE, HALF_PLUS_BUTTON_SIZE, ITEM_BACKGROUND_BOTTOM_PAD, ITEM_BACKGROUND_BOTTOM_PAD);
        customTable.setBackground(background);

        final Label label = new Label("unknown", skin, "main_font");
        label.setAlignment(Align.center);
        // Sizes the label to five times its own height before it is placed in a growing cell.
        label.setSize(label.getHeight() * 5, label.getHeight());

        final Image image = new Image(skin, "icon_hp");
        image.setScaling(Scaling.fit);

        customTable.add(image).width(ITEM_ICON_SIZE).height(ITEM_ICON_SIZE);
        customTable.add(label).growX();

        // A plus button only appears while the bought bonus HP is below the market maximum.
        if (!(CNGame.getUserResult().getBonusHP() >= CNGame.getMarket().getMaxBonusHPValue())) {
            final Button plusButton = new Button(skin, "plus");
            plusButton.addListener(new AbstractInputListener(CNGame.getAssets().get(CNAssetManager.TAP_SOUND)) {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // allowAction gates the tap on the touch position. Passing taps open the
                    // confirm dialog when currency covers the HP price, otherwise a dialog quoting
                    // that price.
                    if (allowAction(x, y)) {
                        if (CNGame.getUserResult().isEnoughCurrency(CNGame.getMarket().getPriceHP())) {
                            CNGame.getDialogStage().createConfirmHPPurchaseDialog(menuScreenUI);
                        } else {
                            CNGame.getDialogStage().createNotEnoughCurrencyDialog(menuScreenUI,
                                    CNGame.getMarket().getPriceHP());
                        }
                    }
                }
            });

            customTable.add(plusButton).width(PLUS_BUTTON_SIZE).height(PLUS_BUTTON_SIZE);

            // In this branch the window gets both the label and the plus button.
            levelStartWindow.setHpLabel(label);
            levelStartWindow.setHpPlusButton(plusButton);
        } else {
            // Without a button, right padding of one full button width keeps the row's width in
            // line with rows that show one. The window receives only the label.
            customTable.padRight(PLUS_BUTTON_SIZE);
            levelStartWindow.setHpLabel(label);
        }

        return customTable;
    }

    /**
     * Creates table with ammo amount, icon and PLUS button.
     *
     * @return created table.
     */
    private Table createAmmoBar() {
        final Drawable background = skin.getDrawable("cell");
        final TableWithCustomBackground customTable = new TableWithCustomBackground();
        customTable.setBackgroundPad(HALF_ITEM_ICON_SIZE, HALF_PLUS_BUTTON_SIZE, ITEM_BACKGROUND_BOTTOM_PAD, ITEM_BACKGROUND_BOTTOM_PAD);
        customTable.setBackground(background);

        final Label label = new Label("unknown", skin, "main_font");
        label.setAlignment(Align.center);
        label.setSize(label.getHeight() * 5, label.getHeight());

        final Image image = new Image(skin, "icon_ammo");
        image.setScaling(Scaling.fit);

        customTable.add(image).width(ITEM_ICON_SIZE).height(ITEM_ICON_SIZE);
        customTable.add(label).growX();

        // Same rule as HP: the plus button only exists while bonus ammo is below the market
        // maximum.
        if (!(CNGame.getUserResult().getBonusAmmo() >= CNGame.getMarket().getMaxBonusAmmoValue())) {
            final Button plusButton = new Button(skin, "plus");
            plusButton.setSize(PLUS_BUTTON_SIZE, PLUS_BUTTON_SIZE);
            plusButton.addListener(new AbstractInputListener(CNGame.getAssets().get(CNAssetManager.TAP_SOUND)) {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Same gate and dialog choice as the HP button, but using the ammo price and
                    // ammo confirm dialog.
                    if (allowAction(x, y)) {
                        if (CNGame.getUserResult().isEnoughCurrency(CNGame.getMarket().getPriceAmmo())) {
                            CNGame.getDialogStage().createConfirmAmmoPurchaseDialog(menuScreenUI);
                        } else {
                            CNGame.getDialogStage().createNotEnoughCurrencyDialog(menuScreenUI,
                                    CNGame.getMarket().getPriceAmmo());
                        }
                    }
                }
            });

            customTable.add(plusButton).width(PLUS_BUTTON_SIZE).height(PLUS_BUTTON_SIZE);

            levelStartWindow.setAmmoLabel(label);
            levelStartWindow.setAmmoPlusButton(plusButton);
        } else {
            // As for HP, padding replaces the missing button and only the label is registered with
            // the window.
            customTable.padRight(PLUS_BUTTON_SIZE);
            levelStartWindow.setAmmoLabel(label);
        }

        return customTable;
    }

    /**
     * Creates table with ability amount, icon and PLUS button.
     *
     * @param abilityItemId id of needed ability.
     * @return created table.
     */
    private Table createAbilityBar(final int abilityItemId) {
        final ItemActor abilityItemActor = createAbilityItemActor(abilityItemId);
        final Label abilityNameLabel = createAbilityLabel(abilityItemId);
        final Drawable background = skin.getDrawable("panel_abilities");

        // An ability counts as unlocked when the IsUnlockAll preference is set or the user result
        // reports it available.
        boolean isAbilityUnlocked = CNGame.getPrefs().getBoolean(PrefsKey.IsUnlockAll) ||
                CNGame.getUserResult().isAbilityAvailable(abilityItemId);

        final TableWithCustomBackground customTable = new TableWithCustomBackground();
        customTable.setBackground(background);
        // Uses the ability panel art, inset by half the icon and half the button, with no top
        // inset and a 12.705882 bottom inset.
        customTable.setBackgroundPad(HALF_ITEM_ICON_SIZE, HALF_PLUS_BUTTON_SIZE, 0, 12.705882f);

        customTable.add(abilityItemActor);
        // The bottom pad on the name matches the background's bottom inset; grow lets the wrapped
        // label take all remaining space.
        customTable.add(abilityNameLabel).padBottom(12.705882f).grow();
        if (isAbilityUnlocked) {
            // The plus button is pinned to the top of the row rather than centred.
            customTable.add(createAbilityPlusButton(abilityItemId)).top().padTop(6.352941f)
                    .width(PLUS_BUTTON_SIZE).height(PLUS_BUTTON_SIZE);
        } else {
            // Locked abilities get only half a button width of padding here, unlike the full width
            // used for HP and ammo.
            customTable.padRight(HALF_PLUS_BUTTON_SIZE);
        }

        // Every ability's actor is registered with the window by id, whether it is locked or not.
        levelStartWindow.addAbilityActor(abilityItemId, abilityItemActor);

        return customTable;
    }

    /**
     * Creates item actor used for displaying ability count and icon.
     *
     * @param abilityItemId id of needed ability.
     * @return actor.
     */
    private ItemActor createAbilityItemActor(final int abilityItemId) {
        // The count is read once from the user result when the actor is built.
        int count = CNGame.getUserResult().getAbilityCount(abilityItemId);
        // Sprite names follow "ability" plus the id; for id 2 the skin lookup is "ability2".
        final Sprite sprite = skin.getSprite("ability" + abilityItemId);

        final ItemActor actor = new ItemActor(ITEM_ICON_SIZE, ITEM_ICON_SIZE, count,
                CNGame.getFont());

        actor.setSprite(sprite);

        return actor;
    }

    /**
     * Creates label with ability name.
     *
     * @param abilityItemId id of needed ability.
     * @return created label.
     */
    private Label createAbilityLabel(final int abilityItemId) {
        final Label.LabelStyle labelStyle = skin.get("main_font", Label.LabelStyle.class);
        // The text comes from the bundle key "ability_name_" plus the id.
        final Label label = new Label(bundle.get("ability_name_" + abilityItemId), labelStyle);

        label.setFontScale(0.9f);
        label.setAlignment(Align.center);
        // Wrapping relies on the width the table cell gives the label, which the caller's grow()
        // supplies.
        label.setWrap(true);

        return label;
    }

    /**
     * Creates PLUS button for ability.
     *
     * @param abilityItemId id of ability which button is plus for.
     * @return created button.
     */
    private Button createAbilityPlusButton(final int abilityItemId) {
        final Button.ButtonStyle buttonStyle = skin.get("plus", Button.ButtonStyle.class);
        final Button button = new Button(buttonStyle);
        // All behaviour on tap lives in AbilityPlusListener, which gets the ability id, tap sound
        // and menu UI.
        button.addListener(new AbilityPlusListener(abilityItemId,
                CNGame.getAssets().get(CNAssetManager.TAP_SOUND), menuScreenUI));

        return button;
    }

    /* ------- Subtitles ------- */

    /**
     * Creates and sets position for subtitle labels (titles for the character and abilities sections).
     */
    private void createSubtitles() {
        final Label skinSubtitle = createSubtitle("title_character");

        final Label abilitiesSubtitle = createSubtitle("title_abilities");

        // Places each subtitle's top edge at the screen's top, replacing the y set in
        // createSubtitle.
        final float startY = CNGame.VIRTUAL_SCREEN_HEIGHT - skinSubtitle.getHeight();

        // Gives both subtitles one shared width so they can be placed as mirror images.
        if (skinSubtitle.getWidth() > abilitiesSubtitle.getPrefWidth()) {
            abilitiesSubtitle.setWidth(skinSubtitle.getWidth());
        } else {
            skinSubtitle.setWidth(abilitiesSubtitle.getWidth());
        }

        // The abilities subtitle ends TOP_PANEL_HEIGHT plus a quarter of it from the right edge.
        // For example, with a 1920 wide screen and a 300 wide subtitle: 1920 - 108 - 300 - 27 =
        // 1485.
        final float abilitiesStartX = CNGame.getVirtualScreenWidth() - TOP_PANEL_HEIGHT - abilitiesSubtitle.getWidth() - (TOP_PANEL_HEIGHT / 4);
        abilitiesSubtitle.setPosition(abilitiesStartX, startY);
        // Mirrors the abilities subtitle across the screen centre. With the numbers above, x =
        // 1920 - 1485 - 300 = 135, so both keep a 135 gap to their nearest edge.
        skinSubtitle.setPosition(CNGame.getVirtualScreenWidth() - abilitiesStartX - abilitiesSubtitle.getWidth(), startY);

        levelStartWindow.addActor(skinSubtitle);
        levelStartWindow.addActor(abilitiesSubtitle);
    }

    /**
     * Creates one subtitle label, sets position and origin for them to scale properly.
     *
     * @param name_for_key key for getting text of subtitle. Different subtitles need this to put different text.
     * @return created subtitle label.
     */
    private Label createSubtitle(final String name_for_key) {
        final Label subtitle = new Label(bundle.get(name_for_key), skin, "title");

        subtitle.setAlignment(Align.center);
        // The origin uses the label's size at creation, before createSubtitles may change its
        // width.
        subtitle.setOrigin(subtitle.getWidth() / 2, subtitle.getHeight() / 2);
        subtitle.setY(CNGame.VIRTUAL_SCREEN_HEIGHT - subtitle.getHeight() * 1.3f);

        return subtitle;
    }

    /**
     * Creates table for sections below. Set background, size, paddings.
     *
     * @return created table.
     */
    private Table createMainSectionTable() {
        Table table = new Table();
        // Shared by the left and right sections, which set only their own position afterwards.
        table.setBackground(skin.getDrawable("panel_level_start_down"));
        table.setSize(SECTION_WIDTH, SECTION_HEIGHT);
        table.defaults().space(DEFAULT_SPACE);
        return table;
    }
}
