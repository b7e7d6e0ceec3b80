/*
 * Builds and shows modal dialogs on a scene2d stage of its own, which draws, acts and captures
 * touches only while a dialog is open. Each create or show method builds a CNDialog, gives it the
 * shared size and background through setDefaults, adds a label and buttons and passes it to
 * showDialog. showDialog pushes any current dialog onto openDialogs. The dialogs' apply and cancel
 * call hideDialog, which brings the previous dialog back or, when none is left, hides the fade and
 * deactivates the stage. The four legal dialogs come from a factory that setFactories must supply
 * before they are shown.
 */
package net.pelmetra.captainnathan.ui.dialogstage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.save.CNSave;
import net.pelmetra.captainnathan.data.translation.IBundle;
import net.pelmetra.captainnathan.ui.dialogstage.dialogs.ChangeLanguageDialog;
import net.pelmetra.captainnathan.ui.dialogstage.dialogs.ConfirmPurchaseAbilityDialog;
import net.pelmetra.captainnathan.ui.dialogstage.dialogs.RateUsDialog;
import net.pelmetra.captainnathan.ui.dialogstage.factories.DialogStageLegalDialogsFactory;
import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;
import net.pelmetra.captainnathan.ui.elements.FadeActor;
import net.pelmetra.captainnathan.ui.elements.PurchaseDialogUpdater;
import net.pelmetra.captainnathan.ui.elements.TableWithCustomBackground;
import net.pelmetra.captainnathan.ui.elements.windows.CNDialog;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;
import net.pelmetra.captainnathan.utils.Scene2DUtils;
import net.pelmetra.captainnathan.utils.functional.IAction;
import net.pelmetra.captainnathan.utils.functional.IActionWithResult;
import net.pelmetra.captainnathan.utils.functional.IOnStateChange;

/**
 * Dialog utility. Contains method for creating different dialogs.
 * Also can create info message by given string.
 */

public class DialogStage extends Stage implements IDialogStage {
    /**
     * Used by createCloseButton as both the width and the height of every close button.
     */
    public static final float CLOSE_BUTTON_SIZE = 108f;
    private final Skin skin;
    private final FadeActor fade;
    private final Sound tapSound;
    private final IBundle bundle;
    /**
     * The dialog on top, or null when nothing is shown.
     */
    private CNDialog currentDialog;
    /**
     * Dialogs covered by a newer one, in the order they were covered; hideDialog pops them last-in
     * first-out. The capacity of 2 is only the starting size, since the Array grows as needed.
     */
    private Array<CNDialog> openDialogs;
    /**
     * Gates draw, act and the stage-wide touchDown listener; it changes only through setActive and
     * setNotActive, so the state listener hears each change.
     */
    private boolean isActive;
    private IOnStateChange activeStateListener;
    private static final float DEFAULT_DIALOG_HEIGHT = 540;
    /**
     * These are static, so CNGame.getHalfVirtualScreenWidth() is read once, when the class loads.
     * Its value must be final by then.
     */
    private static final float DEFAULT_DIALOG_WIDTH = CNGame.getHalfVirtualScreenWidth();
    /**
     * Centers the dialog horizontally: with a virtual width of 1920, the width is 960 and X = 960
     * - 480 = 480, which leaves 480 on each side.
     */
    private static final float DEFAULT_DIALOG_POS_X = CNGame.getHalfVirtualScreenWidth() - DEFAULT_DIALOG_WIDTH / 2;
    /**
     * With the height of 540, the dialog spans y 270 to 810.
     */
    private static final float DEFAULT_DIALOG_POS_Y = 270;
    /**
     * Stays null until setFactories runs, and the four legal show methods dereference it.
     */
    private DialogStageLegalDialogsFactory legalDialogsFactory;


