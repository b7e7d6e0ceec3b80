/*
 * Builds the main menu's settings window and hands it to MenuScreenUI. createSettingsUI builds the
 * window first: a language select box, then a grid of buttons and toggles that depends on the
 * platform, and on Android a rate button below the grid. If the IsSuperUser pref is set, it then
 * adds a row of debug toggles, and last it attaches the window to the menu UI. Several button
 * creators store their button in settingsWindow, so they must run after the window is constructed.
 * Each toggle starts from its stored preference and writes changes back from a ChangeListener, and
 * each button acts in touchUp only when allowAction accepts the release point.
 */
package net.pelmetra.captainnathan.ui.main.settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.translation.IBundle;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.platformspecific.PurchaseSku;
import net.pelmetra.captainnathan.settings.config.ConfigKey;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;
import net.pelmetra.captainnathan.ui.elements.AbstractUIFactory;
import net.pelmetra.captainnathan.ui.elements.PurchaseButton;
import net.pelmetra.captainnathan.ui.main.MSCloseButtonListener;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;
import net.pelmetra.captainnathan.utils.CNException;
import net.pelmetra.captainnathan.utils.LangUtils;
import net.pelmetra.captainnathan.utils.Scene2DUtils;

public class SettingsUIFactory extends AbstractUIFactory {
	/**
	 * Null until createSettingsWindow assigns it. createRemoveAdsButton, createSignInButton and
	 * createSavedGamesButton store their buttons here, so they need it already set.
	 */
	private SettingsWindow settingsWindow;
	private MenuScreenUI menuScreenUI;

	/**
	 * Only stores the collaborators. Nothing is built until createSettingsUI is called.
	 */
	public SettingsUIFactory(Skin skin, IBundle bundle, MenuScreenUI menuScreenUI) {
		super(skin, bundle);
		this.menuScreenUI = menuScreenUI;
	}

	public void createSettingsUI() {
		createSettingsWindow();
		// Runs after createSettingsWindow because the superuser row is added to settingsWindow.
		// The window is attached to the menu only after its contents are complete.
		if (CNGame.getPrefs().getBoolean(PrefsKey.IsSuperUser))
			createSuperUserElements();
		menuScreenUI.addActor(settingsWindow);
		menuScreenUI.setSettingsWindow(settingsWindow);
	}
	//region Main UI elements
	private void createSettingsWindow() {
		Label title = new Label(bundle.get("settings_title"), skin, "title");

		/* Close button */
		Button closeButton = CNGame.getDialogStage().createCloseButton();
		closeButton.addListener(
				new MSCloseButtonListener(menuScreenUI, CNGame.getAssets().get(CNAssetManager.TAP_SOUND)));

		settingsWindow = new SettingsWindow(title, closeButton);
		settingsWindow.setBackground(skin.getDrawable("panel_main"));
		// The window covers the whole virtual screen and starts hidden, so the menu UI decides
		// when to show it.
		settingsWindow.setSize(CNGame.getVirtualScreenWidth(), CNGame.VIRTUAL_SCREEN_HEIGHT);
		settingsWindow.setVisible(false);

		settingsWindow.align();
		settingsWindow.defaults().space(DEFAULT_SPACE);

		// For example, a virtual width of 1280 gives 320. The rate button reuses this width so it
		// lines up with the select box.
		float languageSelectBoxWidth = CNGame.getVirtualScreenWidth() / 4.0f;

		SelectBox<String> languageSelectBox = createLanguageSelectBox();
		settingsWindow.add(languageSelectBox).width(languageSelectBoxWidth);

		settingsWindow.row();

		if (!CNGame.isAndroid()) {
			Table mainTable = createMainTableDesktop();
			settingsWindow.add(mainTable).space(DEFAULT_SPACE);
			settingsWindow.row();
		} else {
			Table mainTable = createMainTableAndroid();
			TextButton rateTheGameButton = createRateTheGameButton();
			settingsWindow.add(mainTable);
			settingsWindow.row();
			settingsWindow.add(rateTheGameButton).width(languageSelectBoxWidth);
			settingsWindow.row();
			// This depends on createMainTableAndroid having already stored the saved-games and
			// sign-in buttons in the window. The desktop branch never calls it, so those window
			// fields stay unset there.
			settingsWindow.updateGooglePlayGamesElements(CNGame.getLegalSignInHandler().isSignedIn());
		}
	}

