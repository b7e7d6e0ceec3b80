/*
 * Shows one centred, scaled text label on a plain background, with optional background music. The
 * label goes onto the stage passed in through setStage, which must happen before start. render
 * only clears the screen, so the label appears only when that stage is drawn elsewhere. The
 * cutscene ends only when finish is called.
 */
package net.pelmetra.captainnathan.cutscene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

import net.pelmetra.captainnathan.CNGame;

public class TextCutscene implements Cutscene {

    private boolean isOver;
    private boolean isStarted;
    private Stage stage;
    private String text;
    private String musicFileName;

    public TextCutscene(String text) {
        // Without a music file, loading, starting and disposing all skip music handling.
        this(text, null);
    }

    public TextCutscene(String text, String musicFileName) {
        this.text = text;
        this.musicFileName = musicFileName;
        isOver = false;
        isStarted = false;
    }

    @Override
    public void start() {
        Gdx.app.log("CN", "TextCutscene start()");
        isStarted = true;

        // The skin must already be loaded, because this class never queues it.
        Skin skin = CNGame.getAssets().get("ui/skin.json");
        Label label = new Label(text, skin, "default");
        // Both the actor scale and the font scale are set to 1.35, and the label's width and
        // height read below are what the centring uses.
        label.setScale(1.35f);
        label.setFontScale(1.35f);
        label.setAlignment(Align.center);
        label.setOrigin(Align.center);
        label.setPosition(
                CNGame.getHalfVirtualScreenWidth() - label.getWidth() / 2,
                CNGame.HALF_VIRTUAL_SCREEN_HEIGHT - label.getHeight() / 2);
        label.setAlignment(Align.center);

        stage.addActor(label);

        if (musicFileName != null) {
            // The music must already be loaded through loadAssets before start runs.
            Music music = CNGame.getAssets().get(musicFileName);
            CNGame.getMusicPlayer().setBackgroundMusic(music);
        }
    }

    @Override
    public void render(Batch batch, float delta) {
        Gdx.gl.glClearColor(0.17f, 0.24f, 0.31f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void finish() {
        CNGame.getMusicPlayer().pauseMusic();
        isOver = true;
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public boolean isOver() {
        return isOver;
    }

    @Override
    public void loadAssets() {
        if (musicFileName != null) {
            CNGame.getAssets().load(musicFileName, Music.class);
        }
    }

    @Override
    public void setStage(Stage stage) {
        this.stage = stage;
    }

    @Override
    public void dispose() {
        if (musicFileName != null) {
            CNGame.getAssets().unload(musicFileName);
        }
    }
}
