/*
 * Supplies the shared building blocks that concrete map-object factories use to turn Tiled map
 * objects and their properties into Box2D bodies, fixtures, joints and game-side helpers.
 * getShapeData converts a rectangle, polygon or polyline map object from pixel space to physics
 * units by dividing by CNGame.PTM, and returns the shape together with the body position it is
 * relative to. The definition helpers only copy caller values into fresh Box2D definition objects.
 * The createZone overloads go the other way, multiplying a body's world center by PTM to build
 * pixel-space rectangles. The protected cnWorld reference is read by
 * createLockableInterfaceWithMonologue, so it must point at the right world before objects are
 * built.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.XmlReader;
import com.esotericsoftware.spine.Skin;

import java.util.Iterator;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.CNWorld;
import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.BodyData;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.lockable.Lockable;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.lockable.LockableInterfaceWithMonologue;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Controllable;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.button.Button;
import net.pelmetra.captainnathan.cnworld.leveldata.cnobjectdata.CNObjectData;
import net.pelmetra.captainnathan.cnworld.monologuesystem.LevelMonologues;
import net.pelmetra.captainnathan.cnworld.monologuesystem.wrappers.AboveBodyMonologueWrapper;
import net.pelmetra.captainnathan.utils.CNException;

/**
 * Abstract map object factory
 */
public abstract class AbstractFactory {
    /**
     * Main CNWorld object
     */
    protected CNWorld cnWorld;

    /**
     * Constructor
     */
    public AbstractFactory(CNWorld cnWorld) {
        this.cnWorld = cnWorld;
    }

    /**
     * Sets new cn world
     *
     * @param cnWorld New cn world
     */
    public void setCNWorld(CNWorld cnWorld) {
        // Only affects later calls; lockables built earlier keep the monologue handler, player and
        // level finisher they were given from the previous world.
        this.cnWorld = cnWorld;
    }

    /**
     * Creates FixtureDef object
     */
    protected FixtureDef createFixtureDef(Shape shape, short category, short mask, boolean isSensor,
                                          float friction, float density, float restitution) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        // Category tags what this fixture is and mask lists the categories it may touch; with the
        // default group index, Box2D lets two fixtures collide only when each one's category
        // overlaps the other's mask.
        fixtureDef.filter.categoryBits = category;
        fixtureDef.filter.maskBits = mask;
        // A sensor reports contacts but gets no collision response, so friction and restitution
        // have no effect on it.
        fixtureDef.isSensor = isSensor;
        fixtureDef.friction = friction;
        fixtureDef.density = density;
        fixtureDef.restitution = restitution;

