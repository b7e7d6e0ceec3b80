/*
 * Builds the main menu stage by loading the UI skin, creating a MenuScreenUI and handing both,
 * with the translation bundle, to a set of per-screen factories that each build one part of the
 * menu. The order of the addActor calls sets the layering. The bottom fade goes in after the packs
 * and level-start factories run, then the other menus and the score bar follow, then the attention
 * controller, and the top fade comes last. The skin and menuScreenUI fields are filled at the
 * start of createMenuScreenUI and read by the private helpers, so those helpers only work during
 * or after that call. The packs menu is shown before the finished UI is returned.
 */
package net.pelmetra.captainnathan.ui.main;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Scaling;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.levelpacks.LevelPack;
import net.pelmetra.captainnathan.data.translation.IBundle;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.ui.attention.AttentionController;
import net.pelmetra.captainnathan.ui.elements.CNSkin;
import net.pelmetra.captainnathan.ui.elements.FadeActor;
import net.pelmetra.captainnathan.ui.main.credits.CreditsUIFactory;
import net.pelmetra.captainnathan.ui.main.goals.GoalsUIFactory;
import net.pelmetra.captainnathan.ui.main.levelstart.ILevelSelector;
import net.pelmetra.captainnathan.ui.main.levelstart.LevelStartUIFactory;
import net.pelmetra.captainnathan.ui.main.market.MarketUIFactory;
import net.pelmetra.captainnathan.ui.main.market.listeners.OpenMarketListener;
import net.pelmetra.captainnathan.ui.main.packsmenu.PacksMenuUIFactory;
import net.pelmetra.captainnathan.ui.main.privacy.PrivacyUiFactory;
import net.pelmetra.captainnathan.ui.main.selectskin.SelectSkinUIFactory;
import net.pelmetra.captainnathan.ui.main.settings.SettingsUIFactory;
import net.pelmetra.captainnathan.utils.Scene2DUtils;

/**
 * Factory for MenuScreenUI
 */
public class MenuScreenUIFactory {

  /**
   * Set by createMenuScreenUI; the same instance is passed to every sub-factory and to the plus
   * button's OpenMarketListener.
   */
  private MenuScreenUI menuScreenUI;
  /**
   * UI skin fetched from the asset manager, so it must already be loaded; the helper methods read
   * their label styles, sprites and button style from it.
   */
  private Skin skin;

  public MenuScreenUI createMenuScreenUI(IBundle bundle, IntMap<LevelPack> levelPacks,
                                         IntMap<CNSkin> cnSkins,
                                         ILevelSelector levelSelector) {

    skin = CNGame.getAssets().get("ui/skin.json", Skin.class);

    menuScreenUI = new MenuScreenUI(
        CNGame.getInterfaceViewport(), CNGame.getBatch(), CNGame.getAndroid().getAnalytics()
    );

    // Turns on Scene2D debug outlines for all actors when the IsDebug preference is set at build
    // time.
    menuScreenUI.setDebugAll(CNGame.getPrefs().getBoolean(PrefsKey.IsDebug));

    // Registered with menuScreenUI here, but added as an actor only after the menus and score bar,
    // so it is drawn over them and beneath only the top fade.
    AttentionController attentionController = new AttentionController(
        skin.getDrawable("red_dot"), CNGame.getVirtualScreenWidth(), CNGame.VIRTUAL_SCREEN_HEIGHT);
    menuScreenUI.setAttentionController(attentionController);

    // setup uifactories
    PacksMenuUIFactory packsMenuUIFactory = new PacksMenuUIFactory(skin, bundle, menuScreenUI,
        levelSelector);
    // Receives the user's current character at construction, so the level-start UI starts from the
    // character chosen when the menu is built.
    LevelStartUIFactory levelStartUIFactory = new LevelStartUIFactory(skin, bundle, cnSkins,
        menuScreenUI, levelSelector, CNGame.getUserResult().getCurrentCharacter());
    SettingsUIFactory settingsUIFactory = new SettingsUIFactory(skin, bundle, menuScreenUI);
    GoalsUIFactory goalsUIFactory = new GoalsUIFactory(skin, bundle, menuScreenUI);
    MarketUIFactory marketUIFactory = new MarketUIFactory(
        skin, bundle, cnSkins, menuScreenUI
    );
    SelectSkinUIFactory selectSkinUIFactory = new SelectSkinUIFactory(
        skin, bundle, cnSkins, menuScreenUI, levelSelector
    );
    CreditsUIFactory creditsUIFactory = new CreditsUIFactory(skin, bundle, menuScreenUI);
    PrivacyUiFactory privacyUiFactory = new PrivacyUiFactory(
        skin, bundle, menuScreenUI, CNGame.getDialogStage(),
        CNGame.getLegalPrefs(), CNGame.getAds(), CNGame.getAndroid().getHelper()
    );

    // The packs menu and level-start UI are built before the bottom fade is added; the remaining
    // menus are built after it.
    packsMenuUIFactory.createMainMenuUI(levelPacks);
    levelStartUIFactory.createLevelStartUI();

    // Covers the whole virtual screen and is kept by menuScreenUI as the bottom fade.
    FadeActor bottomFade = new FadeActor(
        CNGame.getVirtualScreenWidth(), CNGame.VIRTUAL_SCREEN_HEIGHT
    );
    menuScreenUI.setBottomFadeActor(bottomFade);
    menuScreenUI.addActor(bottomFade);

    marketUIFactory.createMarketUI();
    settingsUIFactory.createSettingsUI();
    goalsUIFactory.createGoalsUI();
    selectSkinUIFactory.createSelectSkinUI();
    // The score bar is added after the market, settings, goals and skin-select menus and before
    // credits and privacy.
    CurrencyAndScore currencyAndScore = createScoreAndCurrencyBars();
    menuScreenUI.addActor(currencyAndScore);
    menuScreenUI.setCurrencyAndScore(currencyAndScore);
    creditsUIFactory.createCreditsUI();
    privacyUiFactory.createPrivacyUi();

    menuScreenUI.addActor(attentionController);

    // Added last so it sits above every other actor on the stage, including the attention
    // controller.
    FadeActor topFade = new FadeActor(
        CNGame.getVirtualScreenWidth(), CNGame.VIRTUAL_SCREEN_HEIGHT
    );
    menuScreenUI.setTopFadeActor(topFade);
    menuScreenUI.addActor(topFade);

    // Selects the packs menu as the initial view before the stage is handed back.
    menuScreenUI.showPacksMenu();

    return menuScreenUI;
  }


