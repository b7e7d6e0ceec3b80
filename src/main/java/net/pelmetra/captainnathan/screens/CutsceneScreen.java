/*
 * Plays a cutscene on the shared interface viewport and batch, then hands control to a following
 * screen once the cutscene reports it is over. The optional setup calls, createStage and then
 * createSkipLabel, must come before show() starts the cutscene. They add a scene2d stage that is
 * drawn over the cutscene and receives input after the dialog stage. render() detects the end only
 * once. At that point it switches screens through the screen manager and then runs any task queued
 * with setTask.
 */
package net.pelmetra.captainnathan.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cutscene.Cutscene;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;
import net.pelmetra.captainnathan.utils.CNException;
import net.pelmetra.captainnathan.utils.Task;

/**
 * Screen which lets on {@link Cutscene} perform
 */
public class CutsceneScreen extends CNScreen {

    private Cutscene cutscene;
    private Stage stage;
    private Task task;

    private Viewport interfaceViewport;
    private Camera interfaceCamera;
    private SpriteBatch batch;

    private CNScreen nextScreen;

    /**
     * Guards the hand-off so the screen switch and the queued task happen once, even if render
     * keeps being called after the cutscene is over.
     */
    private boolean isFinished;
    /**
     * Set only by setTask and cleared right after the task executes, so a queued task runs at most
     * once.
     */
    private boolean isTaskWaiting;

    public CutsceneScreen(Cutscene cutscene, CNScreen nextScreen) {
        super(CUTSCENE_SCREEN_ID);
        this.cutscene = cutscene;
        this.nextScreen = nextScreen;
        isFinished = false;
        isTaskWaiting = false;
        batch = CNGame.getBatch();
        interfaceViewport = CNGame.getInterfaceViewport();
        interfaceCamera = CNGame.getInterfaceCamera();
    }

    @Override
    public void dispose() {
        Gdx.app.log("CN", "CutsceneScreen dispose()");
        // The stage exists only if createStage was called before the screen was shown.
        if (this.stage != null) {
            this.stage.dispose();
        }
        // The cutscene is disposed together with this screen, so it must not be reused after the
        // screen is gone.
        this.cutscene.dispose();
    }

    @Override
    public void hide() {
        Gdx.app.log("CN", "CutsceneScreen hide()");
    }

    @Override
    public void pause() {
        Gdx.app.log("CN", "CutsceneScreen pause()");
    }

    @Override
    public void render(float delta) {
        interfaceViewport.apply();
        batch.setProjectionMatrix(interfaceCamera.combined);
        //render cutscene
        batch.begin();
        cutscene.render(batch, delta);
        batch.end();
        //render stage if exists
        if (stage != null) {
            // The stage shares the batch with the cutscene, so standard alpha blending is set
            // before the stage draws; the pulsing skip label relies on alpha.
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            stage.act(delta);
            stage.draw();
        }
        // The switch to nextScreen happens before the task executes, so the task runs with the
        // next screen already set.
        if (!isFinished && cutscene.isOver()) {
            Gdx.app.log("CN", "Cutscene is over");
            CNGame.getScreenManager().setScreen(nextScreen, true);
            if (isTaskWaiting) {
                Gdx.app.log("CN", "Execute cutscene screen task");
                task.execute();
                isTaskWaiting = false;
            }
            isFinished = true;
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void resume() {
        Gdx.app.log("CN", "CutsceneScreen resume()");
    }

    @Override
    public void show() {
        // Starting the cutscene here makes createStage and createSkipLabel throw afterwards,
        // because both reject a started cutscene.
        cutscene.start();
        InputProcessor inputProcessor;
        // The dialog stage is listed first in the multiplexer, so it sees each input event before
        // the cutscene stage does.
        if (stage != null) {
            inputProcessor = new InputMultiplexer(CNGame.getDialogStage(), stage);
        } else {
            inputProcessor = CNGame.getDialogStage();
        }
        Gdx.input.setInputProcessor(inputProcessor);
    }

    /**
     * Must be called before show(). It builds the stage on the shared viewport and batch and hands
     * it to the cutscene through setStage.
     */
    public void createStage() {
        if (cutscene.isStarted()) {
            throw new CNException("Cutscene is started!");
        }
        this.stage = new Stage(interfaceViewport, batch);
        stage.setDebugAll(CNGame.getPrefs().getBoolean(PrefsKey.IsDebug));
        cutscene.setStage(stage);
    }

    /**
     * Requires createStage to have been called and the cutscene not yet started; it throws
     * otherwise.
     */
    public void createSkipLabel() {
        if (cutscene.isStarted()) {
            throw new CNException("Cutscene is started!");
        }
        if (stage == null) {
            throw new CNException("Stage is not created!");
        }
        Skin skin = CNGame.getAssets().get("ui/skin.json");
        Label skipLabel = new Label(CNGame.getAssets().get(CNAssetManager.CN_BUNDLE).get("tap"), skin, "main_font");
        skipLabel.setScale(1.5f);
        skipLabel.setFontScale(1.5f);
        skipLabel.setOrigin(Align.center);
        skipLabel.setAlignment(Align.center);
        // Centers the label horizontally and places it 27 units above the bottom edge.
        skipLabel.setPosition(CNGame.getHalfVirtualScreenWidth() - skipLabel.getWidth() / 2f, 27f);
        // Fades alpha to 0 over 1 second, then back to 1 over 1 second, repeating as a 2-second
        // pulse.
        skipLabel.addAction(Actions.forever(Actions.sequence(Actions.alpha(0f, 1f, Interpolation.smooth), Actions.alpha(1f, 1f, Interpolation.smooth))));
        stage.addActor(skipLabel);

        // A touch released anywhere on the stage finishes a running cutscene; render then performs
        // the usual hand-off once the cutscene reports isOver.
        stage.addListener(new AbstractInputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.log("CN", "Cutscene skipped");
                if (!cutscene.isOver()) {
                    cutscene.finish();
                }
            }
        });
    }

    /**
     * A second call replaces the earlier task, and only the last one set is executed.
     */
    public void setTask(Task task) {
        this.task = task;
        this.isTaskWaiting = true;
    }
}
