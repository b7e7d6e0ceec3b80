/*
 * Shows a centered progress bar while a loading task is driven from render, then switches to the
 * next screen once the task reports completion. Each frame calls task.load() exactly once and
 * feeds its result to the bar as progress between 0 and 1. The stage and bar are created in
 * show(), so render and dispose depend on show having run first.
 */
package net.pelmetra.captainnathan.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.Viewport;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.loading.loadingtasks.LoadingTask;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;

/**
 * This screen is shown when some task must be completed first
 */
public class LoadingScreen extends CNScreen {

    /**
     * Static values are computed when the class loads, so CNGame must already know the virtual
     * width. For example, a virtual width of 1280 gives a bar width of 640 and an X of (1280 -
     * 640) / 2 = 320.
     */
    private static final float PROGRESS_BAR_WIDTH = CNGame.getHalfVirtualScreenWidth();
    private static final float PROGRESS_BAR_X = (CNGame.getVirtualScreenWidth() - PROGRESS_BAR_WIDTH) / 2f;

    private ProgressBar progressBar;
    private Stage stage;
    private SpriteBatch batch;

    private Viewport interfaceViewport;
    private Camera interfaceCamera;

    private LoadingTask task;
    private CNScreen nextScreen;
    private boolean isFinished;

    public LoadingScreen(LoadingTask task, CNScreen nextScreen) {
        super(LOADING_SCREEN_ID);
        this.task = task;
        this.nextScreen = nextScreen;
        isFinished = false;
        batch = CNGame.getBatch();
        interfaceViewport = CNGame.getInterfaceViewport();
        interfaceCamera = CNGame.getInterfaceCamera();
    }

    @Override
    public void dispose() {
        Gdx.app.log("CN", "LoadingScreen dispose()");
        stage.dispose();
    }

    @Override
    public void hide() {
        Gdx.app.log("CN", "LoadingScreen hide()");
    }

    @Override
    public void pause() {
        Gdx.app.log("CN", "LoadingScreen pause()");
    }

    @Override
    public void render(float delta) {
        // Clears to a fixed dark blue-grey each frame before the bar is drawn.
        Gdx.gl.glClearColor(0.17f, 0.24f, 0.31f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        interfaceViewport.apply();
        batch.setProjectionMatrix(interfaceCamera.combined);

        // Calling load() here is what advances the task, one step per frame. ProgressBar.setValue
        // clamps the result into the bar's 0 to 1 range.
        progressBar.setValue(task.load());
        stage.act(delta);
        stage.draw();

        // The screen switch is issued once; isFinished stops repeat calls on later frames.
        if (!isFinished && task.isFinished()) {
            CNGame.getScreenManager().setScreen(nextScreen, true);
            isFinished = true;
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void resume() {
        Gdx.app.log("CN", "LoadingScreen resume()");
    }

    @Override
    public void show() {
        stage = new Stage(interfaceViewport, batch);
        stage.setDebugAll(CNGame.getPrefs().getBoolean(PrefsKey.IsDebug));

        Skin skin = CNGame.getAssets().get("ui/skin.json");
        // The range is 0 to 1 with a step of 0.01, and the bar is horizontal.
        progressBar = new ProgressBar(0, 1, 0.01f, false, skin);
        progressBar.setWidth(PROGRESS_BAR_WIDTH);
        // Centered vertically using the height the skin style gives the bar.
        float progressBarY = (CNGame.VIRTUAL_SCREEN_HEIGHT - progressBar.getHeight()) / 2f;
        progressBar.setPosition(PROGRESS_BAR_X, progressBarY);
        stage.addActor(progressBar);

        // Only the dialog stage receives input; the loading stage itself gets no events.
        Gdx.input.setInputProcessor(CNGame.getDialogStage());
    }
}