    /**
     * Constructor. Adds the hidden fade actor and blocks touches while a dialog is shown.
     */
    public DialogStage(Viewport viewport, Batch batch, Skin skin, IBundle bundle, FadeActor fade, Sound tapSound) {
        super(viewport, batch);
        this.skin = skin;
        this.fade = fade;
        this.tapSound = tapSound;
        this.bundle = bundle;
        // The fade is hidden until a dialog opens. It is added first, so every dialog added later
        // draws above it.
        fade.setVisible(false);
        addActor(fade);
        isActive = false;
        openDialogs = new Array<>(2);
        // Returning isActive from touchDown marks touches as handled while a dialog is open, so
        // the stage reports them consumed instead of letting them pass through. While inactive it
        // returns false and the touch goes on.
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return isActive;
            }
        });
    }

    /**
     * Must be called before showAgeGateDialog, showAdsPersonalizationDialog,
     * showTermsOfServiceDialog or showWithdrawConsentDialog, because each of them calls this
     * factory.
     */
    public void setFactories(DialogStageLegalDialogsFactory dialogsLegalFactory) {
        legalDialogsFactory = dialogsLegalFactory;
    }

    /**
     * Show given dialog and make it the current one. The previous dialog is kept to be restored later.
     *
     * @param dialog dialog
     */
    private void showDialog(CNDialog dialog) {
        // The covered dialog is not removed from the stage; it stays drawn beneath the new one and
        // becomes current again when the new one is hidden.
        if (currentDialog != null) {
            openDialogs.add(currentDialog);
        }

        currentDialog = dialog;
        // setActive notifies the listener only on the change from inactive to active, so opening a
        // second dialog over a first one fires nothing.
        setActive();
        addActor(currentDialog);
        fade.setVisible(true);
        Gdx.app.log("CN", "Show dialog");
    }

    /**
     * Hide current dialog and remove it from scene. The previously opened dialog, if any, becomes current.
     */
    public void hideDialog() {
        // Calling this with nothing open is harmless: both branches are skipped or are no-ops
        // apart from hiding the fade again.
        if (currentDialog != null) {
            currentDialog.remove();
            currentDialog = null;
        }
        // Example: show A, then B, gives openDialogs [A] with B current. The first hide removes B
        // and makes A current. The second hide removes A, finds the list empty, hides the fade and
        // deactivates. The popped dialog is still on the stage, so it is not added again.
        if (openDialogs.size > 0) {
            currentDialog = openDialogs.pop();
        } else {
            fade.setVisible(false);
            setNotActive();
        }
        Gdx.app.log("CN", "Hide dialog");
    }

    /**
     * The fade and the dialogs are only drawn while a dialog is shown, even if an actor is left
     * visible.
     */
    @Override
    public void draw() {
        // Only draw stage while a dialog is shown.
        if (isActive) {
            super.draw();
        }
    }

    /**
     * Actions on the fade and the dialogs only advance while a dialog is shown.
     */
    @Override
    public void act(float delta) {
        // Only act stage while a dialog is shown.
        if (isActive) {
            super.act(delta);
        }
    }

    @Override
    public void act() {
        // Only act stage while a dialog is shown.
        if (isActive) {
            super.act();
        }
    }

    @Override
    public void dispose() {
        // The fade is disposed here, so the fade passed to the constructor must not be reused
        // after this stage is disposed.
        fade.dispose();
        super.dispose();
    }

    /**
     * Set default properties for given dialog
     *
     * @param dialog       dialog
     * @param addTapSound true if the sound of button pressed must be added to dialog
     */
    private void setDefaults(CNDialog dialog, boolean addTapSound) {
        // Only the rate-us, coming-soon and Google Play Games dialogs pass false.
        if (addTapSound) {
            dialog.setTapSound(tapSound);
        }
        // Later layout in align() works inside this fixed size, so every dialog that goes through
        // here has the same panel_grey frame.
        dialog.setBackground(skin.getDrawable("panel_grey"));
        dialog.setSize(DEFAULT_DIALOG_WIDTH, DEFAULT_DIALOG_HEIGHT);
        dialog.setPosition(DEFAULT_DIALOG_POS_X, DEFAULT_DIALOG_POS_Y);
    }

    /**
     * Set given table to dialog and create two buttons for dialog.
     * Used for most dialogs.
     *
     * @param dialog         dialog
     * @param table          info table
     * @param cancelBundle   id of cancel button in bundle
     * @param applyBundle    id of apply button in bundle
     * @param cancelStyle    style for cancel button
     * @param confirmedStyle style for apply button
     */
    private void finishWithDefaultButtons(CNDialog dialog, Actor table,
                                          String cancelBundle, String applyBundle, String cancelStyle, String confirmedStyle) {


        // Both buttons take a quarter of the dialog width, which is 240 for a dialog 960 wide.
        // Their texts are looked up in the bundle, and the style names are looked up in the skin.
        TextButton cancelButton = new TextButton(bundle.get(cancelBundle), skin, cancelStyle);
        cancelButton.setWidth(dialog.getWidth() / 4);
        TextButton applyButton = new TextButton(bundle.get(applyBundle), skin, confirmedStyle);
        applyButton.setWidth(dialog.getWidth() / 4);
        // A fresh close button is made for each dialog, because a scene2d actor can have only one
        // parent and re-adding a shared one would take it away from an older dialog.
        dialog.setCloseButton(createCloseButton());
        dialog.initialize(table, cancelButton, applyButton);
        dialog.align();
    }

    /**
     * Set given table to dialog and create OK button for dialog.
     * Used for most message dialogs.
     *
     * @param dialog       dialog
     * @param table        info table
     * @param defaultStyle style of button
     */
    private void finishWithDefaultOKButton(CNDialog dialog, Actor table, String defaultStyle) {

        // The button text is the literal "OK", not a bundle key, so it is the same in every
        // language.
        TextButton okButton = new TextButton("OK", skin, defaultStyle);
        okButton.setWidth(dialog.getWidth() / 4);
        dialog.setCloseButton(createCloseButton());
        dialog.initialize(table, okButton);
        dialog.align();
    }

    @Override
    public void createMessageFromBundle(String stringID) {
        // stringID is a bundle key; the message is shown with no title.
        createMessage(bundle.get(stringID));
    }

    @Override
    public void createCrystalsReceivedMessage(int amount) {
        // The amount is inserted into the crystals_received pattern by bundle.format.
        createMessage(bundle.format("crystals_received", amount));
    }

    @Override
    public void createCrystalsPurchasedMessage(int amount) {
        createMessage(bundle.format("crystals_purchased", amount));
    }

    /**
     * Create dialog which shows the given message in upper case to the user. Can be used to show info or about results of some actions.
     *
     * @param message message
     */
    public void createMessageUppercase(String message) {
        // String.toUpperCase() with no argument uses the default locale's case rules.
        createMessage(message.toUpperCase(), null);
    }

    /**
     * Create dialog which shows the given message to the user. Can be used to show info or about results of some actions.
     *
     * @param message message
     */
    public void createMessage(String message) {
        createMessage(message, null);
    }

    /**
     * Create dialog which shows the given message to the user. Can be used to show info or about results of some actions.
     *
     * @param message message
     * @param title   title
     */
    private void createMessage(String message, Label title) {
        // Whichever of apply or cancel the dialog triggers, it only closes itself and restores any
        // dialog beneath.
        CNDialog dialog = new CNDialog() {
            @Override
            protected void apply() {
                DialogStage.this.hideDialog();
            }

            @Override
            protected void cancel() {
                DialogStage.this.hideDialog();
            }
        };
        // A null title leaves the dialog without one; only the congratulations variants pass a
        // title.
        if (title != null) {
            dialog.setTitle(title);
        }
        setDefaults(dialog, true);
        Label label = new Label(message, skin, "main_font");
        label.setAlignment(Align.center);
        // Wrapping within 60% of the dialog width breaks long messages into lines, for example 576
        // of 960.
        label.setWidth(dialog.getWidth() * 0.6f);
        label.setWrap(true);

        finishWithDefaultOKButton(dialog, label, "default");

        showDialog(dialog);
    }

    @Override
    public void createRateUsDialog() {
        String message1 = bundle.get("rate_us_message_1");
        String message2 = bundle.get("rate_us_message_2");
        String yes = bundle.get("yes");
        String notSure = bundle.get("not_sure");
        String later = bundle.get("later");
        // RateUsDialog is given the second message and two more texts; message1 is the text shown
        // in this first step.
        CNDialog dialog = new RateUsDialog(message2, later, "OK");
        setDefaults(dialog, false);
        Label label = new Label(message1, skin, "main_font");
        label.setAlignment(Align.center);
        label.setWidth(dialog.getWidth() * 0.6f);
        label.setWrap(true);

        // The buttons are built inline because their texts are already translated, while
        // finishWithDefaultButtons expects bundle keys. The layout is the same: a quarter of the
        // width each, red for cancel.
        TextButton cancelButton = new TextButton(notSure, skin, "red");
        cancelButton.setWidth(dialog.getWidth() / 4);
        TextButton applyButton = new TextButton(yes, skin, "default");
        applyButton.setWidth(dialog.getWidth() / 4);
        dialog.setCloseButton(createCloseButton());
        dialog.initialize(label, cancelButton, applyButton);
        dialog.align();

        showDialog(dialog);
    }

    @Override
    public void createCongratulationsMessage(String property) {
        // property is a bundle key for the message, and the title is the translated
        // congratulations text.
        createMessage(bundle.get(property), new Label(bundle.get("congratulations"), skin, "title"));
    }

    @Override
    public void createCongratulationsMessage(String messageID, boolean serial, String... parameters) {
        String message;
        // In serial mode every parameter is translated and joined with ", " into a single
        // argument. For example, the keys a, b and c become "A, B, C" in one placeholder. No
        // parameters gives an empty string.
        if (serial) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < parameters.length; i++) {
                String param = parameters[i];
                stringBuilder.append(bundle.get(param));
                if (i + 1 < parameters.length) {
                    stringBuilder.append(", ");
                }
            }
            message = bundle.format(messageID, stringBuilder.toString());
        } else {
            // Otherwise each translated parameter goes into a String-typed Array, which is passed
            // to bundle.format.
            Array<String> translatedParameters = new Array<>(String.class);
            for (String param : parameters) {
                translatedParameters.add(bundle.get(param));
            }
            message = bundle.format(messageID, translatedParameters);
        }
        createMessage(message, new Label(bundle.get("congratulations"), skin, "title"));
    }

    @Override
    public void createCongratulationsMessage(String messageID, String param) {
        // One parameter key is translated and inserted into the messageID pattern.
        createMessage(bundle.format(messageID, bundle.get(param)), new Label(bundle.get("congratulations"), skin, "title"));
    }

    @Override
    public Button createCloseButton() {
        // Each call returns a new button, skinned with the close style and sized CLOSE_BUTTON_SIZE
        // square.
        Button button = new Button(skin, "close");
        button.setSize(CLOSE_BUTTON_SIZE, CLOSE_BUTTON_SIZE);
        return button;
    }

    /**
     * Create dialog for exit to menu action.
     */
    public void createConfirmExitDialog() {
        CNDialog dialog = new CNDialog() {
            @Override
            protected void apply() {
                // The main menu is started before this dialog is hidden.
                CNGame.getScreenManager().startMainMenu(null);
                DialogStage.this.hideDialog();
            }

            @Override
            protected void cancel() {
                DialogStage.this.hideDialog();
            }
        };
        setDefaults(dialog, true);
        Label label = new Label(bundle.get("exit_to_menu_dialog"), skin, "main_font");
        label.setAlignment(Align.center);
        label.setWrap(true);

        finishWithDefaultButtons(dialog, label, "cancel", "apply", "red", "default");

        showDialog(dialog);
    }

    /**
     * Create dialog for restart level action.
     */
    public void createConfirmRestartDialog() {
        CNDialog dialog = new CNDialog() {
            @Override
            protected void apply() {
                // Unlike the exit dialog, this one hides itself before the restart.
                DialogStage.this.hideDialog();
                CNGame.getScreenManager().restartLevel();
            }

            @Override
            protected void cancel() {
                DialogStage.this.hideDialog();
            }
        };
        setDefaults(dialog, true);
        Label label = new Label(bundle.get("restart_dialog"), skin, "main_font");
        label.setAlignment(Align.center);
        label.setWrap(true);

        finishWithDefaultButtons(dialog, label, "cancel", "apply", "red", "default");

        showDialog(dialog);
    }

    /**
     * Create dialog for not enough currency action.
     */
    public void createNotEnoughCurrencyDialog(final MenuScreenUI menuScreenUI, int missingCurrency) {
        // Apply switches the market window to its main tab, shows the market, then closes the
        // dialog.
        CNDialog dialog = new CNDialog() {
            @Override
            protected void apply() {
                menuScreenUI.getMarketWindow().showMainTab();
                menuScreenUI.showMarket();
                DialogStage.this.hideDialog();
            }

            @Override
            protected void cancel() {
                DialogStage.this.hideDialog();
            }
        };
        setDefaults(dialog, true);
        Label label = new Label(bundle.format("not_enough_crystals", missingCurrency), skin, "main_font");
        label.setAlignment(Align.center);
        label.setWrap(true);

        // The only action button keeps its skin width; no quarter-width is set here.
        TextButton button = new TextButton(bundle.get("open_market"), skin, "default");

        dialog.setCloseButton(createCloseButton());
        dialog.initialize(label, button);
        dialog.align();

        showDialog(dialog);
    }

    /**
     * Create dialog for coming soon window.
     */
    public void createComingSoonDialog() {
        String message = bundle.get("coming_soon_info");
        CNDialog dialog = new CNDialog() {

            @Override
            protected void apply() {
                // The blue contact_us button triggers apply and opens the contacts screen. The red
                // rate_the_game button triggers cancel and opens the store. Both first close the
                // dialog.
                DialogStage.this.hideDialog();
                CNGame.getAndroid().getHelper().openContactsActivity();
            }

            @Override
            protected void cancel() {
                DialogStage.this.hideDialog();
                CNGame.getAndroid().getHelper().openGooglePlay();
            }
        };
        setDefaults(dialog, false);
        Label label = new Label(message, skin, "main_font");
        label.setAlignment(Align.center);
        label.setWidth(dialog.getWidth() * 0.6f);
        label.setWrap(true);

        TextButton cancelButton = new TextButton(bundle.get("rate_the_game"), skin, "red");
        // These buttons take a third of the dialog width each, not the usual quarter.
        cancelButton.setWidth(dialog.getWidth() / 3);
        TextButton applyButton = new TextButton(bundle.get("contact_us"), skin, "default");
        applyButton.setWidth(dialog.getWidth() / 3);

        // This close button gets its own listener that only hides the dialog, so closing it never
        // opens the store as cancel would.
        dialog.setCloseButton(createCloseButton(), new AbstractInputListener(tapSound) {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (allowAction(x, y)) {
                    DialogStage.this.hideDialog();
                }
            }
        });
        dialog.initialize(label, cancelButton, applyButton);
        dialog.align();
        showDialog(dialog);
    }

    /**
     * Create dialog for load saved game action.
     */
    public void createConfirmLoadSaveDialog(final CNSave save) {
        CNDialog dialog = new CNDialog() {
            @Override
            protected void apply() {
                // The dialog closes first. Then the save is swapped, the preferences are reset for
                // it and written. The menu switch is posted to run on the render thread before the
                // next frame, after the current input has been handled.
                DialogStage.this.hideDialog();
                CNGame.setSave(save);
                CNGame.getPrefs().resetForNewSave();
                CNGame.getPrefs().save();
                Gdx.app.postRunnable(() -> CNGame.getScreenManager().startMainMenu(null));
            }

            @Override
            protected void cancel() {
                DialogStage.this.hideDialog();
            }
        };
        setDefaults(dialog, true);
        Label label = new Label(bundle.get("load_save_question"), skin, "main_font");
        label.setAlignment(Align.center);
        label.setWidth(dialog.getWidth() * 0.6f);
        label.setWrap(true);

        finishWithDefaultButtons(dialog, label, "cancel", "apply", "red", "default");

        showDialog(dialog);
    }

    public void createGooglePlayGamesDialog() {
        CNDialog dialog = new CNDialog() {
            @Override
            protected void apply() {
                // Yes turns auto sign-in on and signs in now; no turns auto sign-in off. Either
                // way the dialog closes.
                CNGame.getLegalSignInHandler().enableAutoSignIn(true);
                CNGame.getLegalSignInHandler().signIn();
                DialogStage.this.hideDialog();
            }

            @Override
            protected void cancel() {
                CNGame.getLegalSignInHandler().enableAutoSignIn(false);
                DialogStage.this.hideDialog();
            }
        };
        setDefaults(dialog, false);
        Label label = new Label(bundle.get("google_play_dialog"), skin, "main_font");
        label.setAlignment(Align.center);
        label.setWidth(dialog.getWidth() * 0.6f);
        label.setWrap(true);

        finishWithDefaultButtons(dialog, label, "no", "yes", "red", "default");

        showDialog(dialog);
    }

    @Override
    public void showAgeGateDialog(IActionWithResult<Integer> callback) {
        // Throws NullPointerException if setFactories has not been called; the same holds for the
        // three legal methods below.
        showDialog(legalDialogsFactory.createAgeGateDialog(callback));
    }

    @Override
    public void showAdsPersonalizationDialog(IActionWithResult<Boolean> callback) {
        showDialog(legalDialogsFactory.createAdsPersonalizationDialog(callback));
    }

    @Override
    public void showTermsOfServiceDialog(IAction callback) {
        showDialog(legalDialogsFactory.createTermsOfServiceDialog(callback));
    }

    @Override
    public void showWithdrawConsentDialog(IAction callback) {
        showDialog(legalDialogsFactory.createWithdrawConsentDialog(callback));
    }

    /**
     * Create dialog for change language action.
     */
    public void createChangeLanguageDialog(final SelectBox<String> selectBox, String languagePrefix) {
        // The select box and language prefix go to ChangeLanguageDialog, which handles apply
        // itself.
        CNDialog dialog = new ChangeLanguageDialog(selectBox, languagePrefix);

        setDefaults(dialog, true);
        Label label = new Label(bundle.get("change_language_message"), skin, "main_font");
        label.setAlignment(Align.center);
        label.setWidth(dialog.getWidth() * 0.6f);
        label.setWrap(true);

        finishWithDefaultButtons(dialog, label, "cancel", "apply", "red", "default");

        showDialog(dialog);
    }

    /**
     * Create dialog for ability purchase action.
     *
     * @param id           id of the given ability
     * @param menuScreenUI UI of the menu screen
     */
    public void createConfirmAbilityPurchaseDialog(int id, final MenuScreenUI menuScreenUI) {
        // The price is per unit. The id also forms the bundle keys, so id 3 reads ability_name_3
        // and ability_description_3.
        int price = CNGame.getMarket().getAbilityPrice(id);
        String name = bundle.get("ability_name_" + id);
        String description = bundle.get("ability_description_" + id);

        Label nameLabel = new Label(name, skin, "main_font");
        nameLabel.setAlignment(Align.center);
        nameLabel.setFontScale(1.4f);
        Label descriptionLabel = new Label(description, skin, "main_font");
        descriptionLabel.setWrap(true);
        descriptionLabel.setAlignment(Align.center);

        Label countLabel = new Label("1", skin, "main_font");
        countLabel.setAlignment(Align.center);
        // The purchase button first shows the price for one unit, matching the count label's
        // initial "1".
        ImageTextButton purchaseButton = new ImageTextButton(Integer.toString(price), skin, "default");
        purchaseButton.setWidth(DEFAULT_DIALOG_WIDTH / 4);
        // Puts the image and the label of the purchase button in reverse order, padded by a
        // quarter of its right pad.
        Scene2DUtils.reverseImageAndLabelPositionWithPad(purchaseButton, purchaseButton.getPadRight() / 4, false);

        // The updater is told the unit price and the largest count the market allows for it. It
        // then receives the count label, the purchase button and the plus and minus buttons, so
        // the plus and minus presses go through it.
        final PurchaseDialogUpdater updater = new PurchaseDialogUpdater(price, CNGame.getMarket().getMaxAvailableCount(price));
        updater.setLabel(countLabel);
        updater.setPurchaseButton(purchaseButton);

        Button plusButton = createPlusButton(updater);
        Button minusButton = createMinusButton(updater);
        updater.setPlusButton(plusButton);
        updater.setMinusButton(minusButton);

        Table table = new Table();
        table.add(nameLabel).fill().row();
        table.add(descriptionLabel).padBottom(54).fill().row();
        TableWithCustomBackground countTable = new TableWithCustomBackground();
        countTable.setBackground(skin.getDrawable("panel_text_field"));
        // The minus button and the count cell are squares of 1.6 times the label height, and the
        // background is padded by half that on two sides.
        float size = countLabel.getHeight() * 1.6f;
        countTable.add(minusButton).width(size).height(size);
        countTable.add(countLabel).growX().width(size).height(size);
        countTable.add(plusButton);
        countTable.setBackgroundPad(size / 2, size / 2, 0, 0);
        table.add(countTable).fillX().width(DEFAULT_DIALOG_WIDTH / 3);

        // The updater, menu UI and price are set before initialize; what apply does with them is
        // up to ConfirmPurchaseAbilityDialog.
        ConfirmPurchaseAbilityDialog confirmPurchaseAbilityDialog = new ConfirmPurchaseAbilityDialog(id);
        setDefaults(confirmPurchaseAbilityDialog, true);
        confirmPurchaseAbilityDialog.setCloseButton(createCloseButton());
        confirmPurchaseAbilityDialog.setUpdater(updater);
        confirmPurchaseAbilityDialog.setMenuScreenUI(menuScreenUI);
        confirmPurchaseAbilityDialog.setPrice(price);
        confirmPurchaseAbilityDialog.initialize(table, purchaseButton);
        confirmPurchaseAbilityDialog.align();
        showDialog(confirmPurchaseAbilityDialog);
    }

    /**
     * Create dialog for ammo purchase action.
     *
     * @param menuScreenUI UI of the menu screen
     */
    public void createConfirmAmmoPurchaseDialog(final MenuScreenUI menuScreenUI) {
        final int price = CNGame.getMarket().getPriceAmmo();
        CNDialog dialog = new CNDialog() {
            @Override
            protected void apply() {
                // Buys one unit at the price read when the dialog was built. The start window and
                // the saved results are updated only if the purchase succeeds, but the dialog
                // closes either way.
                if (CNGame.getMarket().purchaseBonusAmmo(1, price)) {
                    menuScreenUI.getLevelStartWindow().updateAmmoUI();
                    CNGame.getResultUpdater().save();
                }
                CNGame.getDialogStage().hideDialog();
            }

            @Override
            protected void cancel() {
                CNGame.getDialogStage().hideDialog();
            }
        };
        setDefaults(dialog, true);
        Label label = new Label(bundle.get("purchase_ammo"), skin, "main_font");
        label.setWrap(true);
        label.setAlignment(Align.center);
        ImageTextButton purchaseButton = new ImageTextButton(Integer.toString(price), skin, "default");
        Scene2DUtils.reverseImageAndLabelPositionWithPad(purchaseButton, purchaseButton.getPadRight() / 4, false);
        purchaseButton.setWidth(dialog.getWidth() / 4);

        dialog.setCloseButton(createCloseButton());
        dialog.initialize(label, purchaseButton);
        dialog.align();

        showDialog(dialog);
    }

    /**
     * Create dialog for HP purchase action.
     *
     * @param menuScreenUI UI of the menu screen
     */
    public void createConfirmHPPurchaseDialog(final MenuScreenUI menuScreenUI) {
        final int price = CNGame.getMarket().getPriceHP();
        CNDialog dialog = new CNDialog() {
            @Override
            protected void apply() {
                // Same flow as the ammo dialog, for health points.
                if (CNGame.getMarket().purchaseBonusHealthPoints(1, price)) {
                    menuScreenUI.getLevelStartWindow().updateHPBar();
                    CNGame.getResultUpdater().save();
                }
                CNGame.getDialogStage().hideDialog();
            }

            @Override
            protected void cancel() {
                CNGame.getDialogStage().hideDialog();
            }
        };
        setDefaults(dialog, true);
        Label label = new Label(bundle.get("purchase_hp"), skin, "main_font");
        label.setWrap(true);
        label.setAlignment(Align.center);
        ImageTextButton purchaseButton = new ImageTextButton(Integer.toString(price), skin, "default");
        Scene2DUtils.reverseImageAndLabelPositionWithPad(purchaseButton, purchaseButton.getPadRight() / 4, false);
        purchaseButton.setWidth(dialog.getWidth() / 4);

        dialog.setCloseButton(createCloseButton());
        dialog.initialize(label, purchaseButton);
        dialog.align();

        showDialog(dialog);
    }

    /**
     * Create plus button for market purchase dialog.
     *
     * @param updater updater of the purchase dialog
     * @return created button
     */
    private Button createPlusButton(final PurchaseDialogUpdater updater) {
        Button plusButton = new Button(skin, "plus");
        plusButton.addListener(new AbstractInputListener(tapSound) {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The plus press goes to the updater only when allowAction accepts the touch-up
                // position.
                if (allowAction(x, y)) {
                    updater.increment();
                }
            }
        });
        return plusButton;
    }

    /**
     * Create minus button for market purchase dialog.
     *
     * @param updater updater of the purchase dialog
     * @return created button
     */
    private Button createMinusButton(final PurchaseDialogUpdater updater) {
        Button minusButton = new Button(skin, "minus");
        minusButton.addListener(new AbstractInputListener(tapSound) {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (allowAction(x, y)) {
                    updater.decrement();
                }
            }
        });
        // Starts hidden, since the count starts at 1.
        minusButton.setVisible(false);
        return minusButton;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Fires the listener only on a real change, so repeated calls do nothing.
     */
    private void setActive() {
        if (!isActive) {
            isActive = true;
            if (activeStateListener != null) {
                activeStateListener.stateChanged(true);
            }
        }
    }

    private void setNotActive() {
        if (isActive) {
            isActive = false;
            if (activeStateListener != null) {
                activeStateListener.stateChanged(false);
            }
        }
    }

    public void setActiveStateListener(IOnStateChange listener) {
        activeStateListener = listener;
    }

    /**
     * Drops only the active-state listener; the stage's own touch listener stays.
     */
    public void clearListeners() {
        activeStateListener = null;
    }
}
