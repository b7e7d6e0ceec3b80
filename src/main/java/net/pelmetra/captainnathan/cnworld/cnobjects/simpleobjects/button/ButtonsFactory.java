/*
 * Builds Button objects from level object data and returns them keyed by their "button_id". Each
 * object's "is_visible" flag selects the builder. Invisible buttons are sensor bodies sized from
 * the level rectangle, with no skeleton. Visible buttons are sized from the object's XML width and
 * height and get a Spine skeleton whose animations are keyed by Button's status constants. In both
 * cases an optional "key_id" property gates the button behind a lock with a monologue, and the
 * "is_tripping" and "is_one_off" properties are passed on to the Button.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.button;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.XmlReader;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.CNAnimation;
import net.pelmetra.captainnathan.cnworld.CNWorld;
import net.pelmetra.captainnathan.cnworld.cnobjects.AbstractFactory;
import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.BodyData;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.lockable.Lockable;
import net.pelmetra.captainnathan.cnworld.leveldata.cnobjectdata.CNObjectData;
import net.pelmetra.captainnathan.cnworld.monologuesystem.LevelMonologues;
import net.pelmetra.captainnathan.utils.CNException;

public class ButtonsFactory extends AbstractFactory {

    /**
     * Shared shape that createButtons creates and disposes, reused by every visible button built
     * in that call; it is valid only during createButtons.
     */
    private PolygonShape polygonShape;
    private LevelMonologues levelMonologues;

    public ButtonsFactory(CNWorld cnWorld, LevelMonologues levelMonologues) {
        super(cnWorld);
        this.levelMonologues = levelMonologues;
    }

    /**
     * Throws CNException when an object lacks "button_id", or when two objects share the same ID.
     * An empty list returns an empty map.
     */
    public IntMap<Button> createButtons(Array<CNObjectData> cnObjectsDataList) throws CNException {
        IntMap<Button> buttonIntMap = new IntMap<>();

        // Created here and disposed after the loop, so createVisibleButton must only run inside
        // this loop.
        polygonShape = new PolygonShape();

        for (int i = 0; i < cnObjectsDataList.size; i++) {
            CNObjectData cnObjectData = cnObjectsDataList.get(i);
            cnObjectData.hasMandatoryProperties("button_id");

            int buttonId = cnObjectData.getIntProperty("button_id");
            Button button;

            if (cnObjectData.getXml().getBoolean("is_visible")) {
                button = createVisibleButton(cnObjectData, buttonId);
            } else {
                button = createInvisibleButton(cnObjectData, buttonId);
            }

            // The check runs after the button is built, so for a duplicate ID the second body is
            // already in the world when the exception is thrown.
            if (buttonIntMap.containsKey(buttonId)) {
                throw new CNException("Duplicate of button ID: " + buttonId);
            }

            buttonIntMap.put(buttonId, button);
        }

        polygonShape.dispose();

        return buttonIntMap;
    }

    private Button createInvisibleButton(CNObjectData cnObjectData, int buttonId) {
        Rectangle rectangle = cnObjectData.getRectangle();
        // level pixels are converted to world units at 200 pixels per unit
        float x = rectangle.getX() / CNGame.PTM + rectangle.getWidth() / 2f / CNGame.PTM;
        float y = rectangle.getY() / CNGame.PTM + rectangle.getHeight() / 2f / CNGame.PTM;

        Body body = cnWorld.getBox2DWorld().createBody(
                createBodyDef(
                        new Vector2(x, y),
                        BodyDef.BodyType.StaticBody,
                        true,
                        true,
                        false,
                        0f,
                        true
                )
        );

        // This local shape hides the shared field, so invisible buttons never touch the shape
        // owned by createButtons.
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(rectangle.getWidth() / 2f / CNGame.PTM, rectangle.getHeight() / 2f / CNGame.PTM);

        body.createFixture(
                createFixtureDef(
                        polygonShape,
                        BodyData.CATEGORY_SENSOR,
                        BodyData.MASK_BUTTON,
                        true,
                        0f,
                        0f,
                        0f
                )
        );

        // the fixture keeps its own copy of the shape
        polygonShape.dispose();

        // Unlike visible buttons, the body data carries no width or height.
        body.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_BUTTON, buttonId));

        boolean isTripping = cnObjectData.hasBooleanProperty("is_tripping");
        boolean isOneOff = cnObjectData.hasBooleanProperty("is_one_off");
        Lockable lockable;

        // Without "key_id" an empty anonymous Lockable is used, relying on the interface's default
        // methods.
        if (cnObjectData.hasProperty("key_id")) {
            lockable = createLockableInterfaceWithMonologue(levelMonologues, cnObjectData, body, rectangle.getHeight());
        } else {
            lockable = new Lockable() {};
        }

        Button button = new Button(body, lockable, isTripping, isOneOff);
        button.setRenderZone(createZone(body, rectangle.getWidth(), rectangle.getHeight()));

        return button;
    }

    private Button createVisibleButton(CNObjectData cnObjectData, int buttonId) {
        Rectangle rectangle = cnObjectData.getRectangle();
        XmlReader.Element xmlElement = cnObjectData.getXml();
        float width = xmlElement.getFloat("width");
        float height = xmlElement.getFloat("height");

        // Only the rectangle's position is used here; the size comes from the XML width and
        // height, so the body can differ from the drawn rectangle.
        float x = rectangle.getX() / CNGame.PTM + width / 2f / CNGame.PTM;
        float y = rectangle.getY() / CNGame.PTM + height / 2f / CNGame.PTM;

        Body body = cnWorld.getBox2DWorld().createBody(
                createBodyDef(
                        new Vector2(x, y),
                        BodyDef.BodyType.StaticBody,
                        true,
                        true,
                        false,
                        0f,
                        true
                )
        );

        boolean isBoxSensitive = cnObjectData.hasBooleanProperty("is_box_sensitive");
        boolean isTripping = cnObjectData.hasBooleanProperty("is_tripping");
        boolean isOneOff = cnObjectData.hasBooleanProperty("is_one_off");

        short maskBits;

        // A box-sensitive button uses a different collision mask, which lets boxes and not only
        // the player press it.
        if (isBoxSensitive) {
            maskBits = BodyData.MASK_BUTTON_BOX_SENSITIVE;
        } else {
            maskBits = BodyData.MASK_BUTTON;
        }

        // Reusing the shared shape is allowed because the fixture copies its shape when it is
        // created.
        polygonShape.setAsBox(width / 2f / CNGame.PTM, height / 2f / CNGame.PTM);

        body.createFixture(
                createFixtureDef(
                        polygonShape,
                        BodyData.CATEGORY_SENSOR,
                        maskBits,
                        true,
                        0f,
                        0f,
                        0f
                )
        );

        body.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_BUTTON, width, height, buttonId));

        Lockable lockable;

        if (cnObjectData.hasProperty("key_id")) {
            lockable = createLockableInterfaceWithMonologue(levelMonologues, cnObjectData, body, height);
        } else {
            lockable = new Lockable() {};
        }

        Button button = new Button(body, lockable, isTripping, isOneOff);

        // The skeleton asset is looked up by the name in the XML "skeleton" attribute and must
        // already be loaded in the game's assets.
        SkeletonData skeletonData = CNGame.getAssets().get(xmlElement.get("skeleton"), SkeletonData.class);
        AnimationStateData animationStateData = new AnimationStateData(skeletonData);

        // The default mix between animations is set only if a "mixing" child is present, otherwise
        // the library default stays.
        if (xmlElement.hasChild("mixing")) {
            animationStateData.setDefaultMix(xmlElement.getFloat("mixing"));
        }

        AnimationState animationState = new AnimationState(animationStateData);
        Skeleton skeleton = new Skeleton(skeletonData);

        // The keys are Button's status constants, so each status change selects its matching
        // animation. The two transition clips get false and the two idle clips get true.
        IntMap<CNAnimation> animationIntMap = new IntMap<>(4);

        animationIntMap.put(
                Button.BUTTON_STATUS_SWITCH_OFF,
                new CNAnimation(
                        skeletonData.findAnimation("switch_off"),
                        false,
                        0
                )
        );
        animationIntMap.put(
                Button.BUTTON_STATUS_SWITCH_ON,
                new CNAnimation(
                        skeletonData.findAnimation("switch_on"),
                        false,
                        0
                )
        );
        animationIntMap.put(
                Button.BUTTON_STATUS_SWITCH_ON_IDLE,
                new CNAnimation(
                        skeletonData.findAnimation("switch_on_idle"),
                        true,
                        0
                )
        );
        animationIntMap.put(
                Button.BUTTON_STATUS_SWITCH_OFF_IDLE,
                new CNAnimation(
                        skeletonData.findAnimation("switch_off_idle"),
                        true,
                        0
                )
        );

        // Calling setAnimation marks the button drawable and registers the listener that moves it
        // to the idle statuses.
        button.setAnimation(skeleton, animationState, animationIntMap);
        button.setRenderZone(createZone(body, width, height));

        return button;
    }
}
