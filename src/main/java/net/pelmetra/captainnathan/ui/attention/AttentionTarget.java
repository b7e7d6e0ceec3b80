package net.pelmetra.captainnathan.ui.attention;

import com.badlogic.gdx.math.Vector2;

import net.pelmetra.captainnathan.utils.functional.ICondition;
import net.pelmetra.captainnathan.utils.functional.IPosition;

/**
 * This class contains information associated with the actor that should be attended.
 * It consists of function which checks if the attention image should be displayed
 * and function which computes position of the attention image.
 */
public class AttentionTarget implements IAttentionTarget {
	private ICondition visibility;
	private IPosition position;

	public AttentionTarget(ICondition visibility, IPosition position) {
		this.visibility = visibility;
		this.position = position;
	}

	/**
	 * Both functions are evaluated on every draw, so visibility and position follow the actor as
	 * it changes.
	 */
	@Override
	public boolean isVisible() {
		return visibility.get();
	}

	@Override
	public Vector2 getPosition() {
		return position.get();
	}
}
