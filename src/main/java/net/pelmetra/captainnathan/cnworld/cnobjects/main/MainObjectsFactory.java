/*
 * Builds Box2D bodies and game objects from level map data: exits, the player, the four level
 * borders and trigger events. Each public create method reads a CNObjectData (rectangle, map
 * object type, properties, XML element). It converts pixel coordinates to world units by dividing
 * by CNGame.PTM, creates bodies in the inherited cnWorld's Box2D world, and tags each body with
 * BodyData user data. Skeletons, sounds and atlases come from CNGame.getAssets(), so they must
 * already be loaded. An exit with a key_id property reads the player's body through
 * cnWorld.getPlayer(), so the world must already return a player when such an exit is built.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import java.util.HashMap;
import java.util.Map;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.CNAnimation;
import net.pelmetra.captainnathan.cnworld.CNWorld;
import net.pelmetra.captainnathan.cnworld.cnobjects.AbstractFactory;
import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.BodyData;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.lockable.Lockable;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.eventobject.AchievementEvent;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.eventobject.CutsceneEvent;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.eventobject.EventObject;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.eventobject.SoundEvent;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.PlayerAnimationController;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.PlayerHPController;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.PlayerSounds;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.PlayerStateController;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.Ability;
import net.pelmetra.captainnathan.cnworld.leveldata.cnobjectdata.CNObjectData;
import net.pelmetra.captainnathan.cnworld.monologuesystem.LevelMonologues;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.utils.CNException;

/**
 * Creates exits, the player, level borders and event objects
 */
public class MainObjectsFactory extends AbstractFactory {

    /**
     * Codes matched against the integer "type" of each event's XML in createEventObjects. Any
     * other value makes that method throw. Only the sound code is public.
     */
    private static final int EVENT_TYPE_ACHIEVEMENT = 0;
    public static final int EVENT_TYPE_SOUND = 1;
    private static final int EVENT_TYPE_CUTSCENE = 2;
    /**
     * Vertical offset added to the player's spawn position
     */
    private final float Y_POS_COMPENSATION = 0.025f;
    /**
     * Density for the player's solid body and foot fixtures. The foot sensor gets 0 because it
     * only detects contacts.
     */
    private static final float PLAYER_DENSITY = 0.1f;
    /**
     * Pixel distance from a shift exit's edge to the coordinate passed to Exit.setShift. For
     * example, a left exit at x 100 gives (100 + 52.5) / PTM.
     */
    private static final float SHIFT_EXIT_OFFSET_X = 52.5f;
    /**
     * Extra pixel width of a blocking shift exit's sensor. Half widens the sensor box and half
     * offsets it, so the sensor covers the block plus 128 px on one side: right of it for is_left,
     * left of it otherwise.
     */
    private static final float SHIFT_EXIT_SENSOR_WIDTH = 128f;

    /**
     * Keeps the world in the inherited cnWorld, which every create method uses for body creation
     * and lookups.
     */
    public MainObjectsFactory(CNWorld world) {
        super(world);
    }

