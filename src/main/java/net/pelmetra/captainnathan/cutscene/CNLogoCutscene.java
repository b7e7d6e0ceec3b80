/*
 * Shows one splash texture, sized to the virtual screen and centred, on a black background for
 * four seconds. loadAssets queues the texture and start builds the sprite from the loaded texture.
 * render clears the screen and draws the sprite, and isOver turns true once the summed frame times
 * pass DURATION.
 */
package net.pelmetra.captainnathan.cutscene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.utils.Scene2DUtils;

public class CNLogoCutscene implements Cutscene {

    private static final float DURATION = 4.0f;

    private AssetDescriptor<Texture> assetDescriptor;
    private Sprite logo;

    private float elapsedTime;
    private boolean isStarted;

    public  CNLogoCutscene() {
        assetDescriptor = new AssetDescriptor<>("images/logo/splash_screen.png", Texture.class);
    }

    @Override
    public void start() {
        Gdx.app.log("CN", "CNLogo cutscene start");
        isStarted = true;

        Texture logoTexture = CNGame.getAssets().get(assetDescriptor);
        // Linear filtering smooths the texture when it is scaled to screen size.
        logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        logo = new Sprite(logoTexture);
        // Sizing comes before positioning because the centring below reads the sprite's resulting
        // width and height.
        Scene2DUtils.setBackgroundSize(logo, CNGame.getVirtualScreenWidth(), CNGame.VIRTUAL_SCREEN_HEIGHT);
        logo.setPosition(
            CNGame.getHalfVirtualScreenWidth() - (logo.getWidth() / 2),
            CNGame.HALF_VIRTUAL_SCREEN_HEIGHT - (logo.getHeight() / 2));

        elapsedTime = 0;
    }

    @Override
    public void setStage(Stage stage) { }

    @Override
    public void finish() {
        // isOver needs more than DURATION, so ending takes one more render with a positive delta.
        elapsedTime = DURATION;
    }

    @Override
    public void render(Batch batch, float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        elapsedTime += delta;
        // Standard alpha blending, which stays set on the batch after this call.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.draw(logo, logo.getX(), logo.getY(), logo.getWidth(), logo.getHeight());
    }

    @Override
    public boolean isStarted()  {
        return isStarted;
    }

    @Override
    public boolean isOver() {
        return elapsedTime > DURATION;
    }

    @Override
    public void loadAssets() {
        CNGame.getAssets().load(assetDescriptor);
    }

    @Override
    public void dispose() {
        CNGame.getAssets().unload(assetDescriptor);
    }
}
