/*
 * Builds shared menu widgets from one scene2d Skin and one translation bundle: labelled volume
 * sliders for music and sound, a Spine stars animation actor, and a button that opens a configured
 * URL. Each volume slider writes its value to the preferences and to the music player on every
 * change, so the stored setting and the live volume stay in step. Sizes are derived from the
 * virtual screen width, which is read once when the class loads, so CNGame must already report
 * that width by then.
 */
package net.pelmetra.captainnathan.ui.elements;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntMap;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.CNAnimation;
import net.pelmetra.captainnathan.data.translation.IBundle;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.settings.config.ConfigKey;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.ui.main.packsmenu.Stars;

public class AbstractUIFactory {
    public static final float PAD = 36f;
    protected static final float DEFAULT_SPACE = 10.8f;
    /**
     * Width the stars skeleton is authored at; createStarsAnimation scales the root bone by the
     * requested width divided by this value.
     */
    private static final float STARS_ANIMATION_WIDTH = 500f;
    /**
     * One fifth of the virtual screen width, shared by each slider, its label and the group that
     * holds them.
     */
    private static final float SLIDER_WIDTH = CNGame.getVirtualScreenWidth() / 5f;
    protected static final float WINDOW_DEFAULT_WIDTH = CNGame.getVirtualScreenWidth() * 0.8f;
    protected static final float WINDOW_DEFAULT_HEIGHT = 864f;

    protected Skin skin;
    protected IBundle bundle;

    public AbstractUIFactory(Skin skin, IBundle bundle) {
        this.skin = skin;
        this.bundle = bundle;
    }

    protected Group createMusicElements() {
        // Range 0 to 1 in steps of 0.1, the same scale the music player's volume is read from and
        // written to.
        Slider slider = new Slider(0,1,0.1f,false, skin, "default-horizontal");
        slider.setWidth(SLIDER_WIDTH);
        // The value is set before the listener is attached, so this initial value is not written
        // back to the preferences.
        slider.setValue(CNGame.getMusicPlayer().getMusicVolume());
        slider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The listener actor is this slider, so the cast holds.
                float value = ((Slider) event.getListenerActor()).getValue();
                CNGame.getPrefs().setFloat(PrefsKey.MusicVolume, value);
                CNGame.getMusicPlayer().setMusicVolume(value);
            }
        });

        Label label = new Label(bundle.get("music"), skin, "main_font");
        label.setWidth(SLIDER_WIDTH);
        // Centres the label horizontally over the slider and puts its bottom at the slider's
        // preferred height, so the label sits directly above the bar.
        label.setPosition(slider.getWidth() / 2 - label.getWidth() / 2, slider.getPrefHeight());
        label.setAlignment(Align.center);

        Group group = new Group();
        group.addActor(label);
        group.addActor(slider);
        // The group height is the slider plus the label, so layout containers reserve room for
        // both.
        group.setSize(SLIDER_WIDTH, slider.getHeight() + label.getHeight());

        return group;
    }

    protected Group createSoundElements() {
        final Sound sound = CNGame.getAssets().get(CNAssetManager.TAP_SOUND);

        Slider slider = new Slider(0,1,0.1f,false, skin, "default-horizontal");
        slider.setWidth(SLIDER_WIDTH);
        slider.setValue(CNGame.getMusicPlayer().getSoundVolume());
        slider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                float value = ((Slider) event.getListenerActor()).getValue();
                CNGame.getPrefs().setFloat(PrefsKey.SoundVolume, value);
                CNGame.getMusicPlayer().setSoundVolume(value);
                // Plays the tap sound after each change so the player hears the new sound volume
                // at once.
                CNGame.getMusicPlayer().playSound(sound);
            }
        });

        Label label = new Label(bundle.get("sound"), skin, "main_font");
        label.setWidth(SLIDER_WIDTH);
        label.setPosition(slider.getWidth() / 2 - label.getWidth() / 2, slider.getPrefHeight());
        label.setAlignment(Align.center);

        Group group = new Group();
        group.addActor(label);
        group.addActor(slider);
        group.setSize(SLIDER_WIDTH, slider.getHeight() + label.getHeight());

        return group;
    }

    protected Stars createStarsAnimation(String skeletonName, float width, float height) {
        SkeletonData skeletonData = CNGame.getAssets().get(skeletonName, SkeletonData.class);
        AnimationStateData animationStateData = new AnimationStateData(skeletonData);
        AnimationState animationState = new AnimationState(animationStateData);
        Skeleton skeleton = new Skeleton(skeletonData);
        // Scales the skeleton to the requested width; e.g. width 250 gives 250 / 500 = 0.5.
        skeleton.getRootBone().setScale(width / STARS_ANIMATION_WIDTH);

        // Capacity 7 matches the seven star states put below; idle animations loop and action
        // animations play once, all on track 0.
        IntMap<CNAnimation> animationMap = new IntMap<CNAnimation>(7);
        animationMap.put(Stars.STARS_STATUS_EMPTY_IDLE, new CNAnimation(skeletonData.findAnimation("empty_idle"), true, 0));
        animationMap.put(Stars.STARS_STATUS_1_IDLE, new CNAnimation(skeletonData.findAnimation("1_idle"), true, 0));
        animationMap.put(Stars.STARS_STATUS_2_IDLE, new CNAnimation(skeletonData.findAnimation("2_idle"), true, 0));
        animationMap.put(Stars.STARS_STATUS_3_IDLE, new CNAnimation(skeletonData.findAnimation("3_idle"), true, 0));
        animationMap.put(Stars.STARS_STATUS_1_ACTION, new CNAnimation(skeletonData.findAnimation("1_action"), false, 0));
        animationMap.put(Stars.STARS_STATUS_2_ACTION, new CNAnimation(skeletonData.findAnimation("2_action"), false, 0));
        animationMap.put(Stars.STARS_STATUS_3_ACTION, new CNAnimation(skeletonData.findAnimation("3_action"), false, 0));

        Stars stars = new Stars(CNGame.getSkeletonRenderer());
        stars.setAnimation(skeleton, animationState, animationMap);
        stars.setSize(width, height);

        return stars;
    }

    protected TextButton createUrlButton(String text, final ConfigKey urlKey) {
        TextButton button = new TextButton(text, skin, "default");
        button.addListener(new AbstractInputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Opens the site only if the finger stayed within 30 units of where it went down,
                // so a drag is not taken as a tap.
                if  (allowAction(x,y)) {
                    // The URL is looked up in the config by the key's string form when the button
                    // is tapped, not when it is built.
                    String url = CNGame.getConfig().getString(urlKey.toString());
                    CNGame.getAndroid().getHelper().openWebsite(url);
                }
            }
        });

        return button;
    }
}