	/**
	 * Three uniform columns by four rows. The empty add() keeps a blank middle cell so the sign-in
	 * button stays in the third column.
	 */
	private Table createMainTableAndroid() {
		Table mainTable = createMainTableBase();

		mainTable.add(createContactsButton());
		mainTable.add(createMusicElements());
		mainTable.add(createUrlButton("DEVELOPER.EXAMPLE", ConfigKey.BhWebPageUrl));
		mainTable.row();
		mainTable.add(createRemoveAdsButton());
		mainTable.add(createSoundElements());
		mainTable.add(createMoreGamesButton());
		mainTable.row();
		mainTable.add(createCreditsButton());
		mainTable.add(createVibrationCheckBox());
		mainTable.add(createSavedGamesButton());
		mainTable.row();
		mainTable.add(createPrivacyButton());
		mainTable.add();
		mainTable.add(createSignInButton());
		mainTable.row();

		return mainTable;
	}

	/**
	 * Desktop gets a single column with music, sound and credits only, and none of the buttons
	 * that call CNGame.getAndroid().
	 */
	private Table createMainTableDesktop() {
		Table mainTable = createMainTableBase();
		mainTable.add(createMusicElements());
		mainTable.row();
		mainTable.add(createSoundElements());
		mainTable.row();
		mainTable.add(createCreditsButton());
		mainTable.row();

		return mainTable;
	}

	private Table createMainTableBase() {
		Table mainTable = new Table();
		// With uniform and growX, every cell gets the same size and fills its column width, so
		// buttons with different text still line up.
		mainTable.defaults().growX().uniform().space(DEFAULT_SPACE);
		mainTable.setBackground(skin.getDrawable("panel_light"));
		// Adds 10 units on each side on top of whatever padding the background drawable already
		// gave the table.
		mainTable.padTop(mainTable.getPadTop() + 10.0f);
		mainTable.padRight(mainTable.getPadRight() + 10.0f);
		mainTable.padLeft(mainTable.getPadLeft() + 10.0f);
		mainTable.padBottom(mainTable.getPadBottom() + 10.0f);

		return mainTable;
	}

