/*
 * Splits a tiled map's layers into two ordered groups, drawn before and after the world's
 * characters, using one shared orthogonal map renderer. updateCamera must run before either draw
 * method so the renderer culls against the current view, and layers draw in the order they were
 * added.
 */
package net.pelmetra.captainnathan.cnworld;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public class TileLayersRenderer implements Disposable {
    private Array<TiledMapTileLayer> layerBehindPlayer = new Array<>();
    private Array<TiledMapTileLayer> layersBeforePlayer = new Array<>();

    private OrthogonalTiledMapRenderer renderer;

    public TileLayersRenderer(OrthogonalTiledMapRenderer renderer) {
        this.renderer = renderer;
    }


    public void addLayerBehindPlayer(TiledMapTileLayer layer) {
        layerBehindPlayer.add(layer);
    }

    public void addLayerBeforePlayer(TiledMapTileLayer layer) {
        layersBeforePlayer.add(layer);
    }

    public void updateCamera(OrthographicCamera camera) {
        renderer.setView(camera);
    }

    public void drawLayersBehindPlayer() {
        for (TiledMapTileLayer layer : layerBehindPlayer) {
            // renderTileLayer does not begin a batch by itself; GameScreenRenderer calls these
            // draw methods inside its own batch.begin and end.
            renderer.renderTileLayer(layer);
        }
    }

    public void drawLayersBeforePlayer() {
        for (TiledMapTileLayer layer : layersBeforePlayer) {
            renderer.renderTileLayer(layer);
        }
    }


    @Override
    public void dispose() {
        // Only the map renderer is disposed; the layer lists hold references and release nothing
        // themselves.
        renderer.dispose();
    }
}
