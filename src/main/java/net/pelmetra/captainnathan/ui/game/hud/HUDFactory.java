/*
 * Builds the in-game head-up display and wires each control to the game world through the shared
 * GameScreenUI. createHUD makes a fresh HeadUpDisplay sized to the virtual screen, then each
 * create method adds its actors to it and hands the ones needing later updates to its setters; the
 * finished display is then added to and registered with GameScreenUI. Which parts exist depends on
 * state: action buttons on the level's loaded data arrays and exit object, the ability timer and
 * bar on whether the user owns any ability, and the jump, shoot and touchpad controls on isMobile.
 * Layout uses virtual-screen units, mostly with 36-unit margins from the edges.
 */
package net.pelmetra.captainnathan.ui.game.hud;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.Ability;
import net.pelmetra.captainnathan.cnworld.leveldata.LevelData;
import net.pelmetra.captainnathan.data.translation.IBundle;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;
import net.pelmetra.captainnathan.ui.elements.AbstractUIFactory;
import net.pelmetra.captainnathan.ui.elements.ItemActor;
import net.pelmetra.captainnathan.ui.elements.TableWithCustomBackground;
import net.pelmetra.captainnathan.ui.elements.TimerLabel;
import net.pelmetra.captainnathan.ui.game.GameScreenUI;
import net.pelmetra.captainnathan.ui.game.hud.listeners.AbilityButtonListener;
import net.pelmetra.captainnathan.ui.game.hud.listeners.PullButtonListener;

public class HUDFactory extends AbstractUIFactory {

    /**
     * Side of each special action button; HeadUpDisplay also uses it to space those buttons in a
     * row.
     */
    static final float ACTION_BUTTON_SIZE = 135f;
    private static final float JUMP_BUTTON_SIZE = 237.6f;
    static final float SHOOT_BUTTON_SIZE = 190.08f;
    /**
     * Stacks the shoot button above the jump button: jump spans y 36 to 273.6, and a 36 gap above
     * that gives 309.6.
     */
    static final float SHOOT_BUTTON_Y = 309.6f;
    /**
     * Icon size shared by items, abilities, pause button and cross: 5 percent of the virtual
     * width, e.g. 96 on a 1920-wide screen.
     */
    static final float ITEM_ACTOR_SIZE = CNGame.getVirtualScreenWidth() * 0.05f;

    /**
     * Puts the jump button's right edge 166.32 units left of the screen edge, so x is width minus
     * 403.92.
     */
    private final float JUMP_BUTTON_X = CNGame.getVirtualScreenWidth() - JUMP_BUTTON_SIZE - 166.32f;
    /**
     * Shoot button's right edge is 36 units from the screen edge, so its left edge is at width
     * minus 226.08, overlapping the jump button horizontally but above it.
     */
    private final float SHOOT_BUTTON_X = CNGame.getVirtualScreenWidth() - 36f - SHOOT_BUTTON_SIZE;
    /**
     * Same top row as the pause button, 36 units below the top edge.
     */
    private final float ABILITIES_GROUP_Y = CNGame.VIRTUAL_SCREEN_HEIGHT - ITEM_ACTOR_SIZE - 36f;
    private final float ABILITY_COUNTER_WIDTH = CNGame.getVirtualScreenWidth() / 10;
    private final float ITEMS_GROUP_WIDTH = CNGame.getHalfVirtualScreenWidth();
    private final float SPACE = ITEM_ACTOR_SIZE / 12;
    /**
     * Wide enough for six icons with five SPACE gaps between them.
     */
    private final float ABILITY_GROUP_WIDTH = ITEM_ACTOR_SIZE * 6 + SPACE * 5;

    /**
     * Built fresh by createHUD; every other create method adds to it, so they must run after it is
     * assigned.
     */
    private HeadUpDisplay headUpDisplay;
    private GameScreenUI gameScreenUI;
    private LevelData levelData;
    /**
     * When false, no on-screen jump, shoot or touchpad controls are created.
     */
    private boolean isMobile;

    public HUDFactory(Skin skin, IBundle bundle, GameScreenUI gameScreenUI, LevelData levelData, boolean isMobile) {
        super(skin, bundle);

        this.gameScreenUI = gameScreenUI;
        this.levelData = levelData;
        this.isMobile = isMobile;
    }

