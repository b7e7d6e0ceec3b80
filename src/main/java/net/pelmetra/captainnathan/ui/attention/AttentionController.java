/*
 * Draws one shared, pulsing attention image at the position of every visible target registered
 * with it. Targets are grouped by attention type: start appends a target to its type's list and
 * stop drops the whole list. act must run each frame so the image's endless scale animation
 * advances. draw then moves that single image to each visible target in turn and draws it.
 */
package net.pelmetra.captainnathan.ui.attention;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * This class is used for drawing an attention image above targets.
 * It draws the pulsing attention image above every visible {@link IAttentionTarget}.
 */
public class AttentionController extends Actor implements IAttentionController {
	/**
	 * ATTENTION_IMAGE_SIZE_33 evaluates to 12 and ATTENTION_IMAGE_SIZE_66 to 24.
	 */
	public static final float ATTENTION_IMAGE_SIZE = 36f,
			ATTENTION_IMAGE_SIZE_33 = ATTENTION_IMAGE_SIZE / 3,
			ATTENTION_IMAGE_SIZE_66 = ATTENTION_IMAGE_SIZE_33 * 2;

	private final Image image;
	private final ObjectMap<AttentionType, Array<IAttentionTarget>> positions;

	public AttentionController(Drawable attentionDrawable, int width, int height) {
		image = new Image(attentionDrawable);
		positions = new ObjectMap<AttentionType, Array<IAttentionTarget>>();

		image.setSize(ATTENTION_IMAGE_SIZE, ATTENTION_IMAGE_SIZE);
		image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
		// Because the origin is the image centre, it swells about its middle to scale 1.5 over one
		// second and shrinks back to 1, repeating every two seconds.
		image.addAction(Actions.forever(Actions.sequence(Actions.scaleBy(
				0.5f, 0.5f, 1.0f, Interpolation.swingIn),
				Actions.scaleBy(-0.5f, -0.5f, 1.0f, Interpolation.swingOut))));

		// With touch disabled, this full-size actor never takes input meant for the actors beneath
		// it.
		setTouchable(Touchable.disabled);
		setSize(width, height);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The image is not added to any stage, so without this call its pulse action would never
		// progress.
		image.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		for (Array<IAttentionTarget> targets : positions.values()) {
			for (IAttentionTarget target : targets) {
				if (!target.isVisible()) {
					continue;
				}

				Vector2 position = target.getPosition();
				image.setPosition(position.x, position.y);
				image.draw(batch, parentAlpha);
			}
		}
	}

	@Override
	public void start(AttentionType type, IAttentionTarget target) {
		if (!positions.containsKey(type)) {
			// Duplicates are not checked, so a target passed twice to start is drawn twice.
			positions.put(type, new Array<>());
		}

		positions.get(type).add(target);
	}

	@Override
	public void stop(AttentionType type) {
		// Removes every target of this type at once; a type that was never started is ignored.
		positions.remove(type);
	}
}
