package net.pelmetra.captainnathan.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

import net.pelmetra.captainnathan.ui.elements.FadeActor;

/**
 * This class is a base class for user interface which can be displayed on the screen.
 * It is inherited from the {@link Stage} and declares top and bottom fade actors.
 * It also forces to implement back method.
 */
public abstract class UserInterface extends Stage {
	/**
	 * Set through the setters below, not created here; both must be set before dispose is called.
	 */
	protected FadeActor topFadeActor, bottomFadeActor;

	public UserInterface(Viewport viewport, Batch spriteBatch) {
		super(viewport, spriteBatch);
	}

	/**
	 * Sets top fade actor
	 *
	 * @param topFadeActor top fade actor
	 */
	public void setTopFadeActor(FadeActor topFadeActor) {
		this.topFadeActor = topFadeActor;
	}

	/**
	 * Sets bottom fade actor
	 * @param bottomFadeActor bottom fade actor
	 */
	public void setBottomFadeActor(FadeActor bottomFadeActor) {
		this.bottomFadeActor = bottomFadeActor;
	}


	@Override
	public void dispose() {
		super.dispose();
		// Both fade actors are disposed after the stage itself, with no null check.
		topFadeActor.dispose();
		bottomFadeActor.dispose();
	}

	/**
	 * Must be implemented to perform processing if the back button has been pressed.
	 */
	public abstract void back();
}