    /**
     * Chooses the build by map object type: "simple", "shift" or "door". Any other type, including
     * an unknown one, throws CNException. A locked exit gets its Lockable from the inherited
     * helper, with a monologue and the player's body and height. Every other exit gets an empty
     * Lockable that relies on the interface defaults.
     */
    public Exit createExit(CNObjectData data, LevelMonologues levelMonologues) throws CNException {
        Rectangle rect = data.getRectangle();
        String type = data.getMapObjectType();
        Lockable lockableObject;
        if(data.hasProperty("key_id")) {
            // Requires cnWorld.getPlayer() to be non-null here, so the player must be created
            // before any exit with a key_id.
            lockableObject = createLockableInterfaceWithMonologue(levelMonologues, data, cnWorld.getPlayer().getBody(),
                    cnWorld.getPlayer().getBodyHeight());
        } else {
            lockableObject = new Lockable() {};
        }
        Exit currentExit;

        switch (type) {
            case "simple":
                currentExit = new Exit(createSimpleExitBody(rect),
                        Exit.ExitType.Simple,
                        lockableObject, cnWorld.getLevelFinisher());
                break;
            case "shift": {
                // Both flags come from boolean map properties. They decide the sensor side,
                // whether a solid block is added, and which edge the shift coordinate uses.
                boolean isLeft = data.hasBooleanProperty("is_left");
                boolean createBlock = data.hasBooleanProperty("create_block");
                currentExit = new Exit(createShiftExitBody(rect, isLeft, createBlock),
                        Exit.ExitType.Shift,
                        lockableObject, cnWorld.getLevelFinisher());
                // Must run after the Exit exists because it writes the shift data into it. It uses
                // the same is_left flag as the body, so the sensor and the shift target agree on
                // direction.
                setExitShiftCoordinate(isLeft, currentExit, rect);
                // The zone is built from the exit's finished body and the map rectangle size, so
                // it follows the body position.
                currentExit.setActiveZone(createZone(currentExit.getBody(), rect.getWidth(), rect.getHeight()));
                break;
            }
            case "door": {
                // Door size comes from the XML "width" and "height" and not from the map
                // rectangle. The rectangle supplies only the bottom-left corner.
                XmlReader.Element element = data.getXml();
                currentExit = new Exit(createDoorExitBody(rect, element.getFloat("width"),
                        element.getFloat("height")),
                        Exit.ExitType.Door,
                        lockableObject, cnWorld.getLevelFinisher());

                // Setup animation
                SkeletonData skeletonData = CNGame.getAssets().get(element.get("skeleton"), SkeletonData.class);
                AnimationStateData animationStateData = new AnimationStateData(skeletonData);
                // Mixing is optional. Without it the AnimationStateData keeps its default mix
                // between the door animations.
                if(element.hasChild("mixing")) {
                    animationStateData.setDefaultMix(element.getFloat("mixing"));
                }
                AnimationState animationState = new AnimationState(animationStateData);
                Skeleton skeleton = new Skeleton(skeletonData);

                // Keys: 0 - locked, 1 - unlocked, 2 - sending
                IntMap<CNAnimation> animationIntMap = new IntMap<>(3);
                animationIntMap.put(Exit.EXIT_STATUS_LOCKED,
                        new CNAnimation(skeletonData.findAnimation("locked"), true, 0));
                animationIntMap.put(Exit.EXIT_STATUS_UNLOCKED,
                        new CNAnimation(skeletonData.findAnimation("unlocked"), true, 0));
                // "sending" is the only non-looping door animation, so it plays once when the exit
                // is activated.
                animationIntMap.put(Exit.EXIT_STATUS_ACTIVATED,
                        new CNAnimation(skeletonData.findAnimation("sending"), false, 0));
                currentExit.setAnimation(skeleton, animationState, animationIntMap);

                // "sound_1" is required for every door. "sound_2" is optional and becomes the
                // Lockable's unlock sound, even when the Lockable is the empty one.
                currentExit.setSound(CNGame.getAssets().get(element.get("sound_1"), Sound.class));
                if(element.hasChild("sound_2")) {
                    lockableObject.setUnlockedSound((Sound) CNGame.getAssets().get(element.get("sound_2")));
                }

                // The render zone is sized from the XML element, unlike the shift exit's active
                // zone, which uses the map rectangle.
                currentExit.setRenderZone(createZone(currentExit.getBody(), element));
                break;
            }
            default:
                throw new CNException("Wrong exit object type: " + type);
        }
        return currentExit;
    }

