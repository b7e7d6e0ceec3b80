/*
 * Draws one frame of the game screen in three passes, each under its own viewport: a parallax
 * background stage, then the world, then the interface. The world pass runs in a single batch span
 * in this order: tile layers behind, skeleton objects, drawables, monologues, bullets,
 * inhabitants, the player, then the tile layers in front. The constructor takes the renderers,
 * viewports and cameras. The world, the UI and the optional parallax stage come through setters
 * and must be set before render or dispose runs. The debug preference is read every frame; when it
 * is on, a Box2D outline overlay and a block of player-state text are added, and both need the
 * objects supplied by initializeForSuperUser.
 */
package net.pelmetra.captainnathan.cnworld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.text.DecimalFormat;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.Inhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Drawable;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.SkeletonDrawable;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.ui.game.GameScreenUI;

public class GameScreenRenderer implements Disposable {
    /**
     * Y position, in interface camera units, at which the debug player-status text is drawn.
     */
    private static final float TEST_TEXT_Y_POS = 810f;

    /**
     * Static, so it is shared by every instance; when false, render skips both the debug text and
     * the whole game UI, including its act step.
     */
    public static boolean renderInterface = true;

    private CNWorld cnWorld;

    private Viewport parallaxViewport;
    private Viewport worldViewport;
    private Viewport interfaceViewport;

    private CNWorldCamera worldCamera;
    private Camera interfaceCamera;

    private Stage parallaxStage;

    private TileLayersRenderer layersRenderer;
    private SkeletonRenderer skeletonRenderer;
    // Used only in super user's mode
    private Box2DDebugRenderer debugRenderer;
    private BitmapFont font;
    private StringBuilder playerStatus;
    private DecimalFormat format;
    private GameScreenUI gameScreenUI;

    /**
     * Records whether setParallaxStage was called, so render and dispose touch the stage only when
     * one exists.
     */
    private boolean isParallaxStageDefined;

    public GameScreenRenderer(TileLayersRenderer layersRenderer, Viewport parallaxViewport, Viewport worldViewport,
                              Viewport interfaceViewport, CNWorldCamera worldCamera, OrthographicCamera interfaceCamera,
                              SkeletonRenderer skeletonRenderer) {
        this.layersRenderer = layersRenderer;
        this.parallaxViewport = parallaxViewport;
        this.worldViewport = worldViewport;
        this.interfaceViewport = interfaceViewport;
        this.worldCamera = worldCamera;
        this.interfaceCamera = interfaceCamera;
        this.skeletonRenderer = skeletonRenderer;

        isParallaxStageDefined = false;
    }

    /**
     * Must be called before render whenever the debug preference is on, because the debug branches
     * of render use debugRenderer, font, playerStatus and format directly.
     */
    public void initializeForSuperUser(Box2DDebugRenderer debugRenderer, BitmapFont font) {
        this.debugRenderer = debugRenderer;
        this.font = font;
        playerStatus = new StringBuilder();
        // Shows two decimals with at least one integer digit, so a velocity of 3.14159 prints as
        // "3.14" and 0.5 prints as "0.50".
        format = new DecimalFormat("#0.00");
    }

    public void setCNWorld(CNWorld cnWorld) {
        this.cnWorld = cnWorld;
    }

    public void setGameScreenUI(GameScreenUI gameScreenUI) {
        this.gameScreenUI = gameScreenUI;
    }

    public void setParallaxStage(Stage parallaxStage) {
        this.parallaxStage = parallaxStage;

        isParallaxStageDefined = true;
    }

    private void updatePlayerStatus() {
        // The builder is reused, so it is cleared first; otherwise each frame's text would be
        // appended to the previous one.
        playerStatus.setLength(0);

        // Every entry starts with a newline, so the first line of the text is blank and the values
        // begin one line below TEST_TEXT_Y_POS.
        playerStatus.append("\nStateMain: ").append(cnWorld.getPlayer().getStateController().getState());
        playerStatus.append("\nStateHealth: ").append(cnWorld.getPlayer().getHPController().getState());

        playerStatus.append("\nxVel: ").append(format.format(cnWorld.getPlayer().getBody().getLinearVelocity().x));
        playerStatus.append("\nyVel: ").append(format.format(cnWorld.getPlayer().getBody().getLinearVelocity().y));

        playerStatus.append("\nisCanTeleport: ").append(cnWorld.getPlayer().isCanTeleport());
        playerStatus.append("\nisCollideWithLadder: ").append(cnWorld.getPlayer().isCollideWithLadder());

        playerStatus.append("\nisGrounded: ").append(cnWorld.getPlayer().isGrounded());

        playerStatus.append("\nEffect timer: ").append(cnWorld.getPlayer().getAbilityController().getActivePlayerAbility().getTimer());
    }

