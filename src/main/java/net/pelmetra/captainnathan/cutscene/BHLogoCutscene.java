/*
 * Shows an atlas-based logo animation centred on the virtual screen over a dark background.
 * loadAssets queues the atlas, and start reads its regions once it is loaded. Each render then
 * advances the timers and, after an initial delay, draws the current frame.
 */
package net.pelmetra.captainnathan.cutscene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

import net.pelmetra.captainnathan.CNGame;

public class BHLogoCutscene implements Cutscene {
    /**
     * Seconds of plain background before the animation begins.
     */
    private static final float DELAY = 2.0f;
    /**
     * Total seconds from start until isOver reports true.
     */
    private static final float DURATION = 7.0f;

    private AssetDescriptor<TextureAtlas> assetDescriptor;
    private Animation<AtlasRegion> logoAnimation;

    private float elapsedTime;
    private float animationTimer;
    private float posX;
    private float posY;
    private boolean isStarted;

    public BHLogoCutscene() {
        assetDescriptor = new AssetDescriptor<>("images/logo/logo_bhw.atlas", TextureAtlas.class);
    }

    @Override
    public void start() {
        Gdx.app.log("CN", "BHWLogo cutscene start");
        isStarted = true;

        Array<AtlasRegion> regions = CNGame.getAssets().get(assetDescriptor).getRegions();
        // Each atlas region is shown for 0.1 seconds, in region order.
        logoAnimation = new Animation<>(0.1f, regions);

        posX = CNGame.getHalfVirtualScreenWidth();
        posY = CNGame.HALF_VIRTUAL_SCREEN_HEIGHT;

        elapsedTime = animationTimer = 0;
    }

    @Override
    public void setStage(Stage stage) { }

    @Override
    public void finish() {
        // This sets the time to exactly DURATION, while isOver needs a greater value, so the
        // cutscene reports over after the next render adds a positive delta.
        elapsedTime = DURATION;
    }

    @Override
    public void render(Batch batch, float delta) {
        Gdx.gl.glClearColor(0.1373f, 0.1725f, 0.1961f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Blends as for premultiplied-alpha textures, and this setting stays on the batch after
        // render returns.
        batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
        elapsedTime += delta;

        if (elapsedTime > DELAY) {
            animationTimer += delta;
            // The lookup does not loop, so the last frame stays on screen once reached. With 20
            // regions, for example, the animation runs 2 seconds and settles at 4 seconds of
            // elapsed time.
            AtlasRegion keyFrame = logoAnimation.getKeyFrame(animationTimer, false);
            // Subtracting half the region size centres the frame on the screen midpoint.
            batch.draw(keyFrame, posX - keyFrame.getRegionWidth() / 2f, posY - keyFrame.getRegionHeight() / 2f);
        }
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
