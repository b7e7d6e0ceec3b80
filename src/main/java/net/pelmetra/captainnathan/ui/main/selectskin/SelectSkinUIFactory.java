/*
 * Builds the skin selection window: a titled window with a close button that holds a TabsPane with
 * one tab per character, each filled with skin actors from createSkinActorArray. Tapping a skin's
 * available button stores it as the current skin for its type, saves, and opens the level start
 * screen. The fox and rose tabs can get an attention marker through the AttentionController when
 * their prefs flag is set. The marker is shown only while the menu is in the SELECT_SKIN state and
 * that character is available, and the tab button also gets a NewSkinAttentionDisposeListener.
 */
package net.pelmetra.captainnathan.ui.main.selectskin;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.translation.IBundle;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.ui.attention.AttentionController;
import net.pelmetra.captainnathan.ui.attention.AttentionTarget;
import net.pelmetra.captainnathan.ui.attention.AttentionType;
import net.pelmetra.captainnathan.ui.attention.NewSkinAttentionDisposeListener;
import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;
import net.pelmetra.captainnathan.ui.elements.CNSkin;
import net.pelmetra.captainnathan.ui.elements.SkinActor;
import net.pelmetra.captainnathan.ui.main.MSCloseButtonListener;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;
import net.pelmetra.captainnathan.ui.main.SkinUIAbstractFactory;
import net.pelmetra.captainnathan.ui.main.levelstart.ILevelSelector;
import net.pelmetra.captainnathan.utils.functional.ICondition;
import net.pelmetra.captainnathan.utils.functional.IPosition;
import net.pelmetra.tscissors.tabspane.Tab;
import net.pelmetra.tscissors.tabspane.TabsPane;

public class SelectSkinUIFactory extends SkinUIAbstractFactory {

    /**
     * The width is 80% of the virtual width, and POS_X centres the window; for a virtual width of
     * 1920, the width is 1536 and x is 960 - 768 = 192.
     */
    private final float SELECT_SKIN_WINDOW_WIDTH = CNGame.getVirtualScreenWidth() * 0.8f;
    private final float SELECT_SKIN_WINDOW_HEIGHT = 864f;
    private final float SELECT_SKIN_WINDOW_POS_X = CNGame.getHalfVirtualScreenWidth() - SELECT_SKIN_WINDOW_WIDTH / 2f;

    private SelectSkinWindow selectSkinWindow;
    private ILevelSelector levelSelector;

    public SelectSkinUIFactory(Skin skin, IBundle bundle, IntMap<CNSkin> cnSkins, MenuScreenUI menuScreenUI, ILevelSelector levelSelector) {
        super(skin, bundle, cnSkins, menuScreenUI);
        this.levelSelector = levelSelector;
    }

    public void createSelectSkinUI() {
        Button closeButton = CNGame.getDialogStage().createCloseButton();
        closeButton.addListener(new MSCloseButtonListener(menuScreenUI, CNGame.getAssets().get(CNAssetManager.TAP_SOUND)));

        Label selectSkinTitle = new Label(bundle.get("select_skin_title"), skin, "title");

        // The level selector is passed on so the window can lock and unlock tabs by character
        // availability.
        selectSkinWindow = new SelectSkinWindow(selectSkinTitle, closeButton, levelSelector);

        selectSkinWindow.setBackground(skin.getDrawable("panel_main"));
        selectSkinWindow.setSize(SELECT_SKIN_WINDOW_WIDTH, SELECT_SKIN_WINDOW_HEIGHT);
        selectSkinWindow.setPosition(SELECT_SKIN_WINDOW_POS_X, 108f);
        selectSkinWindow.setVisible(false);
        selectSkinWindow.align();

        // Must run after selectSkinWindow is assigned, because createSkinsTabsPane adds the pane
        // to it and registers the pane with it.
        createSkinsTabsPane();

        menuScreenUI.addActor(selectSkinWindow);
        menuScreenUI.setSelectSkinWindow(selectSkinWindow);
    }

