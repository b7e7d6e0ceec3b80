/*
 * Shared base for factories that show hero skins, turning the CNSkin map into a horizontally
 * scrolling tab. createSkinActorArray makes a SkinActor for each skin of one type and registers it
 * with menuScreenUI. Each actor's overlay (locked label, price button, score badge or
 * available/select button) depends on the skin's data and state. createSkinTab lays an array such
 * as that one into a scroll pane inside a CNTab. Every actor shares one 500-unit-tall frame: the
 * hero image sits above a 100-unit strip, and the overlay is centred on the strip's top edge.
 */
package net.pelmetra.captainnathan.ui.main;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Scaling;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.translation.IBundle;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.ui.elements.AbstractUIFactory;
import net.pelmetra.captainnathan.ui.elements.CNSkin;
import net.pelmetra.captainnathan.ui.elements.CNTab;
import net.pelmetra.captainnathan.ui.elements.SkinActor;
import net.pelmetra.captainnathan.ui.main.market.MarketUIFactory;
import net.pelmetra.captainnathan.ui.main.packsmenu.listeners.PurchaseSkinListener;
import net.pelmetra.captainnathan.utils.Scene2DUtils;
import net.pelmetra.tscissors.tabspane.Tab;

public abstract class SkinUIAbstractFactory extends AbstractUIFactory {

  protected MenuScreenUI menuScreenUI;
  protected IntMap<CNSkin> cnSkins;
  /**
   * Height of each SkinActor frame: 400 for the hero image plus 100 below it for the overlay; the
   * scroll pane is 40 taller than this.
   */
  private static final float HERO_ACTOR_HEIGHT = 500;

  public SkinUIAbstractFactory(Skin skin, IBundle bundle, IntMap<CNSkin> cnSkins,
                               MenuScreenUI menuScreenUI) {
    super(skin, bundle);
    this.cnSkins = cnSkins;
    this.menuScreenUI = menuScreenUI;
  }


  /**
   * Creates tab with skin actors used in market/select skin lists
   * @param actors SkinActors used as content
   * @param buttonStyle style of button
   * @param checkedStyle style of checked button
   * @return created tab
   */
  protected Tab createSkinTab(Array<SkinActor> actors, String buttonStyle, String checkedStyle) {

    Table content = new Table();

    content.setBackground(skin.getDrawable("panel_light"));

    HorizontalGroup tabGroup = new HorizontalGroup();
    tabGroup.space(MarketUIFactory.MARKET_INNER_SPACE);
    tabGroup.padRight(MarketUIFactory.MARKET_INNER_SPACE);
    tabGroup.padLeft(MarketUIFactory.MARKET_INNER_SPACE);

    // Actors are added in array order, so the order built by createSkinActorArray is the
    // left-to-right order on screen.
    for (SkinActor skinActor: actors) {
      tabGroup.addActor(skinActor);
    }

    ScrollPane scrollPane = new ScrollPane(tabGroup, skin, "knob");
    // Width is 80% of the virtual screen; with a 1000-wide screen the pane is 800 by 540.
    scrollPane.setSize(CNGame.getVirtualScreenWidth() * 0.8f, HERO_ACTOR_HEIGHT + 40);
    scrollPane.setFadeScrollBars(false);
    // Disables vertical scrolling only, so the row scrolls left and right, and the scroll bars
    // stay visible because fading is off.
    scrollPane.setScrollingDisabled(false, true);

    content.add(scrollPane).expand().fill();

    // create button
    ImageButton button = new ImageButton(skin, buttonStyle);

    // create tab with selected and unselected button styles
    CNTab tab = new CNTab(button, content);
    tab.setMoveX(5);
    tab.setButtonScale(1.0f, 0.8f, 0.8f);
    tab.setOriginScale(1.0f, 0.5f);
    tab.setButtonStyle(
        skin.get(buttonStyle, ImageButton.ImageButtonStyle.class),
        skin.get(checkedStyle, ImageButton.ImageButtonStyle.class)
    );

    // Locked tabs use the skin's default ImageButton style instead of either of the two given
    // styles.
    tab.setLockedButtonStyle(
        skin.get("default", ImageButton.ImageButtonStyle.class)
    );

    return tab;
  }


