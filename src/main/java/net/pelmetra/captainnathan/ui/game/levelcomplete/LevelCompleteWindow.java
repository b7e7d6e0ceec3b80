/*
 * Holds the widgets that LevelCompleteUIFactory builds and shows the results of a finished level
 * in them. Use it for a new result in this order: restart to clear the previous one, setNextLevel
 * and makeNextPackButtonVisible as needed, setLevelResult, then fillButtonSection. The last step
 * reads the two flags set earlier to decide which buttons go into the table.
 */
package net.pelmetra.captainnathan.ui.game.levelcomplete;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.Ability;
import net.pelmetra.captainnathan.data.levelpacks.Level;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.platformspecific.analytics.events.NextLevelStartedEvent;
import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;
import net.pelmetra.captainnathan.ui.elements.ItemActor;
import net.pelmetra.captainnathan.ui.elements.windows.CNWindow;
import net.pelmetra.captainnathan.ui.main.packsmenu.Stars;

public class LevelCompleteWindow extends CNWindow {

    private Stars stars;
    private Button nextLevelButton, nextPackButton, restartButton, exitToMenuButton;
    private ImageTextButton scoreLabel, currencyLabel;
    private IntMap<ItemActor> awardAbilities; // Item actors for the abilities that can be awarded at this level
    private HorizontalGroup abilitiesContainer; // Where to show received abilities
    private Table buttonsSection; // Button section
    /**
     * Flags are read by fillButtonSection and reset by restart. They default to false, so only
     * restart and exit appear unless the flags are set.
     */
    private boolean addNextLevelButton = false;
    private boolean addNextPackButton = false;

    LevelCompleteWindow(Label titleLabel) {
        super(titleLabel);
    }

    /**
     * Clears everything the previous result added. Removing the next-level button's listeners
     * stops repeated setNextLevel calls from stacking handlers, and emptying the table lets
     * fillButtonSection start from no rows.
     */
    public void restart() {
        abilitiesContainer.clear();
        nextLevelButton.clearListeners();
        buttonsSection.clearChildren();
        addNextLevelButton = false;
        addNextPackButton = false;
    }

    /**
     * The pack and level IDs are captured in the listener. A tap logs an analytics event, looks up
     * that level in the level packs and opens the main menu with it.
     */
    public void setNextLevel(final int packId, final int levelId) {
        addNextLevelButton = true;
        nextLevelButton.addListener(new AbstractInputListener(
                CNGame.getAssets().get(CNAssetManager.TAP_SOUND)) {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (allowAction(x, y)) {
                    CNGame.getAndroid().getAnalytics().logEvent(new NextLevelStartedEvent(packId, levelId));
                    Level level = CNGame.getLevelPacks().get(packId).getLevels().get(levelId);
                    CNGame.getScreenManager().startMainMenu(level);
                }
            }
        });
    }

    /**
     * The rank drives the star animation, and the score bar reads as score over maximum, for
     * example "150/200".
     */
    public void setLevelResult(LevelResultForUi result) {
        stars.startAnimation(result.getUserRank());

        scoreLabel.setText(result.getUserScore() + "/"
                + result.getMaxScoreForLevel());
        currencyLabel.setText(Integer.toString(result.getReceivedCurrency()));

        for (Ability abilityBase : result.getReceivedAbilities().values()) {
            // Each received ability ID must be a key in awardAbilities, which was built from the
            // award base. The shared actor gets the received count and is added to the visible
            // row.
            ItemActor ia = awardAbilities.get(abilityBase.getAbilityID());
            ia.setCount(abilityBase.getCount());
            abilitiesContainer.addActor(ia);
        }
    }

    public void makeNextPackButtonVisible() {
        addNextPackButton = true;
    }

    /**
     * Rows are added top to bottom: next level and next pack only when flagged, then restart and
     * exit in every case. invalidateHierarchy makes the table and its parents recompute their
     * layout for the new rows.
     */
    public void fillButtonSection() {
        if (addNextLevelButton) {
            buttonsSection.add(nextLevelButton);
            buttonsSection.row();
        }
        if (addNextPackButton) {
            buttonsSection.add(nextPackButton);
            buttonsSection.row();
        }
        buttonsSection.add(restartButton);
        buttonsSection.row();
        buttonsSection.add(exitToMenuButton);
        buttonsSection.row();
        buttonsSection.invalidateHierarchy();
    }

    public void setStars(Stars stars) {
        this.stars = stars;
    }

    void setNextLevelButton(Button nextLevelButton) {
        this.nextLevelButton = nextLevelButton;
    }

    void setNextPackButton(Button nextPackButton) {
        this.nextPackButton = nextPackButton;
    }

    void setRestartButton(Button restartButton) {
        this.restartButton = restartButton;
    }

    void setExitToMenuButton(Button exitToMenuButton) {
        this.exitToMenuButton = exitToMenuButton;
    }

    void setScoreLabel(ImageTextButton scoreLabel) {
        this.scoreLabel = scoreLabel;
    }

    void setCurrencyLabel(ImageTextButton currencyLabel) {
        this.currencyLabel = currencyLabel;
    }

    void setAwardAbilities(IntMap<ItemActor> awardAbilities) {
        this.awardAbilities = awardAbilities;
    }

    void setAbilityContainer(HorizontalGroup abilitiesContainer) {
        this.abilitiesContainer = abilitiesContainer;
    }

    void setButtonsSection(Table buttonsSection) {
        this.buttonsSection = buttonsSection;
    }
}
