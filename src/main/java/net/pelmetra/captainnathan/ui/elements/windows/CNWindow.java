/*
 * Table with an optional title label and close button kept as free child actors outside the cell
 * layout, placed by align() at the top centre and the top-right corner.
 */
package net.pelmetra.captainnathan.ui.elements.windows;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class CNWindow extends Table {
	protected Button closeButton;
	protected Label title;

	public CNWindow(Label title, Button closeButton) {
		this.title = title;
		this.closeButton = closeButton;
		addActor(this.closeButton);
		addActor(this.title);
	}

	public CNWindow(Button closeButton) {
		this.closeButton = closeButton;
		addActor(this.closeButton);
	}

	public CNWindow(Label title) {
		this.title = title;
		addActor(this.title);
	}

	public CNWindow() {
	}

	public void setTitle(Label title) {
		this.title = title;
		addActor(this.title);
	}

	public void setCloseButton(Button closeButton) {
		this.closeButton = closeButton;
		addActor(this.closeButton);
	}

	/**
	 * Call after the window has its final size; a part that is absent is skipped.
	 */
	public void align() {
		if(title != null) {
			alignTitle();
		}

		if(closeButton != null) {
			alignCloseButton();
		}
	}

	protected void alignTitle() {
		// Centres the title horizontally on the top edge: a width of 400 and a title width of 100
		// give x = 150.
		float x = getWidth() / 2 - title.getWidth() / 2;
		float y = getHeight() - title.getHeight();
		title.setPosition(x, y);
	}

	protected void alignCloseButton() {
		float x = getWidth() - closeButton.getWidth();
		float y = getHeight() - closeButton.getHeight();
		closeButton.setPosition(x, y);
	}
}
