package net.pelmetra.captainnathan.ui.attention;

/**
 * This interface defines methods for drawing attention image above specific targets.
 * Attention type is specified by {@link AttentionType}, {@link IAttentionTarget} contains
 * information gathered from the actor.
 */
public interface IAttentionController {
	void start(AttentionType type, IAttentionTarget target);
	/**
	 * Stops every target registered under the type, not a single target.
	 */
	void stop(AttentionType type);
}
