/*
 * Builds the legal and consent dialogs shown on a DialogStage: an age gate, an ads personalization
 * choice, a terms and privacy acceptance and a consent withdrawal. Each builder sizes and places
 * the dialog, lays out bundle texts in a Table and adds decorative images as extra children that
 * partly overhang the panel. It then calls setTapSound, initialize and align, in that order. Every
 * path that passes a choice to the caller hides the dialog on the stage before running the
 * callback.
 */
package net.pelmetra.captainnathan.ui.dialogstage.factories;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.translation.IBundle;
import net.pelmetra.captainnathan.settings.config.ConfigKey;
import net.pelmetra.captainnathan.ui.dialogstage.DialogStage;
import net.pelmetra.captainnathan.ui.dialogstage.dialogs.AgeGateDialog;
import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;
import net.pelmetra.captainnathan.ui.elements.windows.CNDialog;
import net.pelmetra.captainnathan.utils.functional.IAction;
import net.pelmetra.captainnathan.utils.functional.IActionWithResult;

public class DialogStageLegalDialogsFactory extends AbstractDialogStageDialogsFactory {
    private final DialogStage dialogStage;
    private final IBundle bundle;
    private final Skin skin;
    private final Sound tapSound;

    public DialogStageLegalDialogsFactory(DialogStage dialogStage, IBundle bundle, Skin skin, Sound tapSound) {
        this.dialogStage = dialogStage;
        this.bundle = bundle;
        this.skin = skin;
        this.tapSound = tapSound;
    }

