/*
 * Builds the level-complete window and registers it with the game screen UI. createLevelCompleteUI
 * must create the window first, because every section builder stores its widgets in that window
 * through setters. The left reward section holds a title, animated stars, a chest image, score and
 * currency bars and an empty ability row. The right button section is returned empty, and its
 * buttons are only handed to the window. Results, the ability actors to show and the buttons that
 * go into the table are filled in later through LevelCompleteWindow.
 */
package net.pelmetra.captainnathan.ui.game.levelcomplete;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Scaling;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.Ability;
import net.pelmetra.captainnathan.data.award.AwardBase;
import net.pelmetra.captainnathan.data.translation.IBundle;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;
import net.pelmetra.captainnathan.ui.elements.AbstractUIFactory;
import net.pelmetra.captainnathan.ui.elements.ItemActor;
import net.pelmetra.captainnathan.ui.game.GameScreenUI;
import net.pelmetra.captainnathan.ui.main.packsmenu.Stars;

public class LevelCompleteUIFactory extends AbstractUIFactory {

    private AwardBase awardBase;
    private LevelCompleteWindow levelCompleteWindow;

    /**
     * Layout sizes in virtual-screen units. The section widths and the window's horizontal
     * centring are derived from WINDOW_WIDTH.
     */
    private final float WINDOW_WIDTH = 1080f;
    private final float STARS_HEIGHT = 120f;
    private final float STARS_WIDTH = 204f;

    private GameScreenUI gameScreenUI;

    public LevelCompleteUIFactory(Skin skin, IBundle bundle,
                                  GameScreenUI gameScreenUI) {
        super(skin, bundle);
        this.gameScreenUI = gameScreenUI;
    }

    /**
     * Sections are built after createLevelCompleteWindow because their builders call setters on
     * levelCompleteWindow, which would still be null otherwise.
     */
    public void createLevelCompleteUI(AwardBase awardBase) {
        this.awardBase = awardBase;

        createLevelCompleteWindow();
        Table rewardSection = createRewardSection();
        Table buttonsSection = createButtonsSection();

        // The reward section takes 40% of the window width (432) and the buttons take 35% (378),
        // side by side in one row.
        levelCompleteWindow.add(rewardSection)
                .width(WINDOW_WIDTH * .4f)
                .height(604.8f)
                .expand(); // left
        levelCompleteWindow.add(buttonsSection)
                .width(WINDOW_WIDTH * .35f)
                .height(604.8f)
                .expand(); // right
        levelCompleteWindow.row();

        // Hands over the still-empty button table so that LevelCompleteWindow.fillButtonSection
        // can add buttons once it knows which ones apply.
        levelCompleteWindow.setButtonsSection(buttonsSection);
    }

    private void createLevelCompleteWindow() {
        // Centres the window horizontally: half the screen width minus half of 1080.
        float windowStartX = CNGame.getHalfVirtualScreenWidth() - WINDOW_WIDTH / 2;

        Label titleLabel = new Label(bundle.get("level_complete_title"), skin, "title");

        levelCompleteWindow = new LevelCompleteWindow(titleLabel);
        levelCompleteWindow.setBackground(skin.getDrawable("panel_main"));
        levelCompleteWindow.setSize(WINDOW_WIDTH, WINDOW_DEFAULT_HEIGHT);
        levelCompleteWindow.setPosition(windowStartX, 108f);
        // The window starts hidden and is only added to the screen and registered here.
        levelCompleteWindow.setVisible(false);
        levelCompleteWindow.align();

        gameScreenUI.addActor(levelCompleteWindow);
        gameScreenUI.setLevelCompleteWindow(levelCompleteWindow);
    }

