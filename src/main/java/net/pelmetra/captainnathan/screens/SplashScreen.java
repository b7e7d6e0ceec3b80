package net.pelmetra.captainnathan.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.LinkedList;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cutscene.Cutscene;
import net.pelmetra.captainnathan.loading.loadingtasks.newloading.IRunningTask;

/**
 * First running screen when the user launches the app
 *
 * Shows the branding cutscene and runs the initialization tasks one after another,
 * then switches to the next screen.
 */
public class SplashScreen extends CNScreen {

    private final SpriteBatch batch;
    private final Viewport viewport;
    private final Camera camera;
    private final InputProcessor inputProcessor;
    private final Cutscene cutscene;
    private final CNScreen nextScreen;
    private final LinkedList<IRunningTask> tasks;

    private boolean isFinished;

    /**
     * The tasks list is consumed in place: tasks are removed from it as they finish.
     */
    SplashScreen(SpriteBatch batch,
                 Viewport viewport,
                 Camera camera,
                 InputProcessor inputProcessor,
                 Cutscene cutscene,
                 CNScreen nextScreen,
                 LinkedList<IRunningTask> tasks) {
        super(SPLASH_SCREEN);
        this.batch = batch;
        this.viewport = viewport;
        this.camera = camera;
        this.inputProcessor = inputProcessor;
        this.cutscene = cutscene;
        this.nextScreen = nextScreen;
        this.tasks = tasks;

        isFinished = false;
    }

    @Override
    public void show() {
        cutscene.start();
        // This screen's input processor is installed on show, after setScreen has cleared any
        // previous one.
        Gdx.input.setInputProcessor(inputProcessor);
    }

    @Override
    public void render(float deltaTime) {

        Gdx.gl.glClearColor(0.17f, 0.24f, 0.31f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Apply the viewport
        viewport.apply();

        // Sets the batch projection matrices to the camera matrices
        batch.setProjectionMatrix(camera.combined);

        batch.begin();
        cutscene.render(batch, deltaTime);
        batch.end();

        // Do not run the tasks after the switch has been made
        if (isFinished)
            return;

        updateTasks();
    }

    /**
     * Each frame does exactly one step. It either removes a finished head task or updates it. A
     * task that finishes after one update therefore takes two frames. For example, 4 such tasks
     * take 8 frames, and the switch happens on frame 9. An empty list switches on the first frame.
     */
    private void updateTasks() {
        // If all tasks are done, activate the next screen
        if (tasks.isEmpty()) {
            // This disposes the splash screen, and with it the cutscene, from inside its own
            // render call. isFinished keeps the switch from being requested twice.
            CNGame.getScreenManager().setScreen(nextScreen, true);
            isFinished = true;
            return;
        }

        IRunningTask currentTask = tasks.getFirst();

        if (currentTask.isFinished()) {
            tasks.removeFirst();
        } else {
            currentTask.update();
        }
    }

    @Override
    public void resize(int width, int height) { Gdx.app.log("CN", "SplashScreen resize()"); }

    @Override
    public void pause() { Gdx.app.log("CN", "SplashScreen pause()"); }

    @Override
    public void resume() { Gdx.app.log("CN", "SplashScreen resume()"); }

    @Override
    public void hide() { Gdx.app.log("CN", "SplashScreen hide()"); }

    @Override
    public void dispose() {
        Gdx.app.log("CN", "SplashScreen dispose()");
        // Only the cutscene is disposed. The batch, viewport, camera and next screen are passed in
        // and stay alive.
        cutscene.dispose();
    }
}