  /**
   * Creates actors for hero skins with locking/buy/select buttons and labels
   * @param type type of array using to select only specified hero skins
   * @param isSelectSkinMenu return skins with selection button
   * @return array with skin actors
   */
  protected Array<SkinActor> createSkinActorArray(int type, boolean isSelectSkinMenu) {

    // Three buckets fix the display order: available skins first, then paid or score-gated ones,
    // then locked ones; within a bucket the map's iteration order holds.
    Array<SkinActor> skinActors = new Array<>();
    Array<SkinActor> depreciatedSkinActors = new Array<>();
    Array<SkinActor> lockSkinActors = new Array<>();

    Sprite sprite;
    Image image;
    SkinActor skinActor;


    // The loop variable shadows the skin field, so the UI Skin is reached as this.skin below.
    for (CNSkin skin : cnSkins.values()) {

      // Only skins whose data type equals the requested type are kept.
      if (skin.getData().getType() != type) {
        continue;
      }

      // A skin counts as locked only until its state reports it unlocked; the same test picks the
      // overlay below, so the locked sprite and the locked label always go together.
      sprite = skin.getData().isLocked() && !skin.getState().isUnlocked() ?
          skin.getLockedSprite() : skin.getSprite();

      // scale sprite to the hero height and set bottom position
      image = new Image(sprite);
      // fillY with height 400 at y=100 puts the hero in the top 400 units of the 500-tall actor,
      // leaving y 0 to 100 for the overlay.
      image.setScaling(Scaling.fillY);
      image.setHeight(400);
      image.setPosition(0, 100);

      float width = image.getPrefWidth();

      skinActor = new SkinActor(image, skin);
      skinActor.setSize(width, HERO_ACTOR_HEIGHT);
      // Origin at the centre of the frame, for example (150, 250) for a 300-wide actor.
      skinActor.setOrigin(skinActor.getWidth() / 2, HERO_ACTOR_HEIGHT / 2);

      // Every kept skin is registered with menuScreenUI, whichever bucket it ends in.
      menuScreenUI.addSkinActor(skinActor);

      // if skin is locked
      if (skin.getData().isLocked() && !skin.getState().isUnlocked()) {
        Label label = new Label(bundle.get("locked"), this.skin, "locked_green");

        // Centres the label on the point (width / 2, 100), the bottom edge of the hero image.
        label.setPosition(
            width / 2 - (label.getWidth() / 2),
            100 - label.getHeight() / 2
        );
        label.setAlignment(Align.center);

        skinActor.setLockedLabel(label);
        skinActor.showLockedLabel();

        lockSkinActors.add(skinActor);
      } else if (skin.getData().isPaid() && !skin.getState().isPurchased()) {

        // Price button centred the same way: on a 300-wide actor, a 120 by 60 button lands at (90,
        // 70).
        ImageTextButton button = new ImageTextButton(
            Integer.toString(skin.getData().getPrice()), this.skin, "default"
        );
        Scene2DUtils.reverseImageAndLabelPositionWithPad(button, button.getPadRight() / 4, true);
        button.setPosition(
            width / 2 - (button.getWidth() / 2), 100 - button.getHeight() / 2
        );
        button.addListener(new PurchaseSkinListener(
            skin.getData(), CNGame.getAssets().get(CNAssetManager.TAP_SOUND), menuScreenUI
        ));

        skinActor.setPurchaseButton(button);
        skinActor.addActor(button);
        // An available or select button is prepared alongside the price button, but the purchase
        // button is the one shown now.
        createAvailableButton(isSelectSkinMenu, skinActor, width);
        skinActor.showPurchaseButton();
        depreciatedSkinActors.add(skinActor);
      } else if (skin.getData().isAwardForScore() && !skin.getState().isEnoughScore()) {

        // Score-gated skins get a star-styled button with no listener, stored as the score label
        // to show the required score.
        ImageTextButton button = new ImageTextButton(
            Integer.toString(skin.getData().getScore()), this.skin, "star"
        );
        Scene2DUtils.reverseImageAndLabelPositionWithPad(button, button.getPadRight() / 4, true);
        button.setPosition(
            width / 2 - (button.getWidth() / 2), 100 - button.getHeight() / 2
        );

        skinActor.setScoreLabel(button);
        skinActor.showScoreLabel();

        depreciatedSkinActors.add(skinActor);
      } else {
        createAvailableButton(isSelectSkinMenu, skinActor, width);
        skinActor.showAvailableLabel();
        skinActors.add(skinActor);
      }
    }

    // Append the paid and score-gated actors after the available ones, and the locked ones last.
    for (SkinActor skinActor1 : depreciatedSkinActors) {
      skinActors.add(skinActor1);
    }

    for (SkinActor skinActor1 : lockSkinActors) {
      skinActors.add(skinActor1);
    }

    return skinActors;
  }


  private void createAvailableButton(boolean isSelectSkinMenu, SkinActor skinActor, float width) {
    // The skin-select menu shows the select text; otherwise the available text is used.
    String text = isSelectSkinMenu ? bundle.get("select") : bundle.get("available");
    TextButton button = new TextButton(text, skin, "default");
    button.setPosition(
        width / 2 - (button.getWidth() / 2), 100 - button.getHeight() / 2
    );
    // The button is handed to the skin actor but not added as a child here, unlike the purchase
    // button.
    skinActor.setAvailableButton(button);
  }
}