    private Table createRewardSection() {
        Label rewardLabel = createRewardTitleLabel();
        Stars stars = createStarsComponent();
        Image chestImage = createChestImage();
        HorizontalGroup labelsGroup = createLabelsGroup();
        HorizontalGroup abilitiesContainer = createAbilitiesContainer();
        // The award ability actors are not added to this section. The window keeps them and puts
        // only the received ones into the ability container when results arrive.
        createAwardAbilities();

        Table rewardSection = new Table();
        rewardSection.setBackground(skin.getDrawable("panel_light"));
        rewardSection.padTop(0f);
        rewardSection.align(Align.top);
        rewardSection.defaults().space(DEFAULT_SPACE);
        rewardSection.add(rewardLabel);
        rewardSection.row();
        rewardSection.add(stars).width(STARS_WIDTH).height(STARS_HEIGHT);
        rewardSection.row();
        rewardSection.add(chestImage).height(180f).growX();
        rewardSection.row();
        rewardSection.add(labelsGroup).growX();
        rewardSection.row();
        rewardSection.add(abilitiesContainer).growX();
        rewardSection.row();

        return rewardSection;
    }

    private Stars createStarsComponent() {
        Stars stars = createStarsAnimation("spine/ui/stars/stars_game_menu.json",
                STARS_WIDTH, STARS_HEIGHT);
        levelCompleteWindow.setStars(stars);
        return stars;
    }

    private Label createRewardTitleLabel() {
        Label rewardLabel = new Label(bundle.get("reward"), skin, "title");
        rewardLabel.setScale(.8f);
        // The origin is the centre of the label scaled by 0.8. Scale X is used for the height too,
        // which gives the same result here because both axes use 0.8.
        rewardLabel.setOrigin(rewardLabel.getWidth() * rewardLabel.getScaleX() / 2,
                rewardLabel.getHeight() * rewardLabel.getScaleX() / 2);
        // The font scale shrinks the text itself, while the actor scale set above affects
        // transforms around the origin.
        rewardLabel.setFontScale(.8f);
        rewardLabel.setAlignment(Align.center);

        return rewardLabel;
    }

    private Image createChestImage() {
        Image chestImage = new Image(skin, "chest");
        chestImage.setScaling(Scaling.fillY);

        return chestImage;
    }

    private HorizontalGroup createLabelsGroup() {
        // Both bars start showing "0". setLevelResult replaces the text with "score/max" and the
        // currency amount.
        ImageTextButton scoreLabel = createResultBar("star_transparent");
        ImageTextButton currencyLabel = createResultBar("crystal_transparent");

        HorizontalGroup labelsGroup = new HorizontalGroup();
        labelsGroup.addActor(scoreLabel);
        labelsGroup.addActor(currencyLabel);
        labelsGroup.space(43.2f);
        labelsGroup.align(Align.center);

        levelCompleteWindow.setScoreLabel(scoreLabel);
        levelCompleteWindow.setCurrencyLabel(currencyLabel);

        return labelsGroup;
    }

    private ImageTextButton createResultBar(String styleName) {
        ImageTextButton resultBar = new ImageTextButton("0", skin, styleName);
        // The icon cell height is half the bar's current height, and the icon is padded from the
        // text by a quarter of its own height.
        resultBar.getImageCell().height(resultBar.getHeight() / 2f);
        resultBar.getImageCell().padRight(resultBar.getImage().getHeight() / 4f);

        return resultBar;
    }

    private HorizontalGroup createAbilitiesContainer() {
        HorizontalGroup abilityContainer = new HorizontalGroup();
        abilityContainer.space(DEFAULT_SPACE);
        abilityContainer.align(Align.center);

        levelCompleteWindow.setAbilityContainer(abilityContainer);

        return abilityContainer;
    }