  /**
   * Creates stars and crystals label with icon
   * @return new currency and score label
   */
  private CurrencyAndScore createScoreAndCurrencyBars() {

    Label scoreLabel = createLabel();
    Label currencyLabel = createLabel();

    // Icon sizes derive from the label's preferred height: with a label 50 units tall, SIZE is 60,
    // PAD is 30 and the plus button is 50 square, so the icons stand slightly taller than the
    // numbers beside them.
    final float SIZE = scoreLabel.getPrefHeight() * 1.2f;
    final float PLUS_BUTTON_SIZE = currencyLabel.getPrefHeight();
    final float PAD = SIZE / 2;

    Image starIcon = createImage("icon_star_1");
    Image crystalIcon = createImage("icon_crystal");

    Button openMarketButton = new Button(skin, "plus");
    openMarketButton.addListener(
        new OpenMarketListener(menuScreenUI, CNGame.getAssets().get(CNAssetManager.TAP_SOUND))
    );

    // Both labels still hold "0" from createLabel when the sizes above are measured; the user's
    // score and currency replace that text only here.
    Scene2DUtils.updateLabelValue(scoreLabel, CNGame.getUserResult().getScore());
    Scene2DUtils.updateLabelValue(currencyLabel, CNGame.getUserResult().getCurrency());

    CurrencyAndScore currencyAndScore = new CurrencyAndScore();
    currencyAndScore.setCurrencyLabel(currencyLabel);
    currencyAndScore.setCurrencyPlusButton(openMarketButton);

    // One row of star, score, crystal, currency and plus button; the wider SIZE padding after the
    // score separates the two groups, while PAD spaces each icon from its number.
    currencyAndScore.add(starIcon).width(SIZE).height(SIZE).padRight(PAD);
    currencyAndScore.add(scoreLabel).fill().padRight(SIZE);
    currencyAndScore.add(crystalIcon).width(SIZE).height(SIZE).padRight(PAD);
    currencyAndScore.add(currencyLabel).fill().padRight(PAD);
    currencyAndScore.add(openMarketButton).width(PLUS_BUTTON_SIZE).height(PLUS_BUTTON_SIZE);

    return currencyAndScore;
  }


  /**
   * Creates label formatted for stars and crystals numbers
   * @return new label
   */
  private Label createLabel() {
    // Uses the main_font style for both numbers, centred within whatever width the table cell
    // gives the label.
    Label label = new Label("0", skin, "main_font");
    label.setAlignment(Align.center);
    return label;
  }


  /**
   * Creates image from sprite
   * @param spriteName name of sprite to create image for
   * @return new image
   */
  private Image createImage(String spriteName) {
    Sprite sprite = skin.getSprite(spriteName);
    Image image = new Image(sprite);
    // fit keeps the sprite's aspect ratio inside the square cell the caller sets.
    image.setScaling(Scaling.fit);

    // add listener to image
    // tap on star or crystal 21 times to toggle superuser
    image.addListener(new InputListener() {

      // Counts taps on this one icon; the star and the crystal each get their own counter.
      private int secret = 0;

      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning true claims the touch so that touchUp is delivered to this listener.
        return true;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // The counter reaches 20 after twenty taps; the twenty-first flips the IsSuperUser
        // preference through enableSuperUser and restarts the count from zero.
        if (secret > 19) {
          secret = 0;
          CNGame.enableSuperUser(!CNGame.getPrefs().getBoolean(PrefsKey.IsSuperUser));
        } else {
          secret++;
        }
      }
    });
    return image;
  }
}
