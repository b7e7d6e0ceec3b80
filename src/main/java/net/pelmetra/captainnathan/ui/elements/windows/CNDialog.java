/*
 * Lays out a dialog as a table, with a content cell above one or two buttons, and turns button
 * releases into calls to the subclass's apply or cancel through two inner listeners built once in
 * the constructor. The window size must be set before initialize, because the cell sizes are read
 * from it there.
 */
package net.pelmetra.captainnathan.ui.elements.windows;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Align;

import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;

public abstract class CNDialog extends CNWindow{
	private CNCancelDialogListener cancelListener;
	private CNApplyDialogListener applyListener;

	protected Actor content;
	protected Button cancelButton;
	protected Button applyButton;

	public CNDialog() {
		cancelListener = new CNCancelDialogListener();
		applyListener = new CNApplyDialogListener();
	}

	/**
	 * Each listener is shared by every button it is attached to, so this sets the sound for
	 * cancel, apply and a default close button at once.
	 */
	public void setTapSound(Sound tapSound) {
		cancelListener.setTapSound(tapSound);
		applyListener.setTapSound(tapSound);
	}

	public void initialize(Actor content, Button cancelButton, Button applyButton) {
		this.content = content;
		this.cancelButton = cancelButton;
		this.applyButton = applyButton;

		this.cancelButton.addListener(cancelListener);
		this.applyButton.addListener(applyListener);

		// Content takes 90% of the width and 80% of the height less one button row, spanning both
		// button columns; a 500x400 dialog with 60-high buttons gives 450x260.
		add(this.content).width(getWidth() * 0.9f).align(Align.center)
				.height(getHeight() * 0.8f - cancelButton.getHeight()).colspan(2).row();
		add(cancelButton).width(cancelButton.getWidth());
		add(applyButton).width(this.applyButton.getWidth()).row();

		// The close button is added as a free actor, not a cell, so setCloseButton must be called
		// before initialize for it to appear.
		if(closeButton != null) {
			addActor(closeButton);
		}
	}

	/**
	 * @param content dialog content actor
	 * @param applyButton OK button
	 */
	public void initialize(Actor content, Button applyButton) {
		this.content = content;
		this.applyButton = applyButton;

		this.applyButton.addListener(applyListener);

		add(this.content).width(getWidth() * 0.9f).align(Align.center)
				.height(getHeight() * 0.8f - applyButton.getHeight()).row();
		add(this.applyButton).width(this.applyButton.getWidth()).row();

		if(closeButton != null) {
			addActor(closeButton);
		}
	}

	/**
	 * Set close button same as cancel button
	 * @param close close window button
	 */
	@Override
	public void setCloseButton(Button close) {
		// Unlike the base version this does not add the button as a child; initialize does that.
		closeButton = close;
		closeButton.addListener(cancelListener);
	}

	public void setCloseButton(Button close, InputListener listener) {
		closeButton = close;
		closeButton.addListener(listener);
	}

	protected abstract void apply();
	protected abstract void cancel();

	private class CNCancelDialogListener extends AbstractInputListener {
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			// cancel runs only when allowAction accepts the release point.
			if(allowAction(x, y)) {
				CNDialog.this.cancel();
			}
		}
	}

	private class CNApplyDialogListener extends AbstractInputListener {
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			if(allowAction(x, y)) {
				CNDialog.this.apply();
			}
		}
	}
}