    public void render(SpriteBatch batch, float delta) {
        // A paused world passes a zero delta, so parallax actors and skeletons are still drawn but
        // stop advancing; the UI below keeps acting on real frame time.
        if (cnWorld.isPaused()) {
            delta = 0;
        }

        Gdx.gl.glClearColor(0.3f, 0.3f, 0.6f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Parallax background
        parallaxViewport.apply();

        // Switches the batch to premultiplied-alpha blending (source factor one) for the
        // background and world passes; standard alpha blending is restored once the world batch
        // ends.
        batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // Recomputes the camera's combined matrix, which the tile renderer and the batch
        // projection read further down.
        worldCamera.update();

        if (isParallaxStageDefined) {
            // TODO it draws background if not in camera's view zone.
            // Change to render if background is in the view zone.
            parallaxStage.act(delta);
            parallaxStage.draw();
        }

        // World
        worldViewport.apply();

        // Points the tile renderer at the current camera view so it can limit drawing to the tiles
        // that are visible.
        layersRenderer.updateCamera(worldCamera);
        batch.setProjectionMatrix(worldCamera.combined);

        // A single begin/end span covers all world drawing; later calls draw on top, so the order
        // of the calls inside sets the layering.
        batch.begin();

        layersRenderer.drawLayersBehindPlayer();

        //region World Render
        renderSkeletonDrawableObjects(batch, delta);

        renderDrawableObjects(batch, delta);

        cnWorld.getMonologueHandler().draw(batch);

        cnWorld.getBulletHandler().draw(batch);

        renderInhabitants(batch, delta);

        // The player is drawn separately from the inhabitants.
        if (cnWorld.getPlayer().isDrawingAllowed()) {
            // Drawn after the inhabitants and before the front tile layers, so the player overlaps
            // other characters but is covered by foreground tiles. The player's skeleton is only
            // drawn here, not updated.
            skeletonRenderer.draw(batch, cnWorld.getPlayer().getSkeleton());
        }
        //endregion

        layersRenderer.drawLayersBeforePlayer();

        batch.end();

        // Restores standard alpha blending for the debug overlay and the interface pass.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        if (CNGame.getPrefs().getBoolean(PrefsKey.IsDebug)) {
            // Box2D works in world units, so a copy of the batch projection is scaled by PTM to
            // map bodies onto the drawn scene; cpy leaves the batch's own matrix unchanged.
            Matrix4 debugMatrix = batch.getProjectionMatrix().cpy().scale(CNGame.PTM, CNGame.PTM, 0);
            debugRenderer.render(cnWorld.getBox2DWorld(), debugMatrix);
        }

        // Interface
        interfaceViewport.apply();
        batch.setProjectionMatrix(interfaceCamera.combined);

        if (renderInterface) {
            if (CNGame.getPrefs().getBoolean(PrefsKey.IsDebug)) {
                batch.begin();
                updatePlayerStatus();
                font.draw(batch, playerStatus.toString(), 0, TEST_TEXT_Y_POS);
                batch.end();
            }

            gameScreenUI.draw();

            // Acts on the Gdx frame delta rather than the possibly zeroed delta, so the UI keeps
            // responding while the world is paused; act runs after draw, so its changes appear on
            // the next frame.
            gameScreenUI.act(Gdx.graphics.getDeltaTime());
        }
    }

    private void renderDrawableObjects(SpriteBatch batch, float delta) {
        cnWorld.getDrawableObjects().begin();

        for (Drawable drawable : cnWorld.getDrawableObjects()) {
            // The render zone is refreshed before the visibility test so the culling uses the
            // object's current position.
            drawable.updateRenderZone();

            if (worldCamera.isRectangleInViewZone(drawable.getRenderZone())) {
                drawable.draw(batch, delta);
            }
        }

        cnWorld.getDrawableObjects().end();
    }

    private void renderInhabitants(SpriteBatch batch, float delta) {
        DelayedRemovalArray<Inhabitant> inhabitants = cnWorld.getInhabitants();
        // begin and end bracket the loop so that removals requested while iterating are held back
        // until end, leaving the iteration intact.
        inhabitants.begin();

        for (Inhabitant inhabitant : inhabitants) {
            inhabitant.updateRenderZone();

            if (worldCamera.isRectangleInViewZone(inhabitant.getRenderZone())) {
                // Visible inhabitants animate with mixing enabled and are drawn. Off-screen ones
                // flagged for a forced update advance their skeleton with mixing disabled and are
                // not drawn. All others are neither updated nor drawn.
                inhabitant.enableMixing();
                inhabitant.updateSkeleton(delta);

                skeletonRenderer.draw(batch, inhabitant.getSkeleton());
            } else if (inhabitant.isForceSkeletonUpdate()) {
                // Update the skeleton so it's up to date even if not in camera's view.
                inhabitant.disableMixing();
                inhabitant.updateSkeleton(delta);
            }
        }

        inhabitants.end();
    }

    private void renderSkeletonDrawableObjects(SpriteBatch batch, float delta) {
        // Uses the same culling and forced-update rule as renderInhabitants, but iterates without
        // begin/end.
        for (SkeletonDrawable skeletonDrawable : cnWorld.getSkeletonDrawableObjects()) {
            skeletonDrawable.updateRenderZone();

            if (worldCamera.isRectangleInViewZone(skeletonDrawable.getRenderZone())) {
                skeletonDrawable.enableMixing();
                skeletonDrawable.updateSkeleton(delta);

                skeletonRenderer.draw(batch, skeletonDrawable.getSkeleton());
            } else if (skeletonDrawable.isForceSkeletonUpdate()) {
                skeletonDrawable.disableMixing();
                skeletonDrawable.updateSkeleton(delta);
            }
        }
    }

    public void lostUIFocus() {
        // Drops any touch focus held by UI widgets.
        gameScreenUI.cancelTouchFocus();
    }

    @Override
    public void dispose() {
        // The parallax stage is disposed only if one was set, and the debug renderer only if
        // initializeForSuperUser supplied it; the font and the skeleton renderer are not disposed
        // here.
        if (isParallaxStageDefined) parallaxStage.dispose();
        gameScreenUI.dispose();
        layersRenderer.dispose();
        if (debugRenderer != null) debugRenderer.dispose();
    }
}
