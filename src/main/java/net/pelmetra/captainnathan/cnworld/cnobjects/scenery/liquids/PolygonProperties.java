/*
 * Pooled accumulator for a polygon's area and centroid, filled by LiquidController; reset zeroes
 * both, so each reused instance starts empty.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.scenery.liquids;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

public class PolygonProperties implements Pool.Poolable {

    private Vector2 centroid;
    private float area;

    public PolygonProperties() {
        centroid = new Vector2();
        area = 0;
    }

    @Override
    public void reset() {
        centroid.set(0, 0);
        area = 0;
    }

    void setArea(float area) {
        this.area = area;
    }

    /**
     * Returns the live vector, which callers add to and scale in place.
     */
    Vector2 getCentroid() {
        return centroid;
    }

    float getArea() {
        return area;
    }
}