	private CheckBox createVibrationCheckBox() {
		CheckBox checkBox = new CheckBox(bundle.get("vibration"), skin, "default");

		// Make text to the right of the image
		Scene2DUtils.setCheckboxImagePadRight(checkBox, checkBox.getImage().getHeight() / 6.0f, false);

		// The state is set before the listener is attached, so loading the stored value neither
		// writes the pref back nor vibrates.
		checkBox.setChecked(CNGame.getPrefs().getBoolean(PrefsKey.IsVibrationOn));

		// Listener
		checkBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Reads the state from the actor the listener is attached to, which is this check
				// box.
				boolean isChecked = ((CheckBox) event.getListenerActor()).isChecked();
				CNGame.getPrefs().setBoolean(PrefsKey.IsVibrationOn, isChecked);
				// A 400 ms vibration confirms the setting only when it is switched on.
				if (isChecked)
					Gdx.input.vibrate(400);
			}
		});

		return checkBox;
	}

	private SelectBox<String> createLanguageSelectBox() {
		final SelectBox<String> selectBox = new SelectBox<String>(skin, "default");

		selectBox.setItems(LangUtils.getAvailableLanguages());
		// The stored language is selected before the listener exists, so this first selection does
		// not open the change-language dialog.
		selectBox.setSelected(CNGame.getPrefs().getString(PrefsKey.Language));

		selectBox.setSize(200f, 100f);

		selectBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Re-selecting the stored language opens no dialog. The dialog gets the select box
				// and the previous value.
				String currentLanguage = CNGame.getPrefs().getString(PrefsKey.Language);
				if (!selectBox.getSelected().equals(currentLanguage)) {
					CNGame.getDialogStage().createChangeLanguageDialog(selectBox, currentLanguage);
				}
			}
		});

		return selectBox;
	}

	private PurchaseButton createRemoveAdsButton() {
		final String unblockedText = bundle.get("remove_ads");
		final String blockedText = bundle.get("processing_purchase");
		final String purchasedText = bundle.get("purchased_remove_ads");
		// block shows the purchased text if the item is already owned and the processing text
		// otherwise. In both cases it disables the button and stops it receiving touches.
		PurchaseButton button = new PurchaseButton(PurchaseSku.PURCHASE_REMOVE_ADS, unblockedText, blockedText, skin, "default") {
			@Override
			protected void block() {
				if (CNGame.getAndroid().getBillingManager().isUserOwnsItem(PurchaseSku.PURCHASE_REMOVE_ADS))
					setText(purchasedText);
				else
					setText(blockedText);
				updateSize();
				setDisabled(true);
				setTouchable(Touchable.disabled);
			}

			@Override
			protected void unblock(String text) {
				// The text argument is not used here. unblock always restores the remove-ads text
				// and re-enables touches.
				setText(unblockedText);
				setDisabled(false);
				setTouchable(Touchable.enabled);
			}
		};
		button.addListener(new AbstractInputListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (allowAction(x, y)) {
					// A purchase starts only when online. Otherwise a message is shown using the
					// offline_message bundle key.
					if (CNGame.getAndroid().getHelper().isOnline()) {
						CNGame.getAndroid().getBillingManager().startPurchase(PurchaseSku.PURCHASE_REMOVE_ADS);
					} else
						CNGame.getDialogStage().createMessageFromBundle("offline_message");
				}
			}
		});

		// update is the same call that SettingsWindow.updateRemoveAdsButton makes later, which is
		// why the button is also registered with the window.
		button.update();
		settingsWindow.setRemoveAdsButton(button);

		return button;
	}

	private TextButton createContactsButton() {
		TextButton contactsButton = new TextButton(bundle.get("contact_us"), skin, "default");
		contactsButton.addListener(new AbstractInputListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (allowAction(x, y)) {
					CNGame.getAndroid().getHelper().openContactsActivity();
				}
			}
		});

		return contactsButton;
	}

	private TextButton createCreditsButton() {
		TextButton creditsButton = new TextButton(bundle.get("credits"), skin, "default");
		// The credits and privacy listeners get the tap sound. The Android-only buttons here use
		// the no-argument listener.
		creditsButton.addListener(new AbstractInputListener(CNGame.getAssets().get(CNAssetManager.TAP_SOUND)) {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (allowAction(x, y)) {
					menuScreenUI.showCredits();
				}
			}
		});

		return creditsButton;
	}

	private TextButton createPrivacyButton() {
		TextButton privacyPolicyButton = new TextButton(bundle.get("privacy"), skin, "default");
		privacyPolicyButton.addListener(new AbstractInputListener(CNGame.getAssets().get(CNAssetManager.TAP_SOUND)) {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (allowAction(x, y)) {
					menuScreenUI.showPrivacy();
				}
			}
		});

		return privacyPolicyButton;
	}

	private TextButton createRateTheGameButton() {
		TextButton rateButton = new TextButton(bundle.get("rate_the_game"), skin, "red");
		rateButton.addListener(new AbstractInputListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (allowAction(x, y)) {
					CNGame.getAndroid().getHelper().openGooglePlay();
				}
			}
		});

		return rateButton;
	}

	/**
	 * Starts with the sign-in label and keeps the sign-out label so switchState can swap between
	 * them.
	 */
	private SignInOutButton createSignInButton() {
		SignInOutButton signInOutButton = new SignInOutButton(bundle.get("sign_in"), skin, "gp", bundle.get("sign_out"));
		// The gap between icon and text is a third of the button's height.
		signInOutButton.getImageCell().padRight(signInOutButton.getHeight() / 3.0f);
		signInOutButton.addListener(new AbstractInputListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (allowAction(x, y)) {
					// When signed in, a tap signs out and then opens the Google Play Games dialog.
					// When signed out, it turns on auto sign-in and signs in, but only if online.
					if (CNGame.getLegalSignInHandler().isSignedIn()) {
						CNGame.getLegalSignInHandler().signOut();
						CNGame.getDialogStage().createGooglePlayGamesDialog();
					} else {
						if (CNGame.getAndroid().getHelper().isOnline()) {
							CNGame.getLegalSignInHandler().enableAutoSignIn(true);
							CNGame.getLegalSignInHandler().signIn();
						} else
							CNGame.getDialogStage().createMessageFromBundle("offline_message");
					}
				}
			}
		});
		// The label is set to match the current sign-in state at creation time.
		signInOutButton.switchState(CNGame.getLegalSignInHandler().isSignedIn());
		// The button is disabled unless the user is both over the age of consent and has accepted
		// the terms of service. switchState changes only the text, so later updates do not lift
		// this.
		if (!CNGame.getLegalPrefs().isUserOverAgeOfConsent() || !CNGame.getLegalPrefs().isUserAcceptedTermsOfService()) {
			signInOutButton.setDisabled(true);
			signInOutButton.setTouchable(Touchable.disabled);
		}
		settingsWindow.setSignInOutButton(signInOutButton);

		return signInOutButton;
	}

	private ImageTextButton createSavedGamesButton() {
		ImageTextButton savedGamesButton = new ImageTextButton(bundle.get("saved_games"), skin, "saved_games");

		// Make text to the right of the image
		Scene2DUtils.setImageTextButtonPadRight(savedGamesButton, savedGamesButton.getPadRight() / 2.0f, false);

		savedGamesButton.addListener(new AbstractInputListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (allowAction(x, y)) {
					CNGame.getAndroid().getSaveHandler().showSavedGamesUI();
				}
			}
		});

		// Stored so updateGooglePlayGamesElements can enable or disable it as sign-in state
		// changes.
		settingsWindow.setSavedGamesButton(savedGamesButton);

		return savedGamesButton;
	}

	private TextButton createMoreGamesButton() {
		TextButton moreGamesButton = new TextButton(bundle.get("more_games"), skin, "default");
		moreGamesButton.addListener(new AbstractInputListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (allowAction(x, y)) {
					CNGame.getAndroid().getHelper().openBHDeveloperPage();
				}
			}
		});

		return moreGamesButton;
	}
	//endregion

	//region Super user
	/**
	 * Creates all UI elements that is visible only if you are super user.
	 */
	private void createSuperUserElements() {
		// A horizontal group inside a scroll pane one screen wide scrolls sideways when the
		// toggles are wider than the screen. The height fits the group's preferred height.
		HorizontalGroup superUserGroup = new HorizontalGroup();
		superUserGroup.addActor(createUnlockAllCheckBox());
		superUserGroup.addActor(createDebugViewCheckBox());
		superUserGroup.addActor(createCheckBoxGodMode());
		superUserGroup.addActor(createCheckBoxAmmoInfinite());
		superUserGroup.addActor(createExceptionButton());
		superUserGroup.align(Align.center);

		ScrollPane scrollPane = new ScrollPane(superUserGroup);
		scrollPane.setWidth(CNGame.getVirtualScreenWidth());
		scrollPane.setHeight(superUserGroup.getPrefHeight());
		// Added with addActor rather than add, so it is a free child outside the window's cell
		// layout and keeps its own position.
		settingsWindow.addActor(scrollPane);
	}

	private CheckBox createUnlockAllCheckBox() {
		/* Unlocked all checkbox */
		CheckBox checkBox = new CheckBox(bundle.get("unlock_all"), skin, "default");

		// Make text to the right of the image
		Scene2DUtils.setCheckboxImagePadRight(checkBox, checkBox.getImage().getHeight() / 6.0f, true);

		// Set before the listener is attached, so loading the state does not restart the menu.
		checkBox.setChecked(CNGame.getPrefs().getBoolean(PrefsKey.IsUnlockAll));

		// Listener
		checkBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				boolean isChecked = ((CheckBox) event.getListenerActor()).isChecked();
				CNGame.getPrefs().setBoolean(PrefsKey.IsUnlockAll, isChecked);
				// Unlike the other toggles, this one saves prefs right away, before the main menu
				// is restarted.
				CNGame.getPrefs().save();
				CNGame.getScreenManager().startMainMenu(null);
			}
		});
		return checkBox;
	}

	private CheckBox createDebugViewCheckBox() {
		/* Debug checkbox */
		CheckBox checkBox = new CheckBox(bundle.get("debug_mode"), skin, "default");

		// Make text to the right of the image
		Scene2DUtils.setCheckboxImagePadRight(checkBox, checkBox.getImage().getHeight() / 6.0f, true);

		checkBox.setChecked(CNGame.getPrefs().getBoolean(PrefsKey.IsDebug));

		// Listener
		checkBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				boolean isChecked = ((CheckBox) event.getListenerActor()).isChecked();
				CNGame.getPrefs().setBoolean(PrefsKey.IsDebug, isChecked);
				// Debug drawing is applied to both the menu UI and the dialog stage so the two
				// stay consistent.
				menuScreenUI.setDebugAll(isChecked);
				CNGame.getDialogStage().setDebugAll(isChecked);
			}
		});
		return checkBox;
	}

	private CheckBox createCheckBoxGodMode() {
		CheckBox checkBox = new CheckBox(bundle.get("god_mode"), skin, "default");

		// Make text right to the image
		Scene2DUtils.setCheckboxImagePadRight(checkBox, checkBox.getImage().getHeight() / 6.0f, true);

		checkBox.setChecked(CNGame.getPrefs().getBoolean(PrefsKey.IsGodMode));

		// Listener
		checkBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				boolean isChecked = ((CheckBox)event.getListenerActor()).isChecked();
				// Only updates the in-memory pref. There is no save call here, unlike the
				// unlock-all toggle.
				CNGame.getPrefs().setBoolean(PrefsKey.IsGodMode, isChecked);
			}
		});
		return checkBox;
	}

	private CheckBox createCheckBoxAmmoInfinite() {
		CheckBox checkBox = new CheckBox(bundle.get("infinite_ammo"), skin, "default");

		// Make text right to the image
		Scene2DUtils.setCheckboxImagePadRight(checkBox, checkBox.getImage().getHeight() / 6.0f, true);

		checkBox.setChecked(CNGame.getPrefs().getBoolean(PrefsKey.IsAmmoInfinite));

		// Listener
		checkBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				boolean isChecked = ((CheckBox)event.getListenerActor()).isChecked();
				CNGame.getPrefs().setBoolean(PrefsKey.IsAmmoInfinite, isChecked);
			}
		});
		return checkBox;
	}

	private TextButton createExceptionButton() {
		// The label is a literal and does not come from the bundle.
		TextButton exceptionButton = new TextButton("EXCEPTION", skin, "red");
		exceptionButton.addListener(new AbstractInputListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (allowAction(x, y)) {
					// Throws CNException out of the touch handler when the tap is accepted.
					throw new CNException("Test exception");
				}
			}
		});
		return exceptionButton;
	}
	//endregion
}