        return fixtureDef;
    }

    /**
     * Creates new bodyData object with type
     */
    protected BodyData createBodyData(int type) {
        BodyData bodyData = new BodyData();
        bodyData.type = type;

        return bodyData;
    }

    /**
     * Creates new bodyData objects with dimensions
     */
    protected BodyData createBodyData(int type, float width, float height) {
        // Each overload builds on a smaller one, so type is always set first and any field an
        // overload does not take keeps BodyData's default value.
        BodyData bodyData = createBodyData(type);
        bodyData.width = width;
        bodyData.height = height;

        return bodyData;
    }

    /**
     * Creates new bodyData object with type, dimensions and id
     */
    protected BodyData createBodyData(int type, float width, float height, int id) {
        BodyData bodyData = createBodyData(type, width, height);
        // The id is stored as the body data key, which CNObject later exposes through
        // getBodyDataKey and can overwrite with setBodyDataKey.
        bodyData.key = id;

        return bodyData;
    }

    /**
     * Creates new bodyData object with type and id
     */
    protected BodyData createBodyData(int type, int id) {
        BodyData bodyData = createBodyData(type);
        bodyData.key = id;

        return bodyData;
    }

    /**
     * Creates new bodyDef object
     */
    protected BodyDef createBodyDef(Vector2 position, BodyDef.BodyType bodyType, boolean fixedRotation, boolean allowSleep,
                                    boolean isBullet, float gravityScale, boolean isActive) {
        BodyDef bodyDef = new BodyDef();
        // BodyDef.position starts at (0, 0), so adding the argument copies its coordinates into
        // the definition instead of keeping the caller's vector.
        bodyDef.position.add(position);
        bodyDef.type = bodyType;
        bodyDef.fixedRotation = fixedRotation;
        bodyDef.gravityScale = gravityScale;
        bodyDef.allowSleep = allowSleep;
        bodyDef.bullet = isBullet;
        // A body created inactive stays out of the simulation until something such as
        // CNObject.setBodyActive switches it on.
        bodyDef.active = isActive;

        return bodyDef;
    }

    /**
     * Creates new prismaticDef object
     */
    protected PrismaticJointDef createPrismaticJointDef(Body bodyA, Body bodyB, boolean collideConnected, Vector2 localAxis,
                                                        Vector2 localAnchorA, Vector2 localAnchorB, boolean enableLimit,
                                                        float lower, float upper, boolean enableMotor, float maxMotorForce,
                                                        float motorSpeed) {
        PrismaticJointDef prismaticJointDef = new PrismaticJointDef();
        prismaticJointDef.bodyA = bodyA;
        prismaticJointDef.bodyB = bodyB;
        prismaticJointDef.collideConnected = collideConnected;
        // set copies each vector, so the caller may reuse them afterwards; the axis is in bodyA's
        // local frame, and lower and upper are translations along it in physics units.
        prismaticJointDef.localAxisA.set(localAxis);
        prismaticJointDef.localAnchorA.set(localAnchorA);
        prismaticJointDef.localAnchorB.set(localAnchorB);
        prismaticJointDef.enableLimit = enableLimit;
        prismaticJointDef.lowerTranslation = lower;
        prismaticJointDef.upperTranslation = upper;
        prismaticJointDef.enableMotor = enableMotor;
        prismaticJointDef.maxMotorForce = maxMotorForce;
        prismaticJointDef.motorSpeed = motorSpeed;

        return prismaticJointDef;
    }

    /**
     * Creates new RevoluteJointDef object
     */
    protected RevoluteJointDef createRevoluteJointDef(Body bodyA, Body bodyB, Vector2 localAnchorA, Vector2 localAnchorB,
                                                      boolean enableLimit, float lowerAngle, float upperAngle,
                                                      boolean enableMotor, float motorSpeed, float maxMotorTorque) {
        RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
        revoluteJointDef.bodyA = bodyA;
        revoluteJointDef.bodyB = bodyB;
        revoluteJointDef.localAnchorA.set(localAnchorA);
        revoluteJointDef.localAnchorB.set(localAnchorB);
        revoluteJointDef.enableLimit = enableLimit;
        // Box2D expects these limit angles in radians, measured as bodyB's rotation relative to
        // bodyA.
        revoluteJointDef.lowerAngle = lowerAngle;
        revoluteJointDef.upperAngle = upperAngle;
        revoluteJointDef.enableMotor = enableMotor;
        revoluteJointDef.motorSpeed = motorSpeed;
        revoluteJointDef.maxMotorTorque = maxMotorTorque;

        return revoluteJointDef;
    }

    /**
     * Gets shape data
     */
    protected ShapeData getShapeData(MapObject mapObject) throws CNException {
        Vector2 position;
        Shape shape;

        if (mapObject instanceof RectangleMapObject) {
            RectangleMapObject rectangleMapObject = (RectangleMapObject) mapObject;

            // Rectangle objects are stored by their x, y corner, so half the width and height are
            // added to put the body at the center; for example x 64, y 32, width 32, height 16
            // gives (80 / PTM, 40 / PTM).
            position = new Vector2((rectangleMapObject.getRectangle().getX()
                    + rectangleMapObject.getRectangle().getWidth() / 2) / CNGame.PTM,
                    (rectangleMapObject.getRectangle().getY()
                            + rectangleMapObject.getRectangle().getHeight() / 2) / CNGame.PTM);

            // The box is centered on the body origin, which is why the position above has to be
            // the rectangle's center.
            shape = getRectangle(rectangleMapObject);
        } else if (mapObject instanceof PolygonMapObject) {
            PolygonMapObject polygonMapObject = (PolygonMapObject) mapObject;

            // Polygons and polylines use their own origin as the body position, and their vertices
            // are then expressed relative to it.
            position = new Vector2(polygonMapObject.getPolygon().getX() / CNGame.PTM,
                    polygonMapObject.getPolygon().getY() / CNGame.PTM);

            shape = getPolygon(polygonMapObject, position);
        } else if (mapObject instanceof PolylineMapObject) {
            PolylineMapObject polylineMapObject = (PolylineMapObject) mapObject;

            position = new Vector2(polylineMapObject.getPolyline().getX() / CNGame.PTM,
                    polylineMapObject.getPolyline().getY() / CNGame.PTM);

            shape = getPolyline(polylineMapObject, position);
        } else {
            // Any other MapObject type, such as an ellipse, ends up here.
            throw new CNException("Wrong map object shape!");
        }

        // The caller owns the returned shape. Box2D copies a shape into each fixture, so the shape
        // should be disposed through ShapeData once its fixtures have been created.
        return new ShapeData(shape, position);
    }

    /**
     * Creates rectangle shape
     */
    private PolygonShape getRectangle(RectangleMapObject rectangleMapObject) {
        Rectangle rectangle = rectangleMapObject.getRectangle();

        PolygonShape polygonShape = new PolygonShape();
        // setAsBox takes half extents; a 64 x 32 pixel rectangle becomes 32 / PTM by 16 / PTM,
        // centered on the local origin with no rotation.
        polygonShape.setAsBox(rectangle.width * 0.5f / CNGame.PTM, rectangle.height * 0.5f / CNGame.PTM,
                new Vector2(0, 0), 0);

        return polygonShape;
    }

    /**
     * Gets polygon shape
     */
    private PolygonShape getPolygon(PolygonMapObject polygonMapObject, Vector2 position) {
        PolygonShape polygon = new PolygonShape();
        // getTransformedVertices gives flat x, y pairs in pixels with the polygon's position,
        // rotation and scale already applied, so vertices.length / 2 is the vertex count.
        float[] vertices = polygonMapObject.getPolygon().getTransformedVertices();

        Vector2[] worldVertices = new Vector2[vertices.length / 2];

        for (int i = 0; i < vertices.length / 2; i++) {
            worldVertices[i] = new Vector2();
            // Each vertex is converted to physics units and made relative to the body position;
            // vertex (96, 64) with origin (64, 32) becomes (32 / PTM, 32 / PTM).
            worldVertices[i].x = vertices[i * 2] / CNGame.PTM - position.x;
            worldVertices[i].y = vertices[i * 2 + 1] / CNGame.PTM - position.y;
        }

        polygon.set(worldVertices);
        return polygon;
    }

    /**
     * Gets polyline shape
     */
    private ChainShape getPolyline(PolylineMapObject polylineMapObject, Vector2 position) {
        // Uses the same conversion as getPolygon, but the points feed a chain instead of a polygon
        // shape.
        float[] vertices = polylineMapObject.getPolyline().getTransformedVertices();
        Vector2[] worldVertices = new Vector2[vertices.length / 2];

        for (int i = 0; i < vertices.length / 2; ++i) {
            worldVertices[i] = new Vector2();
            worldVertices[i].x = vertices[i * 2] / CNGame.PTM - position.x;
            worldVertices[i].y = vertices[i * 2 + 1] / CNGame.PTM - position.y;
        }

        ChainShape chain = new ChainShape();
        // createChain joins consecutive points with edges and does not link the last point back to
        // the first, so the result is an open line with no inside.
        chain.createChain(worldVertices);

        return chain;
    }

    /**
     * Searches for button
     *
     * @param objectData  Object data
     * @param buttonIntMap Buttons map
     * @param controllableInterface  Object which implements Controllable Interface which will have the button
     */
    protected void findAndSetButton(CNObjectData objectData, IntMap<Button> buttonIntMap,
                                    Controllable controllableInterface) throws CNException {
        // Objects without a button_id property are left untouched, so a null or incomplete button
        // map only matters when the property is present.
        if (objectData.hasProperty("button_id")) {
            int button_id = objectData.getIntProperty("button_id");

            if (buttonIntMap == null) {
                throw new CNException("Button map is null");
            } else if (buttonIntMap.containsKey(button_id)) {
                // Buttons are looked up by the integer in button_id, so the map must be keyed by
                // those same ids; an id with no matching button throws instead of being skipped.
                buttonIntMap.get(button_id).setControllable(controllableInterface);
            } else {
                throw new CNException("Button id was not found: " + button_id);
            }
        }
    }

    /**
     * Creates lockable interface with monologue
     */
    protected Lockable createLockableInterfaceWithMonologue(LevelMonologues levelMonologues, CNObjectData cnObjectData,
                                                           Body object, float yOffset) {
        // key_id is read without a presence check and is used for both the monologue queue and the
        // lockable, so the two always refer to the same key.
        int keyId = cnObjectData.getIntProperty("key_id");
        // The wrapper is tied to the given body and raised by yOffset, and it also receives the
        // level finisher from cnWorld.
        AboveBodyMonologueWrapper keyMonologueWrapper =
                new AboveBodyMonologueWrapper(levelMonologues.getKeyMonologueQueue(keyId),
                        object, yOffset, cnWorld.getLevelFinisher());
        LockableInterfaceWithMonologue lockableInterface =
                new LockableInterfaceWithMonologue(keyId, cnWorld.getMonologueHandler(), cnWorld.getPlayer(),
                        cnObjectData.hasBooleanProperty("is_key_one_time"));
        // The wrapper is attached before returning, so the lockable the caller gets already
        // carries its key monologues.
        lockableInterface.setMonologueQueueWrapper(keyMonologueWrapper);

        return lockableInterface;
    }

    /**
     * Creates rectangle zone based on object coordinates and given size
     */
    protected Rectangle createZone(Body body, float width, float height) {
        // The body center is in physics units and is multiplied by PTM back to pixels, while width
        // and height are already pixels; center (2, 3) with 100 x 50 gives x = 2 * PTM - 50 and y
        // = 3 * PTM - 25.
        return new Rectangle(body.getWorldCenter().x * CNGame.PTM - width / 2,
                body.getWorldCenter().y * CNGame.PTM - height / 2, width, height);
    }

    /**
     * Creates rectangle zone based on object coordinates and given size from properties
     */
    protected Rectangle createZone(Body body, XmlReader.Element element) {
        // zone_width and zone_height use the getFloat form without a default, which throws when
        // the attribute is missing; only zone_offset_y falls back to 0.
        float width = element.getFloat("zone_width");
        float height = element.getFloat("zone_height");
        float x = body.getWorldCenter().x * CNGame.PTM - width / 2;
        // zone_offset_y moves the zone along y without changing its size.
        float y = body.getWorldCenter().y * CNGame.PTM - height / 2 + element.getFloat("zone_offset_y", 0);

        return new Rectangle(x, y, width, height);
    }

    /**
     * Creates rectangle with scale
     */
    protected Rectangle createZone(Body body, XmlReader.Element element, float scaleX, float scaleY) {
        // Size is scaled before centering, so the zone stays centered on the body; width 100 with
        // scaleX 1.5 becomes 150 and x = center x * PTM - 75. This overload applies no
        // zone_offset_y.
        float width = element.getFloat("zone_width") * scaleX;
        float height = element.getFloat("zone_height") * scaleY;
        float x = body.getWorldCenter().x * CNGame.PTM - width / 2;
        float y = body.getWorldCenter().y * CNGame.PTM - height / 2;

        return new Rectangle(x, y, width, height);
    }

    /**
     * Iterates through given skins and removes 'default' skin name if other skins are available
     */
    protected Array<Skin> iterateSkins(Array<Skin> skins) {
        // A single skin is returned unchanged even when it is named default, so a one-skin array
        // still leaves something to pick.
        if (skins.size == 1) {
            return skins;
        }

        // Removes every skin named default from the given array itself rather than from a copy. If
        // every skin is named default, or the array was empty, the result is empty.
        Iterator<Skin> iter = skins.iterator();

        while (iter.hasNext()) {
            if (iter.next().getName().equals("default")) {
                iter.remove();
            }
        }

        return skins;
    }

    /**
     * Finds skin in Skins array based on given name
     */
    protected Skin findSkin(Array<Skin> skins, String skinName) {
        for (Skin skin : skins) {
            if (skin.getName().equals(skinName)) {
                return skin;
            }
        }

        // A name that is not found is an error; there is no fallback to a random skin.
        throw new CNException("Skin with name " + skinName + " was not found!");
    }

    /**
     * Gets skin to use based on skin_id property
     */
    protected Skin getSkin(Array<Skin> availableSkins, CNObjectData cnObjectData) {
        Skin skin;

        if (cnObjectData.hasProperty("skin_id")) {
            // For example, skin_id 3 looks for a skin named skin_3.
            skin = findSkin(availableSkins, "skin_" + cnObjectData.getIntProperty("skin_id"));
        } else {
            // Without skin_id, a random non-default skin is chosen, and availableSkins loses its
            // default entries as a side effect; libGDX Array.random returns null when the array
            // ends up empty.
            skin = iterateSkins(availableSkins).random();
        }

        return skin;
    }

    /**
     * Shape together with its position
     */
    public class ShapeData implements Disposable {
        /**
         * Inner class tied to its enclosing factory instance. The position is the body position in
         * physics units computed by getShapeData, and the shape's coordinates are relative to it.
         */
        private Shape shape;
        private Vector2 position;

        /**
         * Default constructor which sets object's fields
         */
        ShapeData(Shape shape, Vector2 position) {
            this.shape = shape;
            this.position = position;
        }

        public Shape getShape() {
            return shape;
        }

        public Vector2 getPosition() {
            return position;
        }

        @Override
        public void dispose() {
            // Frees the native Box2D shape, so neither this ShapeData nor its shape can be used to
            // build fixtures afterwards.
            shape.dispose();
        }
    }
}
