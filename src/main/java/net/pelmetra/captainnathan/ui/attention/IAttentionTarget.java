package net.pelmetra.captainnathan.ui.attention;

import com.badlogic.gdx.math.Vector2;

/**
 * This interface contains methods which ask target if it should have attention image
 * displayed and also grab position for the attention image.
 */
public interface IAttentionTarget {
	boolean isVisible();
	/**
	 * Queried on each draw; the point becomes the image's lower-left corner.
	 */
	Vector2 getPosition();
}
