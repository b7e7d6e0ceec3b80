/*
 * Plays a looping Spine skeleton animation centred on the virtual screen while background music
 * plays. loadAssets queues the skeleton data, with the atlas path and scale passed as loader
 * parameters, and also queues the music. start builds the skeleton and animation state from the
 * loaded data and hands the music to the shared player. render steps and draws the animation each
 * frame. The cutscene never ends on its own: the animation loops, and isOver turns true only after
 * finish.
 */
package net.pelmetra.captainnathan.cutscene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.utils.SkeletonDataLoaderParameter;

public class SkeletonAnimationCutscene implements Cutscene {

    private String skeletonFileName;
    private String atlasFileName;
    private String musicFileName;
    private SkeletonRenderer skeletonRenderer;
    private Skeleton skeleton;
    private AnimationState animationState;
    /**
     * Scale handed to the skeleton loader; it changes the result only if set before loadAssets.
     */
    private float scale = 1.0f;
    private boolean isStarted = false;
    private boolean isOver = false;

    public SkeletonAnimationCutscene(String skeletonFileName, String atlasFileName, String musicFileName,
            SkeletonRenderer skeletonRenderer) {
        this.skeletonFileName = skeletonFileName;
        this.atlasFileName = atlasFileName;
        this.musicFileName = musicFileName;
        this.skeletonRenderer = skeletonRenderer;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void start() {
        // Setup animation
        SkeletonData skeletonData = CNGame.getAssets().get(skeletonFileName, SkeletonData.class);
        AnimationStateData asd = new AnimationStateData(skeletonData);

        animationState = new AnimationState(asd);
        skeleton = new Skeleton(skeletonData);
        skeleton.setPosition(CNGame.getVirtualScreenWidth() / 2f, CNGame.HALF_VIRTUAL_SCREEN_HEIGHT);
        // Track 0 plays the animation named "animation" in a loop, so the skeleton data must
        // contain an animation with that name.
        animationState.setAnimation(0, "animation", true);

        Music music = CNGame.getAssets().get(musicFileName, Music.class);
        CNGame.getMusicPlayer().setBackgroundMusic(music);
        isStarted = true;
    }

    @Override
    public void finish() {
        // Pauses whatever the shared music player is playing, then marks the cutscene over.
        CNGame.getMusicPlayer().pauseMusic();
        isOver = true;
    }

    @Override
    public void render(Batch batch, float delta) {
        // clear screen
        Gdx.gl.glClearColor(0.18f, 0.07f, 0.13f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The pose is applied and transformed before the state advances by delta, so each frame
        // shows the state as of the previous update.
        animationState.apply(skeleton);
        skeleton.updateWorldTransform();
        animationState.update(delta);

        skeletonRenderer.draw(batch, skeleton);

        // Sets standard alpha blending after the skeleton draw, so it governs what the batch draws
        // next.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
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
        SkeletonDataLoaderParameter dataLoaderRameter = new SkeletonDataLoaderParameter(atlasFileName, scale);
        CNGame.getAssets().load(
            new AssetDescriptor<>(skeletonFileName, SkeletonData.class, dataLoaderRameter));
        CNGame.getAssets().load(musicFileName, Music.class);
    }

    @Override
    public void setStage(Stage stage) { }

    @Override
    public void dispose() {
        // Releases the two entries queued in loadAssets, by file name.
        CNGame.getAssets().unload(skeletonFileName);
        CNGame.getAssets().unload(musicFileName);
    }
}
