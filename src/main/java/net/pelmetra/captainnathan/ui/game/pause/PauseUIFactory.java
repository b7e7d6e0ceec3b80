/*
 * Builds the in-game pause window and its controls for a GameScreenUI. createPauseWindowUI is the
 * entry point: it creates a hidden window and registers it with the game screen UI. It then
 * appends rows in order: music, sound, an Android-only vibration toggle, restart, exit to menu,
 * and a debug toggle that appears only when the super-user preference is set. Toggles write to the
 * shared preferences as soon as they change, and both navigation buttons save results before
 * opening a confirmation dialog.
 */
package net.pelmetra.captainnathan.ui.game.pause;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.translation.IBundle;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;
import net.pelmetra.captainnathan.ui.elements.AbstractUIFactory;
import net.pelmetra.captainnathan.ui.elements.windows.CNWindow;
import net.pelmetra.captainnathan.ui.game.GSCloseButtonListener;
import net.pelmetra.captainnathan.ui.game.GameScreenUI;
import net.pelmetra.captainnathan.utils.Scene2DUtils;

public class PauseUIFactory extends AbstractUIFactory {
    /**
     * Screen UI that receives the finished window and supplies the world, the level and the debug
     * switch; it is set once in the constructor.
     */
    private GameScreenUI gameScreenUI;

    public PauseUIFactory(Skin skin, IBundle bundle, GameScreenUI gameScreenUI) {
        super(skin, bundle);
        this.gameScreenUI = gameScreenUI;
    }

    public void createPauseWindowUI() {
        CNWindow window = createPauseWindow();

        TextButton restartButton = createRestartButton();
        TextButton exitToMenuButton = createExitToMenuButton();

        Group music = createMusicElements();
        Group sound = createSoundElements();

        // Every row uses the same spacing and uniformX().fillX(), so all controls get the width of
        // the widest cell and stretch to fill it.
        window.add(music).space(18.0f).uniformX().fillX().row();
        window.add(sound).space(18.0f).uniformX().fillX().row();

        // The vibration row is added only on Android, so the number of rows differs between
        // platforms.
        if (CNGame.isAndroid()) {
            CheckBox vibrationCheckBox = createVibrationCheckBox();
            window.add(vibrationCheckBox).space(18.0f).uniformX().fillX().row();
        }

        window.add(restartButton).space(18.0f).uniformX().fillX().row();
        window.add(exitToMenuButton).space(18.0f).uniformX().fillX().row();
        // The debug toggle is added only when IsSuperUser is true at the moment the window is
        // built; changing that preference later neither adds nor removes the row.
        if (CNGame.getPrefs().getBoolean(PrefsKey.IsSuperUser)) {
            CheckBox debugCheckBox = createDebugViewCheckBox();
            window.add(debugCheckBox).space(18.0f).uniformX().fillX().row();
        }
    }

    private CNWindow createPauseWindow() {
        // The stored level id is shown plus one: a level with id 0 is titled with the bundle's
        // "level" text followed by 1.
        Label levelLabel = new Label(
                bundle.get("level")
                        + " "
                        + (gameScreenUI.getCNWorld().getLevel().getId() + 1), skin, "title");

        // The close button comes from the dialog stage and gets the game-screen close listener
        // together with the shared tap sound.
        Button close = CNGame.getDialogStage().createCloseButton();
        Sound tapSound = CNGame.getAssets().get(CNAssetManager.TAP_SOUND);
        close.addListener(new GSCloseButtonListener(tapSound, gameScreenUI));

        CNWindow window = new CNWindow(levelLabel, close);
        window.setBackground(skin.getDrawable("panel_pause"));
        // The width is 60% of the default window width. Subtracting half the window size from the
        // virtual screen's half extents centres the window.
        window.setSize(WINDOW_DEFAULT_WIDTH * 0.6f, WINDOW_DEFAULT_HEIGHT);
        window.setPosition(CNGame.getHalfVirtualScreenWidth() - window.getWidth() / 2f,
                CNGame.HALF_VIRTUAL_SCREEN_HEIGHT - window.getHeight() / 2f);
        // The window starts hidden; showing it relies on the reference that setPauseWindow stores
        // below.
        window.setVisible(false);
        window.align();

        gameScreenUI.addActor(window);
        gameScreenUI.setPauseWindow(window);
        return window;
    }

    private CheckBox createDebugViewCheckBox() {
        CheckBox checkBox = new CheckBox(bundle.get("debug_mode"), skin, "default");
        Scene2DUtils.setCheckboxImagePadRight(checkBox, checkBox.getImage().getHeight() / 6f, false);
        checkBox.setChecked(CNGame.getPrefs().getBoolean(PrefsKey.IsDebug));
        checkBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Reads the state from the checkbox that owns the listener and stores it. It then
                // applies debug outlines to both the game UI and the dialog stage so the two stay
                // in step.
                boolean isChecked = ((CheckBox) event.getListenerActor()).isChecked();
                CNGame.getPrefs().setBoolean(PrefsKey.IsDebug, isChecked);
                gameScreenUI.setDebugAll(isChecked);
                CNGame.getDialogStage().setDebugAll(isChecked);
            }
        });
        return checkBox;
    }

    private CheckBox createVibrationCheckBox() {
        CheckBox checkBox = new CheckBox(bundle.get("vibration"), skin, "default");
        Scene2DUtils.setCheckboxImagePadRight(checkBox, checkBox.getImage().getHeight() / 6f, false);
        checkBox.setChecked(CNGame.getPrefs().getBoolean(PrefsKey.IsVibrationOn));
        checkBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                boolean isChecked = ((CheckBox) event.getListenerActor()).isChecked();
                CNGame.getPrefs().setBoolean(PrefsKey.IsVibrationOn, isChecked);
                // Vibrates for 400 ms only when the toggle is switched on; switching it off
                // produces no vibration.
                if (isChecked) Gdx.input.vibrate(400);
            }
        });
        return checkBox;
    }

    private TextButton createExitToMenuButton() {
        TextButton exitToMenu = new TextButton(bundle.get("exit_to_menu"), skin, "red");

        exitToMenu.addListener(new AbstractInputListener(CNGame.getAssets().get(CNAssetManager.TAP_SOUND)) {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // allowAction from AbstractInputListener gates the action on the release
                // coordinates. Results are saved before the confirm dialog opens, so they are
                // stored whichever choice the player then makes.
                if (allowAction(x, y)) {
                    CNGame.getResultUpdater().save();
                    CNGame.getDialogStage().createConfirmExitDialog();
                }
            }
        });
        return exitToMenu;
    }

    private TextButton createRestartButton() {
        TextButton restart = new TextButton(bundle.get("restart"), skin, "default");
        restart.addListener(new AbstractInputListener(CNGame.getAssets().get(CNAssetManager.TAP_SOUND)) {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Same order as the exit button: save results first, then ask the player to
                // confirm the restart.
                if (allowAction(x, y)) {
                    CNGame.getResultUpdater().save();
                    CNGame.getDialogStage().createConfirmRestartDialog();
                }
            }
        });
        return restart;
    }
}