    public void createHUD() {
        // Must come first, since every later create call adds actors into this group.
        headUpDisplay = new HeadUpDisplay();
        headUpDisplay.setSize(CNGame.getVirtualScreenWidth(), CNGame.VIRTUAL_SCREEN_HEIGHT);

        createPauseButton();
        createSpecialButtons();
        createStatisticLabels();
        createItemsGroup();
        // The ability timer and bar exist only when the user owns an ability, which is why
        // HeadUpDisplay.hideTimer checks for a null timer.
        if (CNGame.getUserResult().hasSomeAbility()) {
            createAbilityTimer();
            createAbilitiesGroup();
        }

        if (isMobile) {
            createJumpButton();
            createShootButton();
            createTouchPad();
        }

        // Transporter is built from the world and kept by the display so its restart can clear it.
        Transporter transporter = new Transporter(gameScreenUI.getCNWorld());
        headUpDisplay.addActor(transporter);
        headUpDisplay.setTransporter(transporter);

        // Added after the items group so the cross draws above the icons it flags, as a group
        // draws children in insertion order.
        createCrossImage();

        gameScreenUI.addActor(headUpDisplay);
        // setHUD passes the display on to the screen UI for updates during play.
        gameScreenUI.setHUD(headUpDisplay);
    }

    // Button ids: 0 - drag, 1 - talk, 2 - exit, 3 - teleport
    private void createSpecialButtons() {
        // A button is made only for features the level has; showSpecialButton later throws for any
        // id not registered here.
        if (gameScreenUI.getCNWorld().isExitObjectCreated()) {
            headUpDisplay.setSpecialActionButton(GameScreenUI.EXIT_BUTTON_ID, createExitButton());
        }
        // NPCs and hints share the single talk button.
        if (levelData.isDataArrayLoaded("npc") || levelData.isDataArrayLoaded("hint")) {
            headUpDisplay.setSpecialActionButton(GameScreenUI.TALK_BUTTON_ID, createTalkButton());
        }
        if (levelData.isDataArrayLoaded("box")) {
            headUpDisplay.setSpecialActionButton(GameScreenUI.PULL_BUTTON_ID, createDragButton());
        }
        if (levelData.isDataArrayLoaded("teleport")) {
            headUpDisplay.setSpecialActionButton(GameScreenUI.TELEPORT_BUTTON_ID, createTeleportButton());
        }
    }

