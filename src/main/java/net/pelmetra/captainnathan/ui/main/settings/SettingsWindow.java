/*
 * Settings window that keeps references to the buttons whose state changes after creation, so the
 * menu can refresh them. SettingsUIFactory fills these fields through package-private setters
 * while building the Android layout. The public update methods use them, so they require those
 * setters to have run.
 */
package net.pelmetra.captainnathan.ui.main.settings;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.pelmetra.captainnathan.ui.elements.PurchaseButton;
import net.pelmetra.captainnathan.ui.elements.windows.CNWindow;

public class SettingsWindow extends CNWindow {

	private PurchaseButton removeAdsButton;
	private ImageTextButton savedGamesButton;
	private SignInOutButton signInOutButton;

	SettingsWindow(Label title, Button closeButton) {
		super(title, closeButton);
	}

	/**
	 * Enables saved games only while signed in and keeps the sign-in button's label in step with
	 * that state.
	 */
	public void updateGooglePlayGamesElements(boolean isSignedIn) {
		if (isSignedIn) {
			savedGamesButton.setDisabled(false);
			savedGamesButton.setTouchable(Touchable.enabled);
		} else {
			savedGamesButton.setDisabled(true);
			savedGamesButton.setTouchable(Touchable.disabled);
		}
		signInOutButton.switchState(isSignedIn);
	}

	public void updateRemoveAdsButton() {
		removeAdsButton.update();
	}

	void setRemoveAdsButton(PurchaseButton removeAdsButton) {
		this.removeAdsButton = removeAdsButton;
	}

	void setSavedGamesButton(ImageTextButton savedGamesButton) {
		this.savedGamesButton = savedGamesButton;
	}

	void setSignInOutButton(SignInOutButton signInOutButton) {
		this.signInOutButton = signInOutButton;
	}
}
