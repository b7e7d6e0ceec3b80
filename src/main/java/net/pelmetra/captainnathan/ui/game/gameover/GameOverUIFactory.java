/*
 * Builds the hidden game-over window for the game screen: a localized title, a stars animation and
 * two buttons that either restart the level or return to the main menu. createGameOverUI first
 * creates the window, which also adds it to the shared GameScreenUI and registers it there as the
 * game-over window. It then stacks the stars and buttons into the window row by row. The window
 * starts invisible, so showing it is up to GameScreenUI.
 */
package net.pelmetra.captainnathan.ui.game.gameover;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.translation.IBundle;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;
import net.pelmetra.captainnathan.ui.elements.AbstractUIFactory;
import net.pelmetra.captainnathan.ui.elements.windows.CNWindow;
import net.pelmetra.captainnathan.ui.game.GameScreenUI;
import net.pelmetra.captainnathan.ui.main.packsmenu.Stars;

public class GameOverUIFactory extends AbstractUIFactory {

    /**
     * Screen UI that receives the window as an actor and keeps it as its game-over window.
     */
    private GameScreenUI gameScreenUI;

    public GameOverUIFactory(Skin skin, IBundle bundle, GameScreenUI gameScreenUI) {
        super(skin, bundle);

        this.gameScreenUI = gameScreenUI;
    }

    public void createGameOverUI() {
        CNWindow gameOverWindow = createGameOverWindow();
        Stars stars = createStarsAnimation("spine/ui/stars/stars_game_menu.json", CNGame.getVirtualScreenWidth() / 6f, 135f);
        TextButton exitToMenuButton = createExitToMenuButton();
        TextButton restartButton = createRestartButton();

        // Each add(...).row() starts a new table row, so rows run top to bottom in this order;
        // uniformX gives the stars cell and both button cells one common width.
        gameOverWindow.add(stars).space(108f).uniformX().row();
        gameOverWindow.add(restartButton).growX().uniformX().space(27f).row();
        gameOverWindow.add(exitToMenuButton).growX().uniformX().space(27f).row();
    }

    private CNWindow createGameOverWindow() {
        Label title = new Label(bundle.get("game_over_title"), skin, "title");
        CNWindow gameOverWindow = new CNWindow(title);

        gameOverWindow.padTop(27f);

        // Side padding is a quarter of the window width, leaving half of it for content; with a
        // half-width of 960 the pads are 240 each and 480 remain.
        float horSpace = CNGame.getHalfVirtualScreenWidth() / 4f;
        gameOverWindow.padLeft(horSpace);
        gameOverWindow.padRight(horSpace);

        float width = CNGame.getHalfVirtualScreenWidth();
        float height = WINDOW_DEFAULT_HEIGHT;
        gameOverWindow.setSize(width, height);
        // Subtracting half the window size from the screen's half-extents centers the window on
        // the virtual screen.
        gameOverWindow.setPosition(CNGame.getHalfVirtualScreenWidth() - gameOverWindow.getWidth() / 2f, CNGame.HALF_VIRTUAL_SCREEN_HEIGHT - gameOverWindow.getHeight() / 2f);
        gameOverWindow.setBackground(skin.getDrawable("panel_main"));
        gameOverWindow.setVisible(false);

        gameOverWindow.align();

        gameScreenUI.addActor(gameOverWindow);
        gameScreenUI.setGameOverWindow(gameOverWindow);

        return gameOverWindow;
    }

    private TextButton createExitToMenuButton() {
        TextButton exitToMenuButton = new TextButton(bundle.get("exit_to_menu"), skin, "red");
        // The listener is given the tap sound; the switch to the main menu runs only when
        // allowAction accepts the release point.
        exitToMenuButton.addListener(new AbstractInputListener(CNGame.getAssets().get(CNAssetManager.TAP_SOUND)) {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (allowAction(x, y)) {
                    CNGame.getScreenManager().startMainMenu(null);
                }
            }
        });

        return exitToMenuButton;
    }

    private TextButton createRestartButton() {
        TextButton restartButton = new TextButton(bundle.get("restart"), skin, "default");
        restartButton.addListener(new AbstractInputListener(CNGame.getAssets().get(CNAssetManager.TAP_SOUND)) {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Same gate as the exit button: the level restarts only for an accepted release.
                if (allowAction(x, y)) {
                    CNGame.getScreenManager().restartLevel();
                }
            }
        });

        return restartButton;
    }

}