    /**
     * Builds a static sensor centred on the rectangle, with a box fixture of the same size that
     * reacts only to the player body. For example, a rect at (64, 0) sized 32 by 64 gives a centre
     * of (80, 32) / PTM and half extents of (16, 32) / PTM. The BodyData keeps the pixel size.
     */
    private Body createSimpleExitBody(Rectangle rect) {
        float x = (rect.getX() + rect.getWidth() / 2) / CNGame.PTM;
        float y = (rect.getY() + rect.getHeight() / 2) / CNGame.PTM;

        Body toReturn = cnWorld.getBox2DWorld().createBody(createBodyDef(new Vector2(x, y), BodyDef.BodyType.StaticBody,
                true, true, false, 1, true));

        toReturn.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_EXIT, rect.getWidth(), rect.getHeight()));

        float halfHeight = rect.getHeight() / 2 / CNGame.PTM;
        float halfWidth = rect.getWidth() / 2 / CNGame.PTM;
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(halfWidth, halfHeight);

        toReturn.createFixture(createFixtureDef(shape, BodyData.CATEGORY_SENSOR, BodyData.MASK_ONLY_PLAYER_BODY, true, 0, 0, 0));

        // Box2D copies the shape into the fixture, so the native shape can be freed once the
        // fixture exists.
        shape.dispose();
        return toReturn;
    }

    /**
     * Like the simple exit, but it centres on the corner plus half the XML size. For example, a
     * corner at (0, 0) with width 96 and height 128 gives a centre of (48, 64) / PTM.
     */
    private Body createDoorExitBody(Rectangle rect,  float width, float height) {
        float x = (rect.getX() + width / 2) / CNGame.PTM;
        float y = (rect.getY() + height / 2) / CNGame.PTM;

        Body toReturn = cnWorld.getBox2DWorld().createBody(createBodyDef(new Vector2(x, y), BodyDef.BodyType.StaticBody,
                true, true, false, 1, true));

        toReturn.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_EXIT, width, height));

        // The halves are taken in pixels and then converted, because setAsBox expects half extents
        // in world units. The BodyData above already received the full pixel size.
        width /= 2;
        height /= 2;

        width = width / CNGame.PTM;
        height = height / CNGame.PTM;
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width, height);

        toReturn.createFixture(createFixtureDef(shape, BodyData.CATEGORY_SENSOR, BodyData.MASK_ONLY_PLAYER_BODY, true, 0, 0, 0));

        shape.dispose();
        return toReturn;
    }

    /**
     * With createBlock, it adds a solid box (category 32) that collides with the player, plus a
     * wider sensor shifted to one side. Without it, it adds only a sensor matching the rectangle.
     */
    private Body createShiftExitBody(Rectangle rect, boolean isLeft, boolean createBlock) {
        float x = (rect.getX() + rect.getWidth() / 2) / CNGame.PTM;
        float y = (rect.getY() + rect.getHeight() / 2) / CNGame.PTM;

        Body toReturn = cnWorld.getBox2DWorld().createBody(createBodyDef(new Vector2(x, y), BodyDef.BodyType.StaticBody,
                true, true, false, 1, true));

        toReturn.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_EXIT, rect.getWidth(), rect.getHeight()));

        float halfHeight = rect.getHeight() / 2 / CNGame.PTM;
        float halfWidth = rect.getWidth() / 2 / CNGame.PTM;
        float sensorHalfWidth = halfWidth + SHIFT_EXIT_SENSOR_WIDTH / 2 / CNGame.PTM;
        // A positive offset moves the sensor right, for is_left exits. A negative one moves it
        // left, so the extra 128 px always lies on the side the flag selects.
        float sensorOffsetX = isLeft ? SHIFT_EXIT_SENSOR_WIDTH / 2 / CNGame.PTM : -SHIFT_EXIT_SENSOR_WIDTH / 2 / CNGame.PTM;
        PolygonShape shape = new PolygonShape();
        if(createBlock) {
            shape.setAsBox(halfWidth, halfHeight);
            toReturn.createFixture(createFixtureDef(shape, (short) 32, BodyData.MASK_ONLY_PLAYER_BODY, false, 0, 0, 0));

            // setAsBox overwrites the same shape. This is allowed because the first fixture
            // already holds its own copy.
            shape.setAsBox(sensorHalfWidth, halfHeight, new Vector2(sensorOffsetX, 0), 0);
            toReturn.createFixture(createFixtureDef(shape, BodyData.CATEGORY_SENSOR, BodyData.MASK_ONLY_PLAYER_BODY, true, 0, 0, 0));
        } else {
            shape.setAsBox(halfWidth, halfHeight);
            toReturn.createFixture(createFixtureDef(shape, BodyData.CATEGORY_SENSOR, BodyData.MASK_ONLY_PLAYER_BODY, true, 0, 0, 0));
        }

        shape.dispose();
        return toReturn;
    }

    /**
     * A left exit's target is its left edge plus 52.5 px. Any other exit's target is its right
     * edge minus 52.5 px. For example, x 0 and width 200, not left, gives 147.5 / PTM.
     */
    private void setExitShiftCoordinate(boolean isLeft, Exit currentExit, Rectangle rect) {
        // Setting exit shift coordinate
        if(isLeft) {
            currentExit.setShift(true, (rect.getX() + SHIFT_EXIT_OFFSET_X) / CNGame.PTM);
        } else {
            currentExit.setShift(false,
                    (rect.getX() + rect.getWidth() - SHIFT_EXIT_OFFSET_X) / CNGame.PTM);
        }
    }

    /**
     * Builds the player from a "spawn" or "shift" map object. Any other type throws. The is_left
     * flag is read once and passed to both builds.
     */
    public Player createPlayer(CNObjectData data) throws CNException {
        Rectangle rect = data.getRectangle();
        String type = data.getMapObjectType();
        XmlReader.Element gameObjectXml = data.getXml();
        boolean isLeft = data.hasBooleanProperty("is_left");
        Player player;

        switch (type) {
            case "spawn":
                player = createPlayerTypeSpawn(rect, isLeft, gameObjectXml);
                break;
            case "shift":
                player = createPlayerTypeShift(rect, isLeft, gameObjectXml);
                break;
            default:
                throw new CNException("Wrong player object type!");
        }

        return player;
    }

    /**
     * Centres the player horizontally on the rectangle. It places the body centre half a body
     * height above the rectangle's bottom, plus Y_POS_COMPENSATION, so the feet start just above
     * that line instead of touching it.
     */
    private Player createPlayerTypeSpawn(Rectangle rect, boolean isLeft, XmlReader.Element gameObjectXml) {
        float x = (rect.getX() + rect.getWidth() / 2) / CNGame.PTM;
        float y = (rect.getY()) / CNGame.PTM + Player.PLAYER_BODY_HALF_HEIGHT_PTM +
                Y_POS_COMPENSATION;

        return new Player(createPlayerBody(x, y), gameObjectXml.getInt("type"),
                gameObjectXml.getFloat("shot_level"), isLeft, createPlayerAnimation(gameObjectXml),
                createPlayerSounds(gameObjectXml));
    }

    /**
     * Places the body at one edge of the rectangle and records the opposite edge as the shift
     * target. The vertical placement is the same as the spawn type.
     */
    private Player createPlayerTypeShift(Rectangle rect, boolean isLeft, XmlReader.Element gameObjectXml) {
        // With is_left, the body center sits 0.175 (the half base width) inside the rectangle's
        // right edge. Otherwise it sits 0.175 right of the left edge. For example, x 0, width
        // 200, is_left gives 1 - 0.175 = 0.825.
        float x = (isLeft ? (rect.getX() + rect.getWidth()) : rect.getX()) / CNGame.PTM;
        x += isLeft ? -Player.PLAYER_BODY_HALF_WIDTH_PTM : Player.PLAYER_BODY_HALF_WIDTH_PTM;
        // The target mirrors the start: is_left starts at the right edge and targets half a body
        // width right of the left edge. Otherwise it runs the other way.
        float spawnX = isLeft ?
                rect.getX() / CNGame.PTM + Player.PLAYER_BODY_HALF_WIDTH_PTM :
                (rect.getX() + rect.getWidth()) / CNGame.PTM - Player.PLAYER_BODY_HALF_WIDTH_PTM;
        float y = (rect.getY()) / CNGame.PTM + Player.PLAYER_BODY_HALF_HEIGHT_PTM +
                Y_POS_COMPENSATION;

        Player player = new Player(createPlayerBody(x, y), gameObjectXml.getInt("type"),
                gameObjectXml.getFloat("shot_level"), isLeft, createPlayerAnimation(gameObjectXml),
                createPlayerSounds(gameObjectXml));

        // Must run after construction. It gives the player the direction and the target x computed
        // above.
        player.setShift(isLeft, spawnX);

        return player;
    }

    /**
     * Creates a dynamic body with three fixtures in world units: an eight-point hull, a trapezoid
     * foot under it, and a foot sensor box below that. The hull's two lowest points are the foot's
     * top corners. The foot's bottom at -0.4625 is the sensor's top, so the parts stack with no
     * gap, and the solid parts span -0.4625 to 0.4625 vertically.
     */
    private Body createPlayerBody(float x, float y) {
        Body body = cnWorld.getBox2DWorld().createBody(createBodyDef(new Vector2(x, y), BodyDef.BodyType.DynamicBody,
                true, false, true, 2, true));

        float[] modelBody = {
                -0.175f, -0.41625f,
                -0.15958333f, -0.439375f,
                0.15958333f, -0.439375f,
                0.175f, -0.41625f,
                0.1925f, 0.37f,
                0.082499996f, 0.4625f,
                -0.082499996f, 0.4625f,
                -0.1925f, 0.37f
        };

        float[] modelFoot = {
                -0.15958333f, -0.439375f,
                -0.12875f, -0.4625f,
                0.12875f, -0.4625f,
                0.15958333f, -0.439375f
        };

        FixtureDef fixtureDef;
        PolygonShape shape = new PolygonShape();
        shape.set(modelBody);
        fixtureDef = createFixtureDef(shape, BodyData.CATEGORY_PLAYER_BODY, BodyData.MASK_PLAYER_BODY, false, 0, PLAYER_DENSITY, 0);
        body.createFixture(fixtureDef);

        // Reusing the shape is allowed because createFixture copied the hull into the first
        // fixture.
        shape.set(modelFoot);
        fixtureDef = createFixtureDef(shape, BodyData.CATEGORY_PLAYER_FOOT, BodyData.MASK_PLAYER_FOOT,
                false, 0, PLAYER_DENSITY, 0);
        body.createFixture(fixtureDef);

        // The box has half height 0.0625 centred at -0.525, so it spans -0.5875 to -0.4625. It
        // hangs just under the foot and only senses ground contacts.
        shape.setAsBox(0.175f, 0.0625f,
                new Vector2(0, -0.525f), 0);
        body.createFixture(createFixtureDef(shape, BodyData.CATEGORY_PLAYER_FOOT_SENSOR, BodyData.MASK_PLAYER_FOOT_SENSOR, true, 0, 0, 0));

        // The user data keeps the player's pixel size constants and not the fixture extents.
        body.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_PLAYER, Player.PLAYER_BODY_WIDTH, Player.PLAYER_BODY_HEIGHT));
        shape.dispose();
        return body;
    }

    /**
     * Builds the player's Spine skeleton and the crossfade times between named animations; pairs
     * not listed here use the default mix. Three maps link player states, health states and
     * ability ids to CNAnimation entries. The third CNAnimation argument is 0 for states and
     * deaths, 1 for pain and dizzy, and 2 for ability effects. Two bullet sprites come from the
     * atlas named by "atlas_src". All of it goes into one PlayerAnimationController.
     */
    private PlayerAnimationController createPlayerAnimation(XmlReader.Element gameObjectXml) {
        SkeletonData skeletonData = CNGame.getAssets().get(gameObjectXml.get("skeleton"), SkeletonData.class);
        Skeleton skeleton = new Skeleton(skeletonData);
        AnimationStateData animationStateData = new AnimationStateData(skeletonData);
        animationStateData.setMix("idle", "movement", 0.2f);
        animationStateData.setMix("idle", "push", 0.2f);
        animationStateData.setMix("idle", "pull_idle", 0.2f);
        animationStateData.setMix("movement", "fall", 0.4f);
        animationStateData.setMix("movement", "idle", 0.2f);
        animationStateData.setMix("movement", "push", 0.2f);
        animationStateData.setMix("push", "movement", 0.2f);
        animationStateData.setMix("push", "idle", 0.2f);
        animationStateData.setMix("pull", "idle", 0.2f);
        animationStateData.setMix("jump", "fall", 0.2f);
        animationStateData.setMix("fall", "jump", 0.2f);
        animationStateData.setMix("fall", "idle", 0.1f);
        animationStateData.setMix("fall", "movement", 0.1f);
        animationStateData.setMix("jump", "idle", 0.1f);
        animationStateData.setMix("jump", "movement", 0.1f);
        animationStateData.setMix("shooting", "idle", 0.2f);
        AnimationState animationState = new AnimationState(animationStateData);

        ObjectMap<PlayerStateController.PlayerState, CNAnimation> stateToAnimation = new ObjectMap<>(10);
        ObjectMap<PlayerHPController.PlayerHealthState, CNAnimation> healthStateCNAnimationObjectMap
                = new ObjectMap<>(5);
        IntMap<CNAnimation> effectToAnimation = new IntMap<>(6);

        // Setup animations
        stateToAnimation.put(PlayerStateController.PlayerState.IDLE,
                new CNAnimation(skeletonData.findAnimation("idle"), true, 0));
        stateToAnimation.put(PlayerStateController.PlayerState.MOVEMENT,
                new CNAnimation(skeletonData.findAnimation("movement"), true, 0));
        stateToAnimation.put(PlayerStateController.PlayerState.JUMP,
                new CNAnimation(skeletonData.findAnimation("jump"), false, 0));
        stateToAnimation.put(PlayerStateController.PlayerState.FALL,
                new CNAnimation(skeletonData.findAnimation("fall"), true, 0));
        stateToAnimation.put(PlayerStateController.PlayerState.SHOOTING,
                new CNAnimation(skeletonData.findAnimation("shooting"), false, 0));
        stateToAnimation.put(PlayerStateController.PlayerState.CLIMB_ACTIVE,
                new CNAnimation(skeletonData.findAnimation("climb"), true, 0));
        stateToAnimation.put(PlayerStateController.PlayerState.CLIMB_IDLE,
                new CNAnimation(skeletonData.findAnimation("climb_idle"), true, 0));
        stateToAnimation.put(PlayerStateController.PlayerState.PUSH,
                new CNAnimation(skeletonData.findAnimation("push"), true, 0));
        stateToAnimation.put(PlayerStateController.PlayerState.PULL,
                new CNAnimation(skeletonData.findAnimation("pull"), true, 0));
        stateToAnimation.put(PlayerStateController.PlayerState.PULL_IDLE,
                new CNAnimation(skeletonData.findAnimation("pull_idle"), true, 0));

        healthStateCNAnimationObjectMap.put(PlayerHPController.PlayerHealthState.DAMAGED_PAIN,
                new CNAnimation(skeletonData.findAnimation("damaged"), false, 1));
        healthStateCNAnimationObjectMap.put(PlayerHPController.PlayerHealthState.DAMAGED_DIZZY,
                new CNAnimation(skeletonData.findAnimation("dizzy"), false, 1));
        healthStateCNAnimationObjectMap.put(PlayerHPController.PlayerHealthState.DEAD_NORMAL,
                new CNAnimation(skeletonData.findAnimation("death_spirit"), false, 0));
        healthStateCNAnimationObjectMap.put(PlayerHPController.PlayerHealthState.DEAD_DROWN,
                new CNAnimation(skeletonData.findAnimation("death_drown"), false, 0));
        healthStateCNAnimationObjectMap.put(PlayerHPController.PlayerHealthState.DEAD_FALL,
                new CNAnimation(skeletonData.findAnimation("death_fall"), false, 0));

        effectToAnimation.put(Ability.ABILITY_ID_SCORE_BOOST,
                new CNAnimation(skeletonData.findAnimation("effect_score_boost"), true, 2));
        effectToAnimation.put(Ability.ABILITY_ID_ACCELERATION,
                new CNAnimation(skeletonData.findAnimation("effect_acceleration"), true, 2));
        effectToAnimation.put(Ability.ABILITY_ID_DOUBLE_JUMP,
                new CNAnimation(skeletonData.findAnimation("effect_double_jump"), true, 2));
        effectToAnimation.put(Ability.ABILITY_ID_SHIELD,
                new CNAnimation(skeletonData.findAnimation("effect_shield"), true, 2));
        effectToAnimation.put(Ability.ABILITY_ID_SUPER_BULLETS,
                new CNAnimation(skeletonData.findAnimation("effect_super_bullets"), true, 2));
        effectToAnimation.put(Ability.ABILITY_ID_INVISIBILITY,
                new CNAnimation(skeletonData.findAnimation("effect_invisibility"), true, 2));

        // Bullets setup
        TextureAtlas.AtlasRegion atlasRegion = CNGame.getAssets().get(gameObjectXml.get("atlas_src"),
                TextureAtlas.class).findRegion("normal_bullet");
        Sprite normalBullet = new Sprite(atlasRegion);
        // A region packed rotated would show sideways, so the sprite is turned -90 degrees to
        // match the unrotated region.
        if(atlasRegion.rotate) normalBullet.rotate(-90);

        // The same atlas is fetched again for the second region.
        atlasRegion = CNGame.getAssets().get(gameObjectXml.get("atlas_src"), TextureAtlas.class)
                .findRegion("super_bullet");
        Sprite superBullet = new Sprite(atlasRegion);
        if(atlasRegion.rotate) superBullet.rotate(-90);

        return new PlayerAnimationController(skeleton, animationState, normalBullet, superBullet,
                stateToAnimation, healthStateCNAnimationObjectMap, effectToAnimation);
    }

    /**
     * Expects exactly four border objects, each with a type. Types are stored by name, so a
     * duplicate type replaces an earlier one and one side ends up missing, which throws below.
     * Each border's body is created as it is read, before the four sides are checked.
     */
    public LevelBorders createBorders(Array<CNObjectData> bordersData) throws CNException {
        if(bordersData.size != 4) {
            throw new CNException("Wrong border count: " + bordersData.size);
        }

        // Storing polylines
        Map<String, Polyline> polylines = new HashMap<>(4);
        for(CNObjectData data : bordersData) {
            String type = data.getMapObjectType();
            if(type == null) {
                throw new CNException("Border type is not defined!");
            }

            polylines.put(type, data.getPolyline());
            createBorderBody(data.getMapObject());
        }

        // Find fields
        if(!polylines.containsKey("left")) {
            throw new CNException("Left border is not found in map objects");
        }
        if(!polylines.containsKey("right")) {
            throw new CNException("Right border is not found in map objects");
        }
        if(!polylines.containsKey("top")) {
            throw new CNException("Top border is not found in map objects");
        }
        if(!polylines.containsKey("bottom")) {
            throw new CNException("Bottom border is not found in map objects");
        }

        // Find border edges
        float leftBorder = polylines.get("left").getX();
        float rightBorder = polylines.get("right").getX();
        float topBorder = polylines.get("top").getY();
        float bottomBorder = polylines.get("bottom").getY();

        return new LevelBorders(leftBorder, rightBorder, topBorder, bottomBorder);
    }

    /**
     * Makes one static scenery body from the object's shape, at the shape's position. It collides
     * under MASK_ALWAYS_COLLIDE and is tagged as a wall. The shape data is disposed after the
     * fixture has copied it.
     */
    private void createBorderBody(MapObject border) {
        ShapeData shapeData = getShapeData(border);

        Body body = cnWorld.getBox2DWorld().createBody(createBodyDef(
                new Vector2(shapeData.getPosition().x, shapeData.getPosition().y), BodyDef.BodyType.StaticBody, true,
                true, false, 1, true));

        body.createFixture(createFixtureDef(shapeData.getShape(), BodyData.CATEGORY_SCENERY, BodyData.MASK_ALWAYS_COLLIDE, false,
                0.2f, 0, 0));

        body.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_WALL));

        shapeData.dispose();
    }

    /**
     * "sound_1", "sound_2" and "sound_3" are required and become the jump, shoot and damage
     * sounds. The ability activation sound is set only if the asset manager has it loaded;
     * otherwise that sound stays unset.
     */
    private PlayerSounds createPlayerSounds(XmlReader.Element gameObjectXml) {
        PlayerSounds playerSounds = new PlayerSounds();
        playerSounds.setJumpSound((Sound) CNGame.getAssets().get(gameObjectXml.get("sound_1")));
        playerSounds.setShootSound((Sound) CNGame.getAssets().get(gameObjectXml.get("sound_2")));
        playerSounds.setDamageSound((Sound) CNGame.getAssets().get(gameObjectXml.get("sound_3")));
        if(CNGame.getAssets().isLoaded(CNAssetManager.ABILITY_ACTIVATION_SOUND)) {
            playerSounds.setAbilityActivationSound((Sound) CNGame.getAssets().get(CNAssetManager.ABILITY_ACTIVATION_SOUND));
        }

        return playerSounds;
    }

    /**
     * Returns an array with the same size and order as the input. An empty input gives an empty
     * array. Each body's BodyData gets its loop index, so a contact can be traced back to its slot
     * in the returned array. One PolygonShape serves all the bodies and is disposed after the
     * loop.
     */
    public EventObject[] createEventObjects(Array<CNObjectData> eventsData) throws CNException {
        XmlReader.Element objectData;
        Rectangle rect;
        EventObject[] eventObjects = new EventObject[eventsData.size];

        // Shape object that used for all events during creating
        PolygonShape shape = new PolygonShape();
        for(int i = 0; i < eventsData.size; i++) {
            CNObjectData data = eventsData.get(i);
            objectData = data.getXml();
            rect = data.getRectangle();
            int type = objectData.getInt("type");

            // The body is created before the event type is checked. An unknown type still throws,
            // and the remaining entries are not built.
            EventObject eventObject = new EventObject(createEventObjectBody(shape, rect, i));

            switch (type) {
                case EVENT_TYPE_ACHIEVEMENT:
                    eventObject.setEvent(new AchievementEvent(objectData.getInt("achievement")));
                    break;
                case EVENT_TYPE_SOUND:
                    Sound sound = CNGame.getAssets().get(objectData.get("sound_1"), Sound.class);
                    eventObject.setEvent(new SoundEvent(sound));
                    break;
                case EVENT_TYPE_CUTSCENE:
                    // A cutscene event stores only the XML "cutscene_id". The achievement branch
                    // likewise stores only its "achievement" id.
                    eventObject.setEvent(new CutsceneEvent(objectData.getInt("cutscene_id")));
                    break;
                default:
                    throw new CNException("Wrong event type: " + type);
            }

            eventObjects[i] = eventObject;
        }

        shape.dispose();
        return eventObjects;
    }

    /**
     * Builds a static sensor centred on the rectangle that reacts only to the player body. For
     * example, a rect at (0, 0) sized 64 by 32 gives a centre of (32, 16) / PTM.
     */
    private Body createEventObjectBody(PolygonShape shape, Rectangle rect, int counter) {
        // Converting from libGDX coordinate to Box2D coordinate system
        float x = (rect.getX())/CNGame.PTM + (rect.getWidth()/2)/CNGame.PTM;
        float y = (rect.getY())/CNGame.PTM + (rect.getHeight()/2)/CNGame.PTM;

        // The shared shape is reset for each call before its fixture is made, so sizes left over
        // from the previous event never carry over.
        shape.setAsBox((rect.getWidth()/2)/CNGame.PTM, (rect.getHeight()/2)/CNGame.PTM);
        Body body = cnWorld.getBox2DWorld().createBody(createBodyDef(new Vector2(x, y), BodyDef.BodyType.StaticBody,
                true, true, false, 0, true));
        body.createFixture(createFixtureDef(shape, BodyData.CATEGORY_SENSOR, BodyData.MASK_ONLY_PLAYER_BODY, true, 0, 0, 0));

        // The counter is the event's index in createEventObjects, linking this body to its array
        // slot.
        body.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_EVENT, counter));

        return body;
    }
}