    private void createSkinsTabsPane() {
        TabsPane skinsTabsPane = new TabsPane();
        // Tabs are added as fox, rose, captain, giving indices 0, 1 and 2, which
        // SelectSkinWindow.updateTabs relies on when locking, unlocking and showing tabs.
        Array<Tab> skins = new Array<>(3);
        Array<SkinActor> capSkins = createSkinActorArray(CNGame.CAPTAIN, true);
        Array<SkinActor> roseSkins = createSkinActorArray(CNGame.ROSE, true);
        Array<SkinActor> foxSkins = createSkinActorArray(CNGame.FOX, true);
        addSelectListener(capSkins);
        addSelectListener(roseSkins);
        addSelectListener(foxSkins);
        Tab foxSkinTab = createSkinTab(foxSkins, "tab_fox_active", "tab_fox_inactive");
        // The marker is started only when the prefs flag is true; the lambda defers the
        // availability check to each time the condition is evaluated.
        if (CNGame.getPrefs().getBoolean(PrefsKey.AttentionTypeSkinFox))
            addAttentionImageToTab(foxSkinTab, AttentionType.SKIN_FOX, () -> levelSelector.isFoxAvailable());
        skins.add(foxSkinTab);
        Tab roseSkinTab = createSkinTab(roseSkins, "tab_rose_active", "tab_rose_inactive");
        if (CNGame.getPrefs().getBoolean(PrefsKey.AttentionTypeSkinRose))
            addAttentionImageToTab(roseSkinTab, AttentionType.SKIN_ROSE, () -> levelSelector.isRoseAvailable());
        skins.add(roseSkinTab);
        skins.add(createSkinTab(capSkins, "tab_cap_active", "tab_cap_inactive"));

        skinsTabsPane.setSize(SELECT_SKIN_WINDOW_WIDTH * 0.95f, 639.36f);
        skinsTabsPane.setTabAreaRatio(0.8f);
        // Button size is a tenth of the pane height: 639.36 / 10 = 63.936, used for both
        // button-area paddings.
        float buttonSize = skinsTabsPane.getHeight() / 10f;
        skinsTabsPane.setButtonAreaPadding(buttonSize, buttonSize);
        skinsTabsPane.setButtonForceSquare(true);
        skinsTabsPane.setButtonAlign(Align.right);
        skinsTabsPane.setContent(skins);
        skinsTabsPane.align(Align.left);
        skinsTabsPane.trim(true);

        selectSkinWindow.setSkinTabsPane(skinsTabsPane);
        selectSkinWindow.add(skinsTabsPane);
    }

    private void addAttentionImageToTab(Tab tab, AttentionType type, ICondition condition) {
        menuScreenUI.getAttentionController().start(
                type,
                new AttentionTarget(
                        () -> menuScreenUI.getState() == MenuScreenUI.MenuScreenState.SELECT_SKIN && condition.get(),
                        new IPosition() {
                            // A single Vector2 is reused, so each get() overwrites and returns the
                            // same object; a caller must copy it to keep a value.
                            private Vector2 pos = new Vector2();

                            @Override
                            public Vector2 get() {
                                // Resets to the origin before converting, so the result is the tab
                                // button's local (0,0) in stage coordinates and follows the button
                                // if it moves.
                                pos.y = pos.x = 0;
                                tab.getButton().localToStageCoordinates(pos);
                                // Shifts left by ATTENTION_IMAGE_SIZE_33 and up to the button's
                                // scaled top minus ATTENTION_IMAGE_SIZE_66, placing the image near
                                // the button's top-left corner.
                                pos.x -= AttentionController.ATTENTION_IMAGE_SIZE_33;
                                pos.y += tab.getButton().getHeight() * tab.getButton().getScaleY() - AttentionController.ATTENTION_IMAGE_SIZE_66;
                                return pos;
                            }
                        }
                )
        );
        // The listener gets the same prefs, controller, attention type and condition as the marker
        // started above.
        tab.getButton().addListener(
                new NewSkinAttentionDisposeListener(
                        CNGame.getPrefs(),
                        menuScreenUI.getAttentionController(),
                        type,
                        condition
                )
        );
    }

    private void addSelectListener(Array<SkinActor> skinActors) {
        for (final SkinActor skinActor : skinActors) {
            // Skin actors without an available button get no select listener.
            if (skinActor.isAvailableButtonExist()) {
                skinActor.addAvailableButtonListener(
                        new AbstractInputListener(CNGame.getAssets().get(CNAssetManager.TAP_SOUND)) {
                            @Override
                            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                if (allowAction(x, y)) {
                                    // Stores the skin's type and id as current and saves before
                                    // showing the level start, so the choice is persisted first.
                                    CNGame.getResultUpdater().setCurrentSkin(skinActor.getSkin().getData().getType(), skinActor.getSkin().getData().getId());
                                    CNGame.getResultUpdater().save();
                                    menuScreenUI.showLevelStart();
                                }
                            }
                        }
                );
            }
        }
    }
}
