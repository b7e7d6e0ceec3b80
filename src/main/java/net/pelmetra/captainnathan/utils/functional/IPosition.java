/*
 * Supplies a libGDX Vector2 value on demand through its get method.
 */
package net.pelmetra.captainnathan.utils.functional;

import com.badlogic.gdx.math.Vector2;

public interface IPosition {
    Vector2 get();
}
