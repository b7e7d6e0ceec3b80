/*
 * Runs gameplay by rendering through an injected renderer and then advancing the world each frame.
 * The world, renderer, UI and input multiplexer arrive through setters rather than the
 * constructor. They must all be set before show, render or dispose run, since those methods use
 * them without null checks. Disposal also clears shared game-wide state: dialog-stage listeners,
 * the music queue, level assets and loaded XML roots.
 */
package net.pelmetra.captainnathan.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.CNWorld;
import net.pelmetra.captainnathan.cnworld.GameScreenRenderer;
import net.pelmetra.captainnathan.input.gamescreen.AbstractGameScreenInputController;
import net.pelmetra.captainnathan.ui.game.GameScreenUI;

/**
 * Game screen where gameplay happen
 */
public class GameScreen extends CNScreen {

    private AbstractGameScreenInputController inputController;
    private SpriteBatch batch;

    private InputMultiplexer inputMultiplexer;
    private GameScreenRenderer renderer;

    private GameScreenUI gameScreenUI;
    private CNWorld cnWorld;

    /**
     * Package-private constructor; the batch is supplied by the caller instead of being fetched
     * from CNGame.
     */
    GameScreen(SpriteBatch batch) {
        super(GAME_SCREEN_ID);
        this.batch = batch;
    }

    @Override
    public void dispose() {
        // The dialog stage is shared across screens, so listeners attached for gameplay are
        // removed here before other screens use it.
        CNGame.getDialogStage().clearListeners();
        CNGame.getMusicPlayer().pauseMusic();
        CNGame.getMusicPlayer().clearQueue();
        this.renderer.dispose();
        this.cnWorld.dispose();
        CNGame.getAssets().unloadLevelAssets();
        CNGame.getXml().clearLoadedRoots();
    }

    @Override
    public void hide() {
        Gdx.app.log("CN", "GameScreen hide()");
        // The renderer is told it lost UI focus on both hide and pause.
        this.renderer.lostUIFocus();
        CNGame.getMusicPlayer().pauseMusic();
    }

    @Override
    public void pause() {
        this.renderer.lostUIFocus();
        Gdx.app.log("CN", "GameScreen pause()");
    }

    @Override
    public void render(float delta) {
        // Drawing comes before the update, so each frame shows the world state from before this
        // frame's delta is applied.
        this.renderer.render(batch, delta);
        cnWorld.update(delta);
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void resume() {
        Gdx.app.log("CN", "GameScreen resume()");
    }

    @Override
    public void show() {
        // Dialog-stage state changes are forwarded to the game UI. The listener is re-attached
        // every time the screen is shown.
        CNGame.getDialogStage().setActiveStateListener(gameScreenUI::dialogStageStateListener);
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Background music comes from the current world's sounds, so cnWorld must already be set.
        CNGame.getMusicPlayer().setBackgroundMusic(cnWorld.getSounds().getBackgroundMusic());
    }

    public void setCNWorld(CNWorld cnWorld) {
        this.cnWorld = cnWorld;
    }

    public void setGameScreenUI(GameScreenUI gameScreenUI) {
        this.gameScreenUI = gameScreenUI;
    }

    public void setRenderer(GameScreenRenderer renderer) {
        this.renderer = renderer;
    }

    public void setInputMultiplexer(InputMultiplexer inputMultiplexer) {
        this.inputMultiplexer = inputMultiplexer;
    }

    public void setInputController(AbstractGameScreenInputController inputController) {
        this.inputController = inputController;
    }

    public GameScreenUI getGameScreenUI() {
        return gameScreenUI;
    }

    public CNWorld getCNWorld() {
        return cnWorld;
    }

    public AbstractGameScreenInputController getInputController() {
        return inputController;
    }
}
