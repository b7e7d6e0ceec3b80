/*
 * Checks that in level 3 of pack 0 the frame animation and the skeleton animation both move on
 * while the game screen renders, and that both parallax layer textures wrap with mirrored repeat.
 * LevelRun starts the level and renders frames. After each step the test draws the animation once
 * more into a mock batch, captures the region it drew, and samples the skeleton's root bone
 * height. Each step is a quarter second: 0.25 / (1/60) rounds to 15 frames.
 */
package net.pelmetra.captainnathan.cnworld;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ObjectSet;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.AnimationObject;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.SkeletonAnimationObject;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.ArgumentCaptor;
import org.mockito.Mockito;

/**
 * Level 3 of pack 0: the animation object and the skeleton animation object near the spawn, and
 * the parallax background from images/parallax/objects.
 */
public class DecorationTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void animationsAdvanceAsTheLevelIsDrawnOverTheParallax() {
        try (LevelRun run = new LevelRun(folder.getRoot(), 3)) {
            // all() scans the active, drawable, skeleton-drawable and inhabitant arrays in that
            // order, so first() is the earliest match found there.
            AnimationObject animation = run.all(AnimationObject.class).first();
            SkeletonAnimationObject skeleton = run.all(SkeletonAnimationObject.class).first();
            ObjectSet<TextureRegion> frames = new ObjectSet<>();
            ObjectSet<Float> heights = new ObjectSet<>();
            for (int i = 0; i < 4; i++) {
                run.play(0.25f);
                // the frame the renderer's clock has reached, drawn once more without moving it
                SpriteBatch batch = Mockito.mock(SpriteBatch.class);
                animation.draw(batch, 0);
                ArgumentCaptor<TextureRegion> frame = ArgumentCaptor.forClass(TextureRegion.class);
                Mockito.verify(batch).draw(frame.capture(), Mockito.anyFloat(), Mockito.anyFloat());
                frames.add(frame.getValue());
                heights.add(skeleton.getSkeleton().getRootBone().getWorldY());
            }
            // Of the four samples at 0.25, 0.5, 0.75 and 1 s, exactly two distinct regions must
            // appear; ObjectSet drops repeats, so one region (no animation) or three or more fail.
            Assert.assertEquals(2, frames.size);
            // The skeleton only has to have moved between at least two samples.
            Assert.assertTrue(heights.size > 1);

            for (int i = 1; i <= 2; i++) {
                // AssetManager.get throws if the layer was not loaded, so this also checks both
                // layers were loaded.
                Texture layer = CNGame.getAssets().get("images/parallax/objects/img_" + i + ".png", Texture.class);
                Assert.assertEquals(Texture.TextureWrap.MirroredRepeat, layer.getUWrap());
            }
        }
    }
}
