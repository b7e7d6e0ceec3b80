/*
 * Draws a stack of textures as a horizontally scrolling backdrop, with every layer at one shared
 * scale but with its own scroll offset. The constructor fetches textures that are already loaded,
 * picks a scale from the first texture and the screen size, and sizes each layer with that scale.
 * Each draw call first updates the scroll value, either from an attached camera or by adding a
 * fixed speed. It then draws every layer at the fixed point 0,0, using a source offset that grows
 * with the layer index.
 */
package net.pelmetra.captainnathan.cnworld.parallax;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import net.pelmetra.captainnathan.CNGame;

public class ParallaxBackground extends Actor {

    /**
     * Extra scroll factor per layer index, added on top of the base half-speed scroll.
     */
    private static final float LAYER_SPEED_DIFFERENCE = 1.2f;
    private OrthographicCamera camera;
    private float scroll;
    private float speed;
    private Array<Texture> layers = new Array<>();
    private float[] textureHeight;
    private float width;
    private boolean isUsingCamera;

    // Tiling parameters
    private float x;
    private float y;
    private float scaleX;
    private float scaleY;
    private int originX;
    private int originY;
    private int rotation;
    private int srcY;
    private boolean flipX;
    private boolean flipY;

    public ParallaxBackground(Array<String> textureFileNames, boolean isUsingCamera) {
        for (int i = 0; i < textureFileNames.size; i++) {
            // The textures must already be loaded by the shared asset manager, and at least one
            // file name is needed because the first texture sets the scale.
            layers.add((Texture) CNGame.getAssets().get(textureFileNames.get(i)));
        }

        textureHeight = new float[layers.size];

        // Setting proportional scale
        Texture bottomLayer = layers.get(0);
        float screenAspectRatio = (float) CNGame.getScreenHeight() / (float) CNGame.getScreenWidth();
        float textureAspectRatio = (float) bottomLayer.getHeight() / (float) bottomLayer.getWidth();
        // Fits the first texture to the screen. With a 1920x1080 screen (ratio 0.5625) and a
        // 1024x512 texture (ratio 0.5), the height branch gives 1080/512, about 2.11, so width
        // becomes about 2160.
        float scaleRatio = screenAspectRatio < textureAspectRatio
            ? (float) CNGame.getScreenWidth() / (float) bottomLayer.getWidth()
            : (float) CNGame.getScreenHeight() / (float) bottomLayer.getHeight();
        width = scaleRatio * bottomLayer.getWidth();

        for (int i = 0; i < layers.size; i++) {
            Texture texture = layers.get(i);
            // Mirrored repeat lets the source offset run past the texture edges, so the layer
            // keeps tiling instead of ending.
            texture.setWrap(Texture.TextureWrap.MirroredRepeat, Texture.TextureWrap.MirroredRepeat);
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            textureHeight[i] = scaleRatio * texture.getHeight();
        }
        scroll = 0;
        speed = 0;

        // For tiling
        srcY = 0;
        rotation = 0;
        originY = originX = 0;
        x = y = 0;
        scaleY = scaleX = 1.0f;
        flipX = flipY = false;
        this.isUsingCamera = isUsingCamera;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setMovementControlCamera(OrthographicCamera camera) {
        this.camera = camera;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isUsingCamera) {
            // With the camera at x 400, scroll becomes 20. In this mode setMovementControlCamera
            // has to be called before the first draw.
            scroll = camera.position.x / 20;
        } else {
            // Speed is added once per draw call and is not scaled by frame time.
            scroll += speed;
        }

        // For scroll 10 the source x is 5 for layer 0, 17 for layer 1 and 29 for layer 2, so
        // higher indices slide faster across the screen.
        for (int i = 0; i < layers.size; i++) {
            Texture texture = layers.get(i);

            // Draw method for infinite map
            batch.draw(texture, x, y, originX, originY, width, textureHeight[i], scaleX, scaleY, rotation,
                    (int) (scroll / 2f + i * LAYER_SPEED_DIFFERENCE * scroll), srcY, texture.getWidth(),
                    texture.getHeight(), flipX, flipY);
        }
    }
}
