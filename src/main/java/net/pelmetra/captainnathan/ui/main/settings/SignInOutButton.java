/*
 * Image-text button that stores both labels and swaps its text in switchState. The constructor's
 * text serves as the sign-in label.
 */
package net.pelmetra.captainnathan.ui.main.settings;

import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

class SignInOutButton extends ImageTextButton {

	private String signInText;
	private String signOutText;

	SignInOutButton(String text, Skin skin, String styleName, String signOutText) {
		super(text, skin, styleName);
		this.signInText = text;
		this.signOutText = signOutText;
	}

	void switchState(boolean isSignedIn) {
		if (isSignedIn)
			setText(signOutText);
		else
			setText(signInText);
	}
}
