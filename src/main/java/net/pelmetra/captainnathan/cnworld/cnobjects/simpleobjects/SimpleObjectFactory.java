/*
 * Turns parsed level object data into game objects, most of them backed by a Box2D body created in
 * the world owned by cnWorld. Each create method walks its input in order and converts the
 * object's pixel rectangle to a body position in meters by dividing by CNGame.PTM. It then creates
 * the body and its fixtures through the AbstractFactory helpers, tags the body with BodyData
 * carrying its type and index, and wraps it in a game object whose sprites or Spine skeletons come
 * from CNGame.getAssets(). The two animation builders at the end create no bodies and keep pixel
 * coordinates. Doors and monologues read the player from cnWorld, and switch doors need the button
 * map, so those must exist before these methods run.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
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
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.button.Button;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.doors.ControllableDoor;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.doors.Door;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.doors.LockableDoor;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.doors.UnlockedDoor;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.LevelItemBases;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.collect.ItemInterface;
import net.pelmetra.captainnathan.cnworld.leveldata.cnobjectdata.CNObjectData;
import net.pelmetra.captainnathan.cnworld.monologuesystem.LevelMonologues;
import net.pelmetra.captainnathan.cnworld.monologuesystem.queues.MonologueQueue;
import net.pelmetra.captainnathan.cnworld.monologuesystem.wrappers.AboveBodyMonologueWrapper;
import net.pelmetra.captainnathan.cnworld.monologuesystem.wrappers.TalkingMonologueQueueWrapper;
import net.pelmetra.captainnathan.utils.CNException;

public class SimpleObjectFactory extends AbstractFactory {

    /**
     * Density given to the octagonal collision fixture of each box; together with the shape's area
     * it sets the mass of the dynamic body.
     */
    private static final float BOX_DENSITY = 0.85f;

    /**
     * Supplies the item objects placed in chests; every item id a chest lists must already be
     * loaded here or createChests throws.
     */
    private LevelItemBases levelItemBases;
    /**
     * Source of the monologue queues looked up by the monologue_id property in hints and player
     * monologues, and through the lockable helper in locked doors and chests.
     */
    private LevelMonologues levelMonologues;

    public SimpleObjectFactory(CNWorld cnWorld, LevelItemBases levelItemBases, LevelMonologues levelMonologues) {
        super(cnWorld);
        this.levelItemBases = levelItemBases;
        this.levelMonologues = levelMonologues;
    }

    // TRAMPOLINES
    public Trampoline[] createTrampolines(Array<CNObjectData> trampolineData) {
        // Builds one static trampoline per entry, keeping input order, so entry i gets index i in
        // its BodyData. The body is centred by adding half of the XML width and height to the
        // rectangle corner: a corner of (100, 50) with a 64 by 32 trampoline gives a centre of
        // (132, 66) pixels before the PTM division.
        Trampoline[] trampolines = new Trampoline[trampolineData.size];

        // One shape serves every trampoline; Box2D copies it into each fixture, so it is resized
        // on each pass and disposed once after the loop.
        PolygonShape sensorShape = new PolygonShape();
        for (int i = 0; i < trampolineData.size; i++) {
            CNObjectData objectData = trampolineData.get(i);
            XmlReader.Element element = objectData.getXml();
            Rectangle rectangle = objectData.getRectangle();

            float width = element.getFloat("width");
            float height = element.getFloat("height");

            float halfWidth = width / 2;
            float halfHeight = height / 2;

            sensorShape.setAsBox((halfWidth) / CNGame.PTM, (halfHeight) / CNGame.PTM, new Vector2(0, 0), 0);
            Body b2d = cnWorld.getBox2DWorld().createBody(createBodyDef(
                    new Vector2((rectangle.getX() + halfWidth) / CNGame.PTM, (rectangle.getY() + halfHeight) / CNGame.PTM),
                    BodyDef.BodyType.StaticBody, true, true, false, 1f, true));
            b2d.createFixture(createFixtureDef(sensorShape, BodyData.CATEGORY_SENSOR, BodyData.MASK_TRAMPOLINE, false, 0, 0, 0));
            b2d.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_TRAMPOLINE, width, height, i));

            Trampoline trampoline = new Trampoline(b2d, element.getFloat("power"));

            // Setup animations for rendering

            SkeletonData skeletonData = CNGame.getAssets().get(element.get("skeleton"), SkeletonData.class);
            AnimationStateData animationStateData = new AnimationStateData(skeletonData);
            // Without a mixing child the default mix stays at Spine's default of zero, so idle and
            // push switch without crossfading.
            if(element.hasChild("mixing")) {
                animationStateData.setDefaultMix(element.getFloat("mixing"));
            }
            AnimationState animationState = new AnimationState(animationStateData);

            Skeleton skeleton = new Skeleton(skeletonData);

            // Both trampoline animations loop, keyed by the status constants the trampoline
            // switches between.
            IntMap<CNAnimation> animations = new IntMap<>(2);
            animations.put(Trampoline.TRAMPOLINE_STATUS_IDLE, new CNAnimation(skeletonData.findAnimation("idle"), true, 0));
            animations.put(Trampoline.TRAMPOLINE_STATUS_PUSH, new CNAnimation(skeletonData.findAnimation("push"), true, 0));

            trampoline.setAnimation(skeleton, animationState, animations);

            // The render zone size comes from zone_width and zone_height, separate from the body
            // size, so the drawn skeleton can reach past the sensor.
            trampoline.setRenderZone(createZone(b2d, element.getFloat("zone_width"), element.getFloat("zone_height")));

            trampolines[i] = trampoline;
        }
        sensorShape.dispose();

        return trampolines;
    }

    // BOXES
    public Box[] createBoxes(Array<CNObjectData> boxData) {
        // Builds one dynamic box per entry, centred on its map rectangle; the collision shape size
        // is fixed in code and does not follow the rectangle size.
        Box[] boxes = new Box[boxData.size];

        PolygonShape collisionShape = new PolygonShape();
        for (int i = 0; i < boxData.size; ++i) {
            CNObjectData objectData = boxData.get(i);
            Rectangle rectangle = objectData.getRectangle();
            XmlReader.Element element = objectData.getXml();

            Vector2 position = new Vector2(
                    (rectangle.getX() + (rectangle.getWidth() / 2)) / CNGame.PTM,
                    (rectangle.getY() + (rectangle.getHeight() / 2)) / CNGame.PTM
            );

            Body b2d = cnWorld.getBox2DWorld().createBody(
                    createBodyDef(position, BodyDef.BodyType.DynamicBody, false, true, false, 1f, true));
            b2d.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_BOX, i));

            // setting up the main collision shape - an octogon which mostly follows the square bounding box, but the edges are blunt

            collisionShape.set(new float[]{
                    -0.2875f, 0.27600002f,
                    -0.27600002f, 0.2875f,
                    0.27600002f, 0.2875f,
                    0.2875f, 0.27600002f,
                    0.2875f, -0.27600002f,
                    0.27600002f, -0.2875f,
                    -0.27600002f, -0.2875f,
                    -0.2875f, -0.27600002f
            });

            // The octagon fixture must be created before setAsBox below overwrites the shape,
            // since the fixture copies the shape at this point.
            b2d.createFixture(createFixtureDef(
                    collisionShape, BodyData.CATEGORY_BOX, BodyData.MASK_BOX, false, Box.BOX_FRICTION, BOX_DENSITY, 0)
            );

            // setting up the sensor

            collisionShape.setAsBox(.690f / 2, .690f / 2);

            // The sensor is a 0.69 metre square, larger than the 0.575 metre octagon, and its mask
            // limits contacts to the player body.
            b2d.createFixture(createFixtureDef(collisionShape, BodyData.CATEGORY_SENSOR, BodyData.MASK_ONLY_PLAYER_BODY, true, 0, 0, 0));

            TextureAtlas atlas = CNGame.getAssets().get(element.get("atlas_src"), TextureAtlas.class);

            // Only the first region of the atlas is used, so a box has a single still image.
            Sprite sprite = new Sprite(atlas.getRegions().first());

            final Box box = new Box(b2d, sprite);
            box.setRenderZone(createZone(b2d, Box.BOX_SIZE, Box.BOX_SIZE));
            boxes[i] = box;
        }

        collisionShape.dispose();

        return boxes;
    }

    // HINTS
    public Hint[] createHints(Array<CNObjectData> hintData) throws CNException {
        // Builds static sensor hints whose outline is the map object's own shape from getShapeData
        // rather than a box.
        Hint[] hints = new Hint[hintData.size];

        for (int i = 0; i < hintData.size; i++) {
            CNObjectData objectData = hintData.get(i);
            Rectangle rectangle = objectData.getRectangle();
            ShapeData shapeData = getShapeData(objectData.getMapObject());

            Body b2d = cnWorld.getBox2DWorld().createBody(createBodyDef(shapeData.getPosition(),
                    BodyDef.BodyType.StaticBody, true, true, false, 1, true));
            b2d.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_HINT, i));
            b2d.createFixture(createFixtureDef(shapeData.getShape(), BodyData.CATEGORY_SENSOR, BodyData.MASK_ONLY_PLAYER_BODY, true, 0, 0, 0));
            // The fixture holds its own copy of the shape, so the shape data can be released right
            // away.
            shapeData.dispose();

            objectData.hasMandatoryProperty("monologue_id");
            int monologueID = objectData.getIntProperty("monologue_id");

            MonologueQueue monologueQueue = levelMonologues.getXmlMonologueQueue(monologueID);

            // Hint and wrapper refer to each other: the wrapper is built first and passed to the
            // hint, and only then is it told the talking object, the hint's body and the map
            // rectangle height.
            TalkingMonologueQueueWrapper talkingMonologueQueueWrapper = new TalkingMonologueQueueWrapper(
                    monologueQueue, cnWorld.getLevelFinisher());

            Hint hint = new Hint(b2d, talkingMonologueQueueWrapper);
            talkingMonologueQueueWrapper.setTalking(hint, b2d, rectangle.getHeight());

            hints[i] = hint;
        }

        return hints;
    }

    /**
     * Builds static sensor rectangles that each carry a target x. is_left picks the edge: the left
     * variant targets the left edge plus the player's half width, the right one the right edge
     * minus it, so a body of the player's width centred there just fits inside. For example, a
     * centre of 5 m, a half width of 1 m and a player half width of 0.25 m give 4.25 for left and
     * 5.75 for right.
     */
    public Shift[] createShifts(Array<CNObjectData> shiftData) throws CNException {
        Shift[] shifts = new Shift[shiftData.size];
        PolygonShape collisionShape = new PolygonShape();
        for (int i = 0; i < shiftData.size; i++) {
            CNObjectData objectData = shiftData.get(i);
            Rectangle rectangle = objectData.getRectangle();

            boolean left = objectData.hasBooleanProperty("is_left");

            float x = (rectangle.getX() + (rectangle.getWidth() / 2)) / CNGame.PTM,
                    y = (rectangle.getY() + (rectangle.getHeight() / 2)) / CNGame.PTM;

            Vector2 position = new Vector2(x, y);

            Body b2d = cnWorld.getBox2DWorld().createBody(createBodyDef(position,
                    BodyDef.BodyType.StaticBody, true, true, false, 1, true));
            b2d.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_SHIFT, i));

            collisionShape.setAsBox(rectangle.getWidth() / 2 / CNGame.PTM, rectangle.getHeight() / 2 / CNGame.PTM);
            // The sensor covers the whole map rectangle.
            b2d.createFixture(createFixtureDef(collisionShape, BodyData.CATEGORY_SENSOR, BodyData.MASK_ONLY_PLAYER_BODY, true, 0, 0, 0));

            shifts[i] = (left)
                    ? new Shift(b2d, true, x - (rectangle.getWidth() / 2 / CNGame.PTM) + Player.PLAYER_BODY_HALF_WIDTH_PTM)
                    : new Shift(b2d, false, x + (rectangle.getWidth() / 2 / CNGame.PTM) - Player.PLAYER_BODY_HALF_WIDTH_PTM);
        }

        collisionShape.dispose();
        return shifts;
    }

    /**
     * Splits each platform rectangle into tile-wide kinematic platforms laid left to right, so the
     * result is a growable Array rather than one slot per input entry. The count truncates: a
     * rectangle 2.5 tiles wide yields 2 platforms, and one narrower than a tile yields none.
     */
    public Array<FallingPlatform> createFallingPlatforms(Array<CNObjectData> fallingPlatformsData) throws CNException {
        Array<FallingPlatform> fallingPlatforms = new Array<>();
        Rectangle rectangle;
        XmlReader.Element element;

        // create fixture
        PolygonShape collisionShape = new PolygonShape();
        for (CNObjectData objectData : fallingPlatformsData) {
            rectangle = objectData.getRectangle();
            element = objectData.getXml();

            // position holds the rectangle's lower-left corner in pixels; each body is offset from
            // it by 32 pixels in x and y, plus i tile widths in x, before the conversion to
            // meters.
            Vector2 position = new Vector2();
            rectangle.getPosition(position);
            int numberOfItems = (int) (rectangle.getWidth() / CNGame.TILE_SIZE); // number of platforms to render

            // The six vertices give a 0.32 metre square whose top corners are chamfered while the
            // bottom corners stay square; it is the same for every platform.
            collisionShape.set(new float[]{
                    -0.16000001f, 0.1536f,
                    -0.064f, 0.16000001f,
                    0.064f, 0.16000001f,
                    0.16000001f, 0.1536f,
                    0.16000001f, -0.16000001f,
                    -0.16000001f, -0.16000001f
            });

            TextureAtlas atlas = CNGame.getAssets().get(element.get("atlas_src"), TextureAtlas.class);

            // One sprite is shared by all platforms cut from the same rectangle.
            Sprite sprite = new Sprite(atlas.getRegions().first());

            for (int i = 0; i < numberOfItems; i++) {
                Body b2d = cnWorld.getBox2DWorld().createBody(createBodyDef(
                        new Vector2((position.x + 32 + (i * CNGame.TILE_SIZE)) / CNGame.PTM,
                                (position.y + 32) / CNGame.PTM),
                        BodyDef.BodyType.KinematicBody, true, true, false, 1f, true));
                b2d.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_FALLING_PLATFORM, CNGame.TILE_SIZE, CNGame.TILE_SIZE));
                b2d.createFixture(createFixtureDef(
                        collisionShape, (short) 32, BodyData.MASK_FALLING_PLATFORM, false, 0.2f,
                        0, 0));

                FallingPlatform fallingPlatform = new FallingPlatform(
                        b2d, sprite, cnWorld.getDestroyer());

                // The active and render zones are both one tile square around the body.
                fallingPlatform.setActiveZone(
                        createZone(b2d, CNGame.TILE_SIZE, CNGame.TILE_SIZE));

                fallingPlatform.setRenderZone(
                        createZone(b2d, CNGame.TILE_SIZE, CNGame.TILE_SIZE));
                fallingPlatforms.add(fallingPlatform);
            }
        }
        // Disposing only after the loop is fine because every fixture took its own copy of the
        // shape.
        collisionShape.dispose();

        return fallingPlatforms;
    }

    /**
     * Builds static sensor rectangles that each start a monologue shown above the player's body,
     * so the player must already exist in cnWorld when this runs; entry i gets index i in its
     * BodyData.
     */
    public PlayerMonologue[] createPlayerMonologues(Array<CNObjectData> playerMonologueData) {
        PlayerMonologue[] playerMonologue = new PlayerMonologue[playerMonologueData.size];

        PolygonShape collisionShape = new PolygonShape();

        for (int i = 0; i < playerMonologueData.size; i++) {
            CNObjectData objectData = playerMonologueData.get(i);
            Rectangle rectangle = objectData.getRectangle();

            // The corner and half size are converted separately; the sum equals (corner + half
            // size) / PTM, as in the other methods.
            float x = rectangle.getX() / CNGame.PTM + rectangle.getWidth() / 2 / CNGame.PTM;
            float y = rectangle.getY() / CNGame.PTM + rectangle.getHeight() / 2 / CNGame.PTM;

            collisionShape.setAsBox(rectangle.getWidth() / 2 / CNGame.PTM, rectangle.getHeight() / 2 / CNGame.PTM);

            Body b2d = cnWorld.getBox2DWorld().createBody(
                    createBodyDef(new Vector2(x, y), BodyDef.BodyType.StaticBody, true, true,
                            false, 0, true));
            b2d.createFixture(createFixtureDef(collisionShape, BodyData.CATEGORY_SENSOR, BodyData.MASK_ONLY_PLAYER_BODY,
                    true, 0, 0, 0));
            b2d.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_PLAYER_MONOLOGUE, i));

            objectData.hasMandatoryProperty("monologue_id");
            int monologueID = objectData.getIntProperty("monologue_id");

            MonologueQueue monologueQueue = levelMonologues.getXmlMonologueQueue(monologueID);

            // The wrapper is given the player's body and body height rather than this sensor's
            // body.
            AboveBodyMonologueWrapper monologueWrapper = new AboveBodyMonologueWrapper(
                    monologueQueue, cnWorld.getPlayer().getBody(),
                    cnWorld.getPlayer().getBodyHeight(), cnWorld.getLevelFinisher());

            playerMonologue[i] = new PlayerMonologue(b2d, monologueWrapper, cnWorld.getMonologueHandler());
        }

        collisionShape.dispose();
        return playerMonologue;
    }

    /**
     * Builds one of three door kinds per entry, chosen by map properties: key_id wins over
     * button_id, and an entry with neither becomes an unlocked door. Every door gets a player-only
     * sensor sized by sensor_width and sensor_height. Only locked and button doors add a solid
     * scenery fixture of the XML width and height, which is handed to the door. buttonMap must
     * already hold the buttons the switch doors refer to.
     */
    public Door[] createDoors(Array<CNObjectData> doorData, IntMap<Button> buttonMap) {
        Door[] doors = new Door[doorData.size];

        PolygonShape shape = new PolygonShape();
        for (int i = 0; i < doorData.size; i++) {
            CNObjectData objectData = doorData.get(i);
            Rectangle rectangle = objectData.getRectangle();
            XmlReader.Element xml = objectData.getXml();

            float width = xml.getFloat("width");
            float height = xml.getFloat("height");

            float halfHeight = height / 2;

            float x = (rectangle.getX() + (rectangle.getWidth() / 2)) / CNGame.PTM;
            // x is the rectangle's centre, but y is the rectangle bottom plus half the XML height,
            // so the door stands on the rectangle's bottom edge whatever the rectangle height; a
            // bottom of 200 and a height of 96 give a centre at 248 pixels.
            float y = (rectangle.getY() + (halfHeight)) / CNGame.PTM;

            Body body = cnWorld.getBox2DWorld().createBody(createBodyDef(
                    new Vector2(x, y), BodyDef.BodyType.StaticBody,
                    true, true, false, 0, true));
            body.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_DOOR, width, height, i));

            // creating sensor
            shape.setAsBox(xml.getFloat("sensor_width") / 2 / CNGame.PTM,
                    xml.getFloat("sensor_height") / 2 / CNGame.PTM);
            body.createFixture(createFixtureDef(shape, BodyData.CATEGORY_SENSOR, BodyData.MASK_ONLY_PLAYER_BODY, true, 0, 0, 0));

            // The open sound is loaded for every door, but only locked and unlocked doors receive
            // it.
            Sound openSound = CNGame.getAssets().get(xml.get("sound_1"), Sound.class);

            // creating objects and setting up for rendering
            Door door;

            SkeletonData skeletonData = CNGame.getAssets().get(xml.get("skeleton"), SkeletonData.class);
            AnimationStateData animationStateData = new AnimationStateData(skeletonData);
            if (xml.hasChild("mixing")) {
                animationStateData.setDefaultMix(xml.getFloat("mixing"));
            }
            AnimationState animationState = new AnimationState(animationStateData);

            Skeleton skeleton = new Skeleton(skeletonData);

            // Open and closed play once, and their idle variants loop.
            IntMap<CNAnimation> cnAnimations = new IntMap<>(4);
            cnAnimations.put(Door.DOOR_STATUS_OPEN, new CNAnimation(skeletonData.findAnimation("open"), false, 0));
            cnAnimations.put(Door.DOOR_STATUS_CLOSED, new CNAnimation(skeletonData.findAnimation("closed"), false, 0));
            cnAnimations.put(Door.DOOR_STATUS_OPEN_IDLE, new CNAnimation(skeletonData.findAnimation("open_idle"), true, 0));
            cnAnimations.put(Door.DOOR_STATUS_CLOSED_IDLE, new CNAnimation(skeletonData.findAnimation("closed_idle"), true, 0));

            if (objectData.hasProperty("key_id")) { // Lockable Door
                // The shape still has the sensor size here, so it is resized to the door's XML
                // size before the solid fixture is made.
                shape.setAsBox(width / 2 / CNGame.PTM, halfHeight / CNGame.PTM);

                Fixture mainFixture = body.createFixture(createFixtureDef(shape,
                        BodyData.CATEGORY_SCENERY, BodyData.MASK_ALWAYS_COLLIDE, false, 0.2f,
                        0, 0));

                // The lock's monologue is placed with the player's body and height, so the player
                // must already exist.
                Lockable lockable = createLockableInterfaceWithMonologue(levelMonologues, objectData,
                        cnWorld.getPlayer().getBody(), cnWorld.getPlayer().getBodyHeight());

                door = new LockableDoor(body, objectData.hasBooleanProperty("is_one_off"), mainFixture,
                        lockable, openSound);

                door.setAnimation(skeleton, animationState, cnAnimations);

            } else if (objectData.hasProperty("button_id")) { // Switch Door
                shape.setAsBox(width / 2 / CNGame.PTM, halfHeight / CNGame.PTM);

                Fixture mainFixture = body.createFixture(createFixtureDef(shape,
                        BodyData.CATEGORY_SCENERY, BodyData.MASK_ALWAYS_COLLIDE, false, 0.2f,
                        0, 0));

                ControllableDoor controllableDoor = new ControllableDoor(body, mainFixture);
                controllableDoor.setAnimation(skeleton, animationState, cnAnimations);

                // Links this door to its button in buttonMap through the button_id property.
                findAndSetButton(objectData, buttonMap, controllableDoor);

                // Poses the skeleton with zero elapsed time right after setup; the other door
                // kinds skip this step.
                controllableDoor.updateSkeleton(0);

                door = controllableDoor;

            } else { // default unlocked door
                door = new UnlockedDoor(body, objectData.hasBooleanProperty("is_one_off"), openSound);
                door.setAnimation(skeleton, animationState, cnAnimations);
            }

            // This render zone is built from the XML element itself rather than from given sizes.
            door.setRenderZone(createZone(body, xml));

            doors[i] = door;
        }

        shape.dispose();
        return doors;
    }

    /**
     * Builds static chests that have only a player sensor of the XML size, each optionally locked
     * and filled with items from levelItemBases. Placement matches doors: centred on the rectangle
     * in x and standing on its bottom in y. An item id missing from levelItemBases aborts the
     * whole call with a CNException.
     */
    public Chest[] createChests(Array<CNObjectData> chestData) throws CNException {
        Chest[] chests = new Chest[chestData.size];
        PolygonShape collisionShape = new PolygonShape();
        for (int i = 0; i < chestData.size; i++) {
            CNObjectData objectData = chestData.get(i);
            Rectangle rectangle = objectData.getRectangle();
            XmlReader.Element xml = objectData.getXml();

            float width = xml.getFloat("width");
            float height = xml.getFloat("height");

            float halfHeight = height / 2;

            float x = (rectangle.getX() + (rectangle.getWidth() / 2)) / CNGame.PTM;
            float y = (rectangle.getY() + (halfHeight)) / CNGame.PTM;

            collisionShape.setAsBox(width / 2 / CNGame.PTM, halfHeight / CNGame.PTM);

            Body b2d = cnWorld.getBox2DWorld().createBody(createBodyDef(
                    new Vector2(x, y), BodyDef.BodyType.StaticBody,
                    true, true, false, 1, true));
            b2d.createFixture(createFixtureDef(collisionShape, BodyData.CATEGORY_SENSOR, BodyData.MASK_ONLY_PLAYER_BODY, true, 0, 0, 0));
            b2d.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_CHEST, width, height, i));

            Lockable lockable;
            if (objectData.hasProperty("key_id")) { // Lockable Chest
                // Unlike doors, a chest's lock monologue is anchored to the chest's own body and
                // height.
                lockable = createLockableInterfaceWithMonologue(levelMonologues, objectData,
                        b2d, height);
            } else { // default unlocked chest
                // An empty anonymous implementation, so an unlocked chest gets only the
                // interface's default behaviour.
                lockable = new Lockable() {
                };
            }

            Sound openSound = CNGame.getAssets().get(xml.get("sound_1"));

            Chest chest = new Chest(b2d, lockable, openSound);

            SkeletonData skeletonData = CNGame.getAssets().get(xml.get("skeleton"), SkeletonData.class);
            AnimationStateData animationStateData = new AnimationStateData(skeletonData);
            if (xml.hasChild("mixing")) {
                animationStateData.setDefaultMix(xml.getFloat("mixing"));
            }
            AnimationState animationState = new AnimationState(animationStateData);

            Skeleton skeleton = new Skeleton(skeletonData);
            // The skin is picked from the skeleton's skins using the object data, so chests can
            // share one skeleton file and still look different.
            skeleton.setSkin(getSkin(skeletonData.getSkins(), objectData));

            IntMap<CNAnimation> cnAnimations = new IntMap<>(3);
            cnAnimations.put(Chest.CHEST_STATUS_CLOSED_IDLE, new CNAnimation(skeletonData.findAnimation("closed_idle"), true, 0));
            cnAnimations.put(Chest.CHEST_STATUS_OPEN, new CNAnimation(skeletonData.findAnimation("open"), false, 0));
            cnAnimations.put(Chest.CHEST_STATUS_OPEN_IDLE, new CNAnimation(skeletonData.findAnimation("open_idle"), true, 0));

            chest.setAnimation(skeleton, animationState, cnAnimations);

            chest.setActiveZone(createZone(b2d, width, height));

            chest.setRenderZone(createZone(b2d, width, height));

            // Ids are resolved in order and each is added once per occurrence, so duplicates give
            // repeated entries and an empty list gives an empty chest.
            IntArray items = objectData.getItems();
            Array<ItemInterface> chestItems = new Array<>(items.size);
            for (int j = 0; j < items.size; j++) {
                int itemID = items.get(j);
                if (!levelItemBases.isItemLoaded(itemID)) {
                    throw new CNException("Item ID was not found: " + itemID);
                }

                chestItems.add(levelItemBases.getItem(itemID));
            }

            chest.setItems(chestItems);

            chests[i] = chest;
        }

        collisionShape.dispose();
        return chests;
    }

    /**
     * Creates looping atlas animation objects from the given object data.
     * @param animationObjectData the object data of the animation objects
     * @return the created animation objects
     */
    public Array<AnimationObject> createAnimationObjects(Array<CNObjectData> animationObjectData) {

        Array<AnimationObject> animationObjects = new Array<>();
        for (int i = 0; i < animationObjectData.size; i++) {
            CNObjectData objectData = animationObjectData.get(i);
            Rectangle rectangle = objectData.getRectangle();

            // x is the rectangle's horizontal centre and y its bottom, kept in pixels because no
            // body is created.
            float x = rectangle.x + rectangle.getWidth() / 2;
            float y = rectangle.y;

            // load animation from atlas
            String atlasName = objectData.getXml().get("atlas_src");
            float animationFrameDuration = objectData.getXml().getFloat("frame_duration_1");
            // Every region in the atlas becomes a frame, in the atlas's region order, and
            // frame_duration_1 applies to each frame.
            Array<TextureAtlas.AtlasRegion> atlasRegions =
                    ((TextureAtlas) CNGame.getAssets().get(atlasName)).getRegions();

            Animation animation = new Animation(animationFrameDuration, atlasRegions);
            animation.setPlayMode(Animation.PlayMode.LOOP);
            AnimationObject animationObject = new AnimationObject(animation);
            animationObject.setPosition(x, y);

            // find out max width and height of all of the animation regions
            float biggestWidth = 0, biggestHeight = 0;
            for (TextureAtlas.AtlasRegion region : atlasRegions) {
                if (region.getRegionWidth() > biggestWidth) {
                    biggestWidth = region.getRegionWidth();
                }

                if (region.getRegionHeight() > biggestHeight) {
                    biggestHeight = region.getRegionHeight();
                }
            }

            // add an animation only if it is visible to the camera
            animationObject.setRenderZone(new Rectangle(x - (biggestWidth / 2),
                    y, biggestWidth, biggestHeight));
            animationObjects.add(animationObject);
        }

        return animationObjects;
    }

    /**
     * Works like createAnimationObjects but drives a Spine skeleton whose animation named
     * animation loops on track 0. The render zone comes from zone_width and zone_height rather
     * than from frame sizes, centred on x and starting at the rectangle bottom.
     */
    public Array<SkeletonAnimationObject> createSkeletonAnimationObjects(Array<CNObjectData> animationObjectData) {

        Array<SkeletonAnimationObject> animationObjects = new Array<>();
        for (int i = 0; i < animationObjectData.size; i++) {
            CNObjectData objectData = animationObjectData.get(i);
            XmlReader.Element xml = objectData.getXml();
            Rectangle rectangle = objectData.getRectangle();

            float x = rectangle.x + rectangle.getWidth() / 2;
            float y = rectangle.y;

            // load skeleton data
            SkeletonData skeletonData = CNGame.getAssets().get(xml.get("skeleton"), SkeletonData.class);

            AnimationStateData animationStateData = new AnimationStateData(skeletonData);
            if (xml.hasChild("mixing")) {
                animationStateData.setDefaultMix(xml.getFloat("mixing"));
            }
            AnimationState animationState = new AnimationState(animationStateData);

            // Setting the animation before the skeleton exists works because the state is only
            // applied to the skeleton in updateSkeleton.
            animationState.setAnimation(0, "animation", true);

            Skeleton skeleton = new Skeleton(skeletonData);
            skeleton.setSkin(getSkin(skeletonData.getSkins(), objectData));

            SkeletonAnimationObject animationObject =
                    new SkeletonAnimationObject(skeleton, animationState);
            animationObject.setPosition(x, y);

            float zoneWidth = xml.getFloat("zone_width");
            float zoneHeight = xml.getFloat("zone_height");

            // add an animation only if it is visible to the camera
            animationObject.setRenderZone(new Rectangle(x - (zoneWidth / 2),
                    y, zoneWidth, zoneHeight));
            animationObjects.add(animationObject);
        }

        return animationObjects;
    }
}
