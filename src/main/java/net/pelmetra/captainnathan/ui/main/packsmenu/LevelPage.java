/*
 * A single level entry in a pack's pages pane. It is drawn as a level button that scales with its
 * distance from the screen centre and is swapped for a play button when selected. A locked level
 * refuses selection by scrolling the pane back to its default page, and it blocks touch-down
 * scrolling. startLevel either launches the level directly on the user's first start, recording
 * and saving that, or hands the level to the selector and opens the level start view.
 */
package net.pelmetra.captainnathan.ui.main.packsmenu;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.levelpacks.Level;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.ui.elements.pages.Page;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;
import net.pelmetra.captainnathan.ui.main.levelstart.ILevelSelector;

public class LevelPage extends Page {

    private Button button;
    private Button playButton;
    private ILevelSelector levelSelector;
    private Level level;
    private float halfWidth;
    private MenuScreenUI menuScreenUI;
    private boolean isSelected;
    private boolean isOpen;
    private boolean isActive;

    LevelPage(Level level, ILevelSelector levelSelector, Button button, Button playButton, MenuScreenUI menuScreenUI) {
        this.level = level;
        this.levelSelector = levelSelector;
        this.button = button;
        this.playButton = playButton;
        this.menuScreenUI = menuScreenUI;
        // The play button is shown only while selected. Transforms are enabled so the setScale
        // calls in draw take effect on these buttons.
        this.playButton.setVisible(false);
        this.playButton.setTransform(true);
        this.button.setTransform(true);
        isOpen = true;
        isSelected = false;
        isActive = false;
    }

    @Override
    public void action() {

    }

    @Override
    public boolean isTouchDownScrollAllowed() {
        return isOpen;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Adds the pane's own X and multiplies the distance by 1.5, so buttons shrink faster than
        // planet icons. A page a third of a screen off-centre gets scale 1 - 0.5 = 0.5.
        float alpha = Math.abs(CNGame.getHalfVirtualScreenWidth() - (getX() + getPagesPane().getX() - getPagesPane().getVisualScrollX() + halfWidth)) / CNGame.getVirtualScreenWidth() * 1.5f;
        alpha = 1f - alpha;
        button.setScale(alpha);
        playButton.setScale(alpha);
        super.draw(batch, parentAlpha);
        // In debug mode, the selected page also prints its map file name to the left of the page.
        if (CNGame.getPrefs().getBoolean(PrefsKey.IsDebug) && isSelected) {
            CNGame.getFont().draw(batch, level.getMapFileName(), getX() - getWidth() * 2, getY() + getHeight());
        }
    }

    void setNotOpen() {
        isOpen = false;
    }

    @Override
    public void selectedTouchDown() {

    }

    @Override
    public void setSelected() {
        if (!isSelected) {
             if (isOpen) {
                isActive = false;
                isSelected = true;
                button.setVisible(false);
                playButton.setVisible(true);
            } else {
                // A locked level never becomes selected; the pane returns to its default page
                // instead.
                getPagesPane().scrollToDefaultPage(false);
            }
        }
    }

    @Override
    public void setActive() {
        if (!isActive) {
            isSelected = false;
            isActive = true;
            button.setVisible(true);
            playButton.setVisible(false);
        }
    }

    @Override
    public void setInactive() {
        if (isActive || isSelected) {
            isSelected = false;
            isActive = false;
            button.setVisible(true);
            playButton.setVisible(false);
        }
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public void startLevel() {
        if (isOpen) {
            // On first start the level start view is skipped and the level launches at once, then
            // the first-start flag is updated and saved.
            if (CNGame.getUserResult().isFirstStart()) {
                CNGame.getScreenManager().startLevel(level);
                CNGame.getResultUpdater().firstStart();
                CNGame.getResultUpdater().save();
            } else {
                levelSelector.setLevel(level);
                menuScreenUI.showLevelStart();
            }
        }
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        this.halfWidth = width / 2;
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        this.halfWidth = width / 2;
    }
}
