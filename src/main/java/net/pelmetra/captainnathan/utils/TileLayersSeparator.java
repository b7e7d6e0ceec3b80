/*
 * Sorts a Tiled map's tile layers into those drawn in front of the player and those drawn behind.
 * It adds them to a TileLayersRenderer that wraps the given map renderer. Only the children of the
 * group layer named "tiles" are used, and each layer's is_above_player property decides its side.
 */
package net.pelmetra.captainnathan.utils;

import com.badlogic.gdx.maps.MapGroupLayer;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;

import net.pelmetra.captainnathan.cnworld.TileLayersRenderer;

public class TileLayersSeparator {
    private static final String TILE_GROUP_LAYER_NAME = "tiles";
    private static final String TILE_LAYER_PROPERTY_IS_ABOVE_PLAYER = "is_above_player";

    public TileLayersSeparator() {
    }

    /**
     * Separates tile layers to layers that should be found above and below player.
     *
     * @param tiledMap map to separate
     * @param renderer renderer that renders map
     */
    public TileLayersRenderer createLayersRenderer(TiledMap tiledMap, OrthogonalTiledMapRenderer renderer) {
        TileLayersRenderer layersRenderer = new TileLayersRenderer(renderer);

        // A map without a "tiles" layer gives a renderer with no layers. If that layer exists, it
        // must be a MapGroupLayer and each child a TiledMapTileLayer, or the casts throw
        // ClassCastException.
        if (tiledMap.getLayers().get(TILE_GROUP_LAYER_NAME) != null) {
            MapLayers layers = ((MapGroupLayer) tiledMap.getLayers().get(TILE_GROUP_LAYER_NAME)).getLayers();
            for (MapLayer layer : layers) {
                TiledMapTileLayer tileLayer = (TiledMapTileLayer) layer;

                // Layers are visited and added in the group's order.
                if (isAbovePlayer(tileLayer)) {
                    layersRenderer.addLayerBeforePlayer(tileLayer);
                } else {
                    layersRenderer.addLayerBehindPlayer(tileLayer);
                }
            }
        }

        return layersRenderer;
    }

    private boolean isAbovePlayer(TiledMapTileLayer tileLayer) {
        // A layer without the property goes behind the player; a layer with it follows its Boolean
        // value.
        return tileLayer.getProperties().containsKey(TILE_LAYER_PROPERTY_IS_ABOVE_PLAYER)
                ? tileLayer.getProperties().get(TILE_LAYER_PROPERTY_IS_ABOVE_PLAYER, Boolean.class) : false;
    }
}