    /**
     * Creates one actor per ability ID that can be awarded at any rank. Rank 3 is scanned first,
     * and ranks 2 and 1 skip IDs already in the map, so an ability listed at several ranks gets a
     * single actor. Each actor starts with count 0, and its sprite name is "ability" plus the ID,
     * so ID 4 gives "ability4".
     */
    private void createAwardAbilities() {
        ItemActor itemActor;
        IntMap<ItemActor> abilitiesMap = new IntMap<ItemActor>();

        for (Ability ability : awardBase.getAbilitiesRank3().values()) {
            itemActor = new ItemActor(77.14286f, 77.14286f,
                    0, CNGame.getFont());
            itemActor.setSprite(skin.getSprite("ability" + ability.getAbilityID()));
            abilitiesMap.put(ability.getAbilityID(), itemActor);
        }
        for (Ability ability : awardBase.getAbilitiesRank2().values()) {
            if (abilitiesMap.containsKey(ability.getAbilityID()))
                continue;
            itemActor = new ItemActor(77.14286f, 77.14286f,
                    0, CNGame.getFont());
            itemActor.setSprite(skin.getSprite("ability" + ability.getAbilityID()));
            abilitiesMap.put(ability.getAbilityID(), itemActor);
        }
        for (Ability ability : awardBase.getAbilitiesRank1().values()) {
            if (abilitiesMap.containsKey(ability.getAbilityID()))
                continue;
            itemActor = new ItemActor(77.14286f, 77.14286f,
                    0, CNGame.getFont());
            itemActor.setSprite(skin.getSprite("ability" + ability.getAbilityID()));
            abilitiesMap.put(ability.getAbilityID(), itemActor);
        }

        levelCompleteWindow.setAwardAbilities(abilitiesMap);
    }

    /**
     * Buttons are created and stored in the window but not added to the table. fillButtonSection
     * chooses which ones go in and in what order.
     */
    private Table createButtonsSection() {
        Table buttonsSection = new Table();
        // uniformX with fillX gives every button row the same width, that of the widest button.
        buttonsSection.defaults().space(DEFAULT_SPACE).uniformX().fillX();

        TextButton nextLevelButton = createNextLevelButton();
        TextButton nextPackButton = createNextPackButton();
        TextButton restartButton = createRestartButton();
        TextButton exitToMenuButton = createExitToMenuButton();

        levelCompleteWindow.setNextLevelButton(nextLevelButton);
        levelCompleteWindow.setNextPackButton(nextPackButton);
        levelCompleteWindow.setRestartButton(restartButton);
        levelCompleteWindow.setExitToMenuButton(exitToMenuButton);

        return buttonsSection;
    }

    private TextButton createNextLevelButton() {
        // No listener is attached here. LevelCompleteWindow.setNextLevel adds one for a specific
        // pack and level, and restart removes it.
        return new TextButton(bundle.get("next_level"), skin, "default");
    }

    private TextButton createNextPackButton() {
        TextButton nextPackButton = new TextButton(bundle.get("next_planet"), skin, "default");
        nextPackButton.addListener(new AbstractInputListener(
                        CNGame.getAssets().get(CNAssetManager.TAP_SOUND)) {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        if (allowAction(x, y)) {
                            // Goes to the main menu with a null level, unlike the next-level
                            // button, which passes the chosen Level.
                            CNGame.getScreenManager().startMainMenu(null);
                        }
                    }
                }
        );

        return nextPackButton;
    }

    private TextButton createRestartButton() {
        TextButton restartButton = new TextButton(bundle.get("restart"), skin, "default");
        restartButton.addListener(new AbstractInputListener(CNGame.getAssets().get(CNAssetManager.TAP_SOUND)) {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (allowAction(x, y)) {
                    // The tap opens a confirmation dialog, and the dialog stage decides whether to
                    // restart.
                    CNGame.getDialogStage().createConfirmRestartDialog();
                }
            }
        });

        return restartButton;
    }

    private TextButton createExitToMenuButton() {
        // Uses the "red" button style, unlike the other three buttons, which use "default".
        TextButton exitToMenuButton = new TextButton(bundle.get("exit_to_menu"), skin, "red");
        exitToMenuButton.addListener(new AbstractInputListener(CNGame.getAssets().get(
                CNAssetManager.TAP_SOUND)) {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (allowAction(x, y)) {
                    CNGame.getDialogStage().createConfirmExitDialog();
                }
            }
        });

        return exitToMenuButton;
    }
}