    /**
     * AgeGateDialog's cancel is empty. apply, enabled only once the slider is above zero, hides
     * the dialog and forwards the age.
     */
    public CNDialog createAgeGateDialog(IActionWithResult<Integer> onAgeSelectedAndApplied) {
        float width = 972f;
        // 486 is half of 972, so the dialog is centered horizontally on the virtual screen; the
        // same offset is used by the next two builders.
        float posX = CNGame.getHalfVirtualScreenWidth() - 486f;
        float posY = DEFAULT_DIALOG_POS_Y;

        // Content.
        Label ageLabel = new Label("0", skin, "cell");
        // The initial text "0" matches AgeGateDialog's starting age, since no slider event fires
        // until the user moves it.
        ageLabel.setAlignment(Align.center);
        // 65 matches the slider maximum, so the top slider position is shown as "65+".
        AgeGateDialog dialog = new AgeGateDialog(ageLabel, 65, age -> {
            dialogStage.hideDialog();
            onAgeSelectedAndApplied.execute(age);
        });

        // Slider to select age.
        Slider slider = new Slider(0f, 65, 1f, false, skin, "star_slider_horizontal");
        // The value is set before the listener is added, so this triggers no setAge call and apply
        // stays disabled.
        slider.setValue(0f);
        slider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Slider slider = (Slider) event.getListenerActor();
                // A step of 1 gives whole values from 0 to 65, and the cast turns, for example,
                // 18.0 into 18 for setAge.
                int value = (int) slider.getValue();
                dialog.setAge(value);
            }
        });

        // Dialog.
        dialog.setBackground(skin.getDrawable("panel_grey"));
        dialog.setSize(width, DEFAULT_DIALOG_HEIGHT);
        dialog.setPosition(posX, posY);

        // TextLabel.
        Label textLabel = new Label(bundle.get("please_enter_age"), skin, "main_font");
        textLabel.setAlignment(Align.center);
        textLabel.setWrap(true);

        // Content table.
        Table contentTable = new Table();
        // Widths are fractions of the 972 dialog width: 874.8 for the prompt text and 680.4 for
        // the slider.
        contentTable.add(textLabel).padBottom(30f).width(width * 0.9f).row();
        contentTable.add(ageLabel).padBottom(30f).row();
        contentTable.add(slider).width(width * 0.7f).row();

        // Apply button.
        TextButton applyButton = new TextButton("OK", skin, "default");
        // A quarter of the dialog width, 243.
        applyButton.setWidth(width * 0.25f);

        // Astronaut images.
        Image whiteAstronaut = new Image(skin, "white_astronaut");
        whiteAstronaut.setScaling(Scaling.fit);
        // Scaling.fit keeps each picture's aspect ratio inside its box; this box is 675 tall, 1.25
        // times the 540 dialog height.
        whiteAstronaut.setSize(347.14285f, DEFAULT_DIALOG_HEIGHT * 1.25f);
        // Centered on the left edge and lowered 121.5 (675 x 0.18) below the bottom, so the figure
        // overhangs the panel.
        whiteAstronaut.setPosition(-whiteAstronaut.getWidth() / 2f, -whiteAstronaut.getHeight() * 0.18f);
        dialog.addActor(whiteAstronaut);
        Image redAstronaut = new Image(skin, "red_astronaut");
        redAstronaut.setScaling(Scaling.fit);
        redAstronaut.setSize(441.81818f, DEFAULT_DIALOG_HEIGHT * 1.4f);
        // x = 972 - 441.8 / 1.9, about 739.5, so the red figure straddles the right edge; y = 756
        // x 0.1 = 75.6.
        redAstronaut.setPosition(width - redAstronaut.getWidth() / 1.9f, redAstronaut.getHeight() * 0.1f);
        dialog.addActor(redAstronaut);

        dialog.setTapSound(tapSound);
        // initialize runs after the decorations and tap sound are in place; AgeGateDialog's
        // override then disables apply until an age above zero is chosen.
        dialog.initialize(contentTable, applyButton);
        dialog.align();
        return dialog;
    }

    public CNDialog createAdsPersonalizationDialog(IActionWithResult<Boolean> onPersonalizationSelected) {
        // apply means yes and passes true, while cancel is empty. The no answer comes from the
        // underlined label below instead of a cancel button.
        CNDialog dialog = new CNDialog() {
            @Override
            protected void apply() {
                DialogStageLegalDialogsFactory.this.dialogStage.hideDialog();
                onPersonalizationSelected.execute(true);
            }

            @Override
            protected void cancel() {
            }
        };
        float width = 972f;
        float posX = CNGame.getHalfVirtualScreenWidth() - 486f;

        // Dialog.
        dialog.setBackground(skin.getDrawable("panel_grey"));
        dialog.setSize(width, DEFAULT_DIALOG_HEIGHT);
        dialog.setPosition(posX, DEFAULT_DIALOG_POS_Y);

        // TextLabel.
        Label titleLabel = new Label(bundle.get("improve_ads_title"), skin, "main_font");
        titleLabel.setAlignment(Align.center);
        titleLabel.setWrap(true);
        Label questionLabel = new Label(bundle.get("improve_ads_text"), skin, "main_font");
        questionLabel.setFontScale(0.65f);
        questionLabel.setAlignment(Align.center);
        questionLabel.setWrap(true);

        // Yes button.
        TextButton yesButton = new TextButton(bundle.get("yes"), skin, "default");
        // Read after setSize, so the width is 972 / 4 = 243.
        yesButton.setWidth(dialog.getWidth() / 4f);

        // No label.
        Label noLabel = new Label(bundle.get("no_thanks"), skin, "underline_text");
        noLabel.setFontScale(0.75f);
        noLabel.setAlignment(Align.center);
        // The dialog is hidden and false passed to the caller only when allowAction accepts the
        // release point.
        noLabel.addListener(new AbstractInputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (allowAction(x, y)) {
                    DialogStageLegalDialogsFactory.this.dialogStage.hideDialog();
                    onPersonalizationSelected.execute(false);
                }
            }
        });

        // For the 972-wide dialog these are 729 for the title and 826.2 for the question.
        float titleWidth = dialog.getWidth() * 0.75f;
        float questionWidth = dialog.getWidth() * 0.85f;
        Table contentTable = new Table();
        // Every cell expands, so the rows share the table's spare space instead of packing
        // together.
        contentTable.defaults().expand();
        contentTable.add(titleLabel).width(titleWidth);
        contentTable.row();
        contentTable.add(questionLabel).width(questionWidth);
        contentTable.row();
        contentTable.add(noLabel).padBottom(24f);
        contentTable.row();

        // Decorations.
        float size = 108f;
        Image crystal = new Image(skin, "blue_crystal");
        crystal.setScaling(Scaling.fit);
        crystal.setSize(size, size);
        // Three quarters of the 108 crystal lie inside the panel: x 891 and y 459 on a 972 by 540
        // panel, leaving 27 hanging past the top-right corner.
        crystal.setPosition(dialog.getWidth() - size * 0.75f, dialog.getHeight() - size * 0.75f);
        dialog.addActor(crystal);
        size = 180f;
        Image crystals = new Image(skin, "blue_crystals_pack");
        crystals.setScaling(Scaling.fit);
        crystals.setSize(size, size);
        // The 180 pack starts at -45, -45, so a quarter of it hangs past the bottom-left corner.
        crystals.setPosition(-size * 0.25f, -size * 0.25f);
        dialog.addActor(crystals);

        dialog.setTapSound(tapSound);
        // The yes button becomes the apply button; this two-argument form gets no second button.
        dialog.initialize(contentTable, yesButton);
        dialog.align();
        return dialog;
    }

    public CNDialog createTermsOfServiceDialog(IAction onAccept) {
        // apply hides the dialog and runs onAccept, and cancel is empty; the privacy link below
        // does not close it.
        CNDialog dialog = new CNDialog() {
            @Override
            protected void apply() {
                DialogStageLegalDialogsFactory.this.dialogStage.hideDialog();
                onAccept.execute();
            }

            @Override
            protected void cancel() {
            }
        };
        float width = 972f;
        float posX = CNGame.getHalfVirtualScreenWidth() - 486f;

        // Dialog.
        dialog.setBackground(skin.getDrawable("panel_grey"));
        dialog.setSize(width, DEFAULT_DIALOG_HEIGHT);
        dialog.setPosition(posX, DEFAULT_DIALOG_POS_Y);

        // TextLabel.
        Label titleLabel = new Label(bundle.get("tos_and_privacy_dialog_title"), skin, "main_font");
        titleLabel.setFontScale(1.3f);
        titleLabel.setAlignment(Align.center);
        titleLabel.setWrap(true);
        Label questionLabel = new Label(bundle.get("tos_and_privacy_dialog_text"), skin, "main_font");
        questionLabel.setFontScale(0.65f);
        questionLabel.setWrap(true);
        questionLabel.setAlignment(Align.center);
        Label urlLabel = new Label(bundle.get("tos_and_privacy_dialog_url_text"), skin, "underline_text");
        urlLabel.setFontScale(0.65f);
        urlLabel.setAlignment(Align.center);
        urlLabel.addListener(new AbstractInputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (allowAction(x, y)) {
                    // The link target is read from config under PrivacyPolicyUrl and opened
                    // through the Android helper, and the dialog stays open.
                    String url = CNGame.getConfig().getString(ConfigKey.PrivacyPolicyUrl.toString());
                    CNGame.getAndroid().getHelper().openWebsite(url);
                }
            }
        });
        // For the 972-wide dialog these are 729 for the title and 826.2 for the body.
        float titleWidth = dialog.getWidth() * 0.75f;
        float questionWidth = dialog.getWidth() * 0.85f;
        Table contentTable = new Table();
        contentTable.add(titleLabel).width(titleWidth).padBottom(30f);
        contentTable.row();
        contentTable.add(questionLabel).width(questionWidth);
        contentTable.row();
        contentTable.add(urlLabel).padBottom(24f);
        contentTable.row();

        // Stars.
        float size = 180f;
        Image stars = new Image(skin, "stars_and_moon");
        stars.setScaling(Scaling.fit);
        stars.setSize(size, size);
        // Two thirds of the 180 image sit inside the panel: x = 972 - 120 = 852 and y = 540 - 120
        // = 420.
        stars.setPosition(dialog.getWidth() - size * 2f / 3f, dialog.getHeight() - size * 2f / 3f);
        dialog.addActor(stars);
        size = 135f;
        Image smallStars = new Image(skin, "two_small_stars");
        smallStars.setScaling(Scaling.fit);
        smallStars.setSize(size, size);
        // The offsets are -22.5 and -27, so the small stars poke out past the bottom-left corner.
        smallStars.setPosition(-size * 1f / 6f, -size * 0.2f);
        dialog.addActor(smallStars);

        // Accept button.
        TextButton applyButton = new TextButton(bundle.get("accept_button"), skin, "default");
        // 243 wide, read after setSize like the other button widths.
        applyButton.setWidth(dialog.getWidth() / 4f);

        dialog.setTapSound(tapSound);
        dialog.initialize(contentTable, applyButton);
        dialog.align();
        return dialog;
    }

    /**
     * Both answers here are buttons: apply hides the dialog and runs onWithdrawAccepted, and
     * cancel hides it without running the callback.
     */
    public CNDialog createWithdrawConsentDialog(IAction onWithdrawAccepted) {
        CNDialog dialog = new CNDialog() {
            @Override
            protected void apply() {
                DialogStageLegalDialogsFactory.this.dialogStage.hideDialog();
                onWithdrawAccepted.execute();
            }

            @Override
            protected void cancel() {
                DialogStageLegalDialogsFactory.this.dialogStage.hideDialog();
            }
        };
        float width = 864f;
        // 432 is half of 864, which centers this narrower dialog.
        float posX = CNGame.getHalfVirtualScreenWidth() - 432f;

        // Dialog.
        dialog.setBackground(skin.getDrawable("panel_grey"));
        dialog.setSize(width, DEFAULT_DIALOG_HEIGHT);
        dialog.setPosition(posX, DEFAULT_DIALOG_POS_Y);

        // TextLabel.
        Label titleLabel = new Label(bundle.get("withdraw_consent_title"), skin, "main_font");
        titleLabel.setAlignment(Align.center);
        titleLabel.setWrap(true);
        Label questionLabel = new Label(bundle.get("withdraw_consent_text"), skin, "main_font");
        questionLabel.setFontScale(0.75f);
        questionLabel.setAlignment(Align.center);
        questionLabel.setWrap(true);
        float titleWidth = dialog.getWidth() * 0.75f;
        // For 864 wide these are 648 for the title and 777.6 for the body.
        float questionWidth = dialog.getWidth() * 0.9f;
        Table contentTable = new Table();
        contentTable.add(titleLabel).padBottom(30f).width(titleWidth);
        contentTable.row();
        contentTable.add(questionLabel).padBottom(30f).width(questionWidth);
        contentTable.row();

        // Buttons.
        TextButton yesButton = new TextButton(bundle.get("yes"), skin, "default");
        // Both buttons are 216 wide, a quarter of 864, and the no button uses the skin's red
        // style.
        yesButton.setWidth(dialog.getWidth() / 4f);
        TextButton noButton = new TextButton(bundle.get("no"), skin, "red");
        noButton.setWidth(dialog.getWidth() / 4f);

        dialog.setTapSound(tapSound);
        // The three-argument initialize receives the red no button before the yes button.
        dialog.initialize(contentTable, noButton, yesButton);
        dialog.align();
        return dialog;
    }
}