    private void createPauseButton() {
        Button pauseButton = new Button(skin, "pause");
        pauseButton.setSize(ITEM_ACTOR_SIZE, ITEM_ACTOR_SIZE);
        // Top-right corner, 36 units in from both edges.
        pauseButton.setPosition(CNGame.getVirtualScreenWidth() - pauseButton.getWidth() - 36f, CNGame.VIRTUAL_SCREEN_HEIGHT - ITEM_ACTOR_SIZE - 36f);
        pauseButton.addListener(
                new AbstractInputListener(CNGame.getAssets().get(CNAssetManager.TAP_SOUND)) {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        // Pause opens only when allowAction accepts the release point; the tap
                        // sound comes from the asset manager.
                        if (allowAction(x, y)) {
                            gameScreenUI.showPause();
                        }
                    }
                });
        headUpDisplay.addActor(pauseButton);
    }

    private void createJumpButton() {
        Button jumpButton = new Button(skin, "jump");
        jumpButton.setSize(JUMP_BUTTON_SIZE, JUMP_BUTTON_SIZE);
        jumpButton.setPosition(JUMP_BUTTON_X, 36f);
        jumpButton.addListener(
                new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Acting on touchDown makes the jump fire as the finger lands rather than
                        // on release; returning true claims the touch.
                        gameScreenUI.getCNWorld().getPlayer().jump();
                        return true;
                    }
                });
        headUpDisplay.addActor(jumpButton);
    }

    private void createShootButton() {
        Button shootButton = new Button(skin, "shoot");
        shootButton.setSize(SHOOT_BUTTON_SIZE, SHOOT_BUTTON_SIZE);
        shootButton.setPosition(SHOOT_BUTTON_X, SHOOT_BUTTON_Y);
        shootButton.addListener(
                new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Shooting starts on press; no release handler is attached here.
                        gameScreenUI.getCNWorld().getPlayer().startShooting();
                        return true;
                    }
                });
        headUpDisplay.addActor(shootButton);
    }

    private void createTouchPad() {
        // The first argument is the knob's dead-zone radius.
        Touchpad touchpad = new Touchpad(14.621538f, skin, "default");
        // A 380.16-unit square placed 72 units from the left and 36 from the bottom.
        touchpad.setBounds(72f, 36f, 380.16f, 380.16f);
        headUpDisplay.setTouchpad(touchpad);

        // Touchpad will take only touches from it's bounds. To allow the player control touchpad wherever they start
        // touching on the left half of the screen - let's put an invisible actor under the touchpad which will take all touches
        // from the left half of the screen.
        // It's not the best way to do it, probably. But it works.
        Actor pad = new Actor();
        // Catch area covering the left half of the screen up to 702 units high.
        pad.setSize(CNGame.getHalfVirtualScreenWidth(), 702f);
        pad.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Re-fires the same event at the touchpad so its own listener handles touches that
                // began outside its bounds.
                touchpad.fire(event);

                // Returning false leaves the pad's own listener out of it; the touchpad's listener
                // already dealt with the event during fire.
                return false;
            }
        });

        // Pad is added before the touchpad so it lies underneath: hit testing checks later
        // children first, so touches on the touchpad reach it directly.
        headUpDisplay.addActor(pad);
        headUpDisplay.addActor(touchpad);
    }

    private Button createDragButton() {
        Button dragButton = new Button(skin, "pull_push");
        dragButton.setSize(HUDFactory.ACTION_BUTTON_SIZE, HUDFactory.ACTION_BUTTON_SIZE);
        // Special buttons start hidden; HeadUpDisplay.showSpecialButton reveals and positions
        // them.
        dragButton.setVisible(false);
        dragButton.addListener(new PullButtonListener(gameScreenUI));

        return dragButton;
    }

    private Button createExitButton() {
        Button exitButton = new Button(skin, "exit");
        exitButton.setSize(ACTION_BUTTON_SIZE, ACTION_BUTTON_SIZE);
        exitButton.setVisible(false);
        exitButton.addListener(
                new AbstractInputListener() {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        if (allowAction(x, y)) {
                            // Leaves the level through the world's exit object, passing the
                            // player.
                            gameScreenUI.getCNWorld().getExit().exit(gameScreenUI.getCNWorld().getPlayer());
                        }
                    }
                });

        return exitButton;
    }

    private void createStatisticLabels() {
        Drawable cell = skin.getDrawable("cell");

        Image hpImage = createImage("icon_hp");
        Image ammoImage = createImage("icon_ammo");
        Image scoreImage = createImage("icon_star_0");
        Label hpLabel = createLabel();
        Label ammoLabel = createLabel();
        Label scoreLabel = createLabel();

        // Sizes derive from the label's preferred height; a height of 40 gives a 72 icon, 36
        // background pad and group spacing, 7.2 image pad, 24 gap after the icon and 48 after the
        // label.
        float imageSide = hpLabel.getPrefHeight() * 1.8f;
        float bufPad = imageSide / 2f;
        float imagePad = imageSide * 0.1f;
        float imageRightPad = imageSide / 3f;
        // Label width is fixed at a thirtieth of the screen rather than following the text.
        float labelWidth = CNGame.getVirtualScreenWidth() / 30f;
        float labelRightPad = imageRightPad * 2f;

        TableWithCustomBackground hp = new TableWithCustomBackground();
        hp.setBackground(cell);
        hp.setBackgroundPad(bufPad, 0, imagePad, imagePad);
        hp.add(hpImage).width(imageSide).height(imageSide).padRight(imageRightPad);
        hp.add(hpLabel).width(labelWidth).fillX().padRight(labelRightPad);

        TableWithCustomBackground ammo = new TableWithCustomBackground();
        ammo.setBackgroundPad(bufPad, 0, imagePad, imagePad);
        ammo.setBackground(cell);
        ammo.add(ammoImage).width(imageSide).height(imageSide).padRight(imageRightPad);
        ammo.add(ammoLabel).width(labelWidth).fillX().padRight(labelRightPad);

        TableWithCustomBackground score = new TableWithCustomBackground();
        score.setBackgroundPad(bufPad, 0, imagePad, imagePad);
        score.setBackground(cell);
        score.add(scoreImage).width(imageSide).height(imageSide).padRight(imageRightPad);
        score.add(scoreLabel).width(labelWidth).fillX().padRight(labelRightPad);

        // The hp, ammo and score cells sit side by side, bufPad apart.
        HorizontalGroup statistic = new HorizontalGroup();
        statistic.space(bufPad);
        statistic.setHeight(imageSide);
        statistic.addActor(hp);
        statistic.addActor(ammo);
        statistic.addActor(score);

        // Top-left, 36 units in, using the imageSide height set above.
        statistic.setPosition(36f, CNGame.VIRTUAL_SCREEN_HEIGHT - statistic.getHeight() - 36f);

        // Labels go to the display so updateHP, updateAmmo and updateScore can change their text.
        headUpDisplay.setHpLabel(hpLabel);
        headUpDisplay.setAmmoLabel(ammoLabel);
        headUpDisplay.setScoreLabel(scoreLabel);
        headUpDisplay.addActor(statistic);
    }

    private Button createTeleportButton() {
        Button teleportButton = new Button(skin, "exit");
        teleportButton.setSize(ACTION_BUTTON_SIZE, ACTION_BUTTON_SIZE);
        teleportButton.setVisible(false);
        teleportButton.addListener(
                new AbstractInputListener() {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        if (allowAction(x, y)) {
                            // Teleports the player when the release is accepted.
                            gameScreenUI.getCNWorld().getPlayer().teleport();
                        }
                    }
                });

        return teleportButton;
    }

    private Button createTalkButton() {
        Button talkButton = new Button(skin, "monolog");
        talkButton.setSize(ACTION_BUTTON_SIZE, ACTION_BUTTON_SIZE);
        talkButton.setVisible(false);
        talkButton.addListener(
                new AbstractInputListener() {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        if (allowAction(x, y)) {
                            // Shows the monologue, then marks the player as unable to talk.
                            gameScreenUI.getCNWorld().getMonologueHandler().showMonologue();
                            gameScreenUI.getCNWorld().getPlayer().setIsCanNotTalk();
                        }
                    }
                });

        return talkButton;
    }

    private Label createLabel() {
        // Counters start at "0" and are centered in their fixed-width cell.
        Label label = new Label("0", skin, "main_font");
        label.setAlignment(Align.center);

        return label;
    }

    private Image createImage(String drawable) {
        Image image = new Image(skin, drawable);
        // Scaling.fit keeps the icon's aspect ratio inside its square cell.
        image.setScaling(Scaling.fit);

        return image;
    }

    private void createAbilityTimer() {
        TimerLabel timer = new TimerLabel("0", skin, "timer", "ss") {
            @Override
            public void act(float delta) {
                // Skipping act while the world is paused freezes the countdown along with the
                // game.
                if (!gameScreenUI.getCNWorld().isPaused()) {
                    super.act(delta);
                }
            }
        };
        timer.setWidth(ABILITY_COUNTER_WIDTH);
        // Centered horizontally, 36 units above the bottom.
        timer.setPosition(CNGame.getHalfVirtualScreenWidth() - timer.getWidth() / 2, 36f);
        // Gap between the timer's image and its text, a quarter of the timer height.
        timer.getImageCell().padRight(timer.getHeight() / 4f);

        // Hidden until HeadUpDisplay.showCounter starts it.
        timer.setVisible(false);

        headUpDisplay.addActor(timer);
        headUpDisplay.setAbilityTimer(timer);
    }

    private void createItemsGroup() {
        HorizontalGroup itemsGroup = new HorizontalGroup();
        itemsGroup.setSize(ITEMS_GROUP_WIDTH, ITEM_ACTOR_SIZE);
        // Left edge 36 units in, bottom two icon heights below y 1008.
        itemsGroup.setPosition(36f, 1008f - ITEM_ACTOR_SIZE * 2f);
        itemsGroup.space(SPACE);

        headUpDisplay.addActor(itemsGroup);
        // The display adds an icon here per new resource id and empties it on restart.
        headUpDisplay.setItemsGroup(itemsGroup);
    }

    private void createAbilitiesGroup() {
        HorizontalGroup abilitiesGroup = new HorizontalGroup();
        abilitiesGroup.setSize(ABILITY_GROUP_WIDTH, ITEM_ACTOR_SIZE);
        abilitiesGroup.space(SPACE * 1.5f);
        abilitiesGroup.align(Align.right);
        // Right edge at width minus ITEM_ACTOR_SIZE minus 72, leaving 36 units before the pause
        // button; right alignment keeps icons against that edge.
        abilitiesGroup.setPosition(CNGame.getVirtualScreenWidth() - ITEM_ACTOR_SIZE - 72f - abilitiesGroup.getWidth(), ABILITIES_GROUP_Y);

        Sound tapSound = CNGame.getAssets().get(CNAssetManager.TAP_SOUND);
        // One icon per ability id with a positive count, in Ability.all order; abilities with a
        // zero count get no slot.
        for (int i = 0; i < Ability.all.size; i++) {
            int abilityId = Ability.all.get(i);
            int count = CNGame.getUserResult().getAbilityCount(abilityId);
            if (count > 0) {
                // Sprite name is "ability" followed by the id.
                Sprite sprite = skin.getSprite("ability" + abilityId);
                ItemActor itemActor = new ItemActor(ITEM_ACTOR_SIZE, ITEM_ACTOR_SIZE, count, CNGame.getFont());
                itemActor.setSprite(sprite);

                // Each listener gets its icon, id, the screen UI and the tap sound looked up once
                // before the loop.
                AbilityButtonListener abilityButtonListener = new AbilityButtonListener(itemActor, abilityId, gameScreenUI, tapSound);
                itemActor.addListener(abilityButtonListener);

                abilitiesGroup.addActor(itemActor);
            }
        }

        // Not passed to the display, so HeadUpDisplay.restart leaves it untouched.
        headUpDisplay.addActor(abilitiesGroup);
    }

    private void createCrossImage() {
        Image cross = new Image(skin, "cross");
        cross.setScaling(Scaling.fit);
        cross.setSize(ITEM_ACTOR_SIZE, ITEM_ACTOR_SIZE);
        // Hidden until showCross moves it over an item and flashes it.
        cross.setVisible(false);

        headUpDisplay.addActor(cross);
        headUpDisplay.setCrossImage(cross);
    }

}
