/*
 * Turns level object data into trap objects backed by Box2D bodies. Each create method takes a
 * list of CNObjectData entries and builds one body per entry in the world given to the
 * constructor. It attaches fixtures whose category and mask decide what the trap touches, and tags
 * the body with body data holding the trap type and, except for precipices, the entry's index.
 * Body, atlas graphics, sounds and XML settings such as damage are wrapped into a trap object
 * stored at that same index in the returned array. Map positions and sizes are in pixels and are
 * divided by CNGame.PTM before they reach Box2D, while pendulum and cannon zones are built in
 * pixels. Death walls, falling traps and button-linked cannons pass the button map to
 * findAndSetButton; precipices return nothing and exist only as tagged sensor bodies.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.traps;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.XmlReader;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.CNWorld;
import net.pelmetra.captainnathan.cnworld.cnobjects.AbstractFactory;
import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.BodyData;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.button.Button;
import net.pelmetra.captainnathan.cnworld.leveldata.cnobjectdata.CNObjectData;
import net.pelmetra.captainnathan.utils.CNException;

/**
 * Creates trap objects (dangers, pendulums, death walls, falling traps, precipices and cannons) from level data.
 */
public class TrapFactory extends AbstractFactory {
    /**
     * Names of the atlas regions looked up in each pendulum's atlas: one for the swinging weight
     * and one for a single chain link.
     */
    private static final String REGION_CARGO = "cargo";
    private static final String REGION_CHAIN_ELEMENT = "chain_element";
    /**
     * Joint limits in radians: -π/3 (-60°) for the upper and -2π/3 (-120°) for the lower limit, a
     * 60° arc; both values also feed the swing-width estimate in createPendulums.
     */
    private static final float PENDULUM_UPPER_ANGLE = -1.047197551196598f;
    private static final float PENDULUM_LOWER_ANGLE = -2.094395102393196f;
    
    /**
     * The world given here is the one every create method adds bodies and joints to through
     * cnWorld.getBox2DWorld().
     */
    public TrapFactory(CNWorld cnWorld) {
        super(cnWorld);
    }
    
    /**
     * Creates static danger objects that damage the player on contact
     *
     * @param data list of {@link CNObjectData} that will be used to create Dangers
     * @return array of Dangers
     */
    public Danger[] createDangers(Array<CNObjectData> data) throws CNException {
        // One slot per data entry, filled in the same order as the input list.
        Danger[] dangers = new Danger[data.size];
        
        for (int i = 0; i < data.size; i++) {
            CNObjectData dangerData = data.get(i);
            
            // Shape and position come from the map object itself, so a danger keeps whatever
            // outline the map drew instead of a box sized from XML.
            ShapeData shapeData = getShapeData(dangerData.getMapObject());
            Body body = cnWorld.getBox2DWorld().createBody(
                createBodyDef(new Vector2(shapeData.getPosition().x, shapeData.getPosition().y), BodyType.StaticBody, true, true, false, 1f, true));
            
            body.createFixture(createFixtureDef(
                shapeData.getShape(),
                BodyData.CATEGORY_ATTACK_SENSOR,
                BodyData.MASK_ONLY_PLAYER_BODY,
                false, 0, 0, 0));
            // Disposed only after createFixture, because Box2D copies the shape into the fixture
            // while creating it.
            shapeData.dispose();
            // Index i is the Danger's slot in the returned array, so body data and array entry can
            // be matched.
            body.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_TRAP_DANGER, i));
            
            dangers[i] = new Danger(body, dangerData.getXml().getInt("damage"));
        }
        return dangers;
    }
    
    //Creates pendulums: a static anchor body and a dynamic cargo body connected by a limited revolute joint
    public Pendulum[] createPendulums(Array<CNObjectData> data) throws CNException {
        Pendulum[] pendulums = new Pendulum[data.size];
        // One circle shape serves every pendulum; each iteration resets its position and radius
        // before use, and it is disposed once after the loop.
        CircleShape circleShape = new CircleShape();
        
        for (int i = 0; i < data.size; i++) {
            CNObjectData chainData = data.get(i);
            Vector2 position = new Vector2();
            Rectangle rectangle = chainData.getRectangle();
            // position receives the rectangle's x,y corner in map pixels.
            rectangle.getPosition(position);
            
            //Static part
            BodyDef bdef = new BodyDef();
            bdef.type = BodyType.StaticBody;
            // Anchor is the middle of the rectangle's top edge; e.g. a rectangle at (100, 200) of
            // 64 x 300 px gives (132, 500) px before dividing by PTM.
            bdef.position.set(
                (position.x + rectangle.getWidth() / 2) / CNGame.PTM,
                (position.y + rectangle.getHeight()) / CNGame.PTM);
            Body staticPart = cnWorld.getBox2DWorld().createBody(bdef);
            
            //Dynamic part
            bdef = createBodyDef(
                new Vector2((position.x + rectangle.getWidth() / 2) / CNGame.PTM,
                    (position.y + rectangle.getWidth()) / CNGame.PTM),
                BodyType.DynamicBody, false, true, false, 0f, true);
            Body dynamicPart = cnWorld.getBox2DWorld().createBody(bdef);
            
            //Circle shape with 0.32m radius, density is set to 1
            circleShape.setPosition(new Vector2(0, 0));
            circleShape.setRadius(0.32f);
            
            dynamicPart.createFixture(createFixtureDef(circleShape,
                BodyData.CATEGORY_ATTACK_SENSOR,
                BodyData.MASK_ONLY_PLAYER_BODY,
                true, 0f, 1f, 0f));
            dynamicPart.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_TRAP_PENDULUM, Pendulum.PENDULUM_CARGO_SIZE, Pendulum.PENDULUM_CARGO_SIZE, i));
            
            //Joint between dynamic and static part
            RevoluteJointDef rjd = createRevoluteJointDef(staticPart, dynamicPart,
                new Vector2(0, 0),
                //Local anchor of the dynamic part: the rectangle height minus 64 + 12.8 px
                new Vector2(-(rectangle.getHeight() - 64 - 12.8f) / CNGame.PTM, 0),
                //Lower angle
                true, PENDULUM_LOWER_ANGLE,
                //Upper angle
                PENDULUM_UPPER_ANGLE, true, 100, 1);
            // The joint keeps the cargo's local anchor on the static body's origin, so for a 300
            // px tall rectangle the cargo center stays 223.2 px (300 - 64 - 12.8) from the top
            // anchor while swinging between the two limits.
            RevoluteJoint revoluteJoint = (RevoluteJoint) cnWorld.getBox2DWorld().createJoint(rjd);
            
            //Render
            TextureAtlas trapsAtlas = CNGame.getAssets().get(chainData.getXml().get("atlas_src"), TextureAtlas.class);
            // The atlas comes from the entry's atlas_src attribute, so each pendulum can use its
            // own atlas.
            Sprite cargoSprite = new Sprite(trapsAtlas.findRegion(REGION_CARGO));
            Sprite chainElement = new Sprite(trapsAtlas.findRegion(REGION_CHAIN_ELEMENT));
            
            double pendulumHeight = rectangle.getHeight();
            // sin(|-60°| - |-120°|) = sin(-60°) ≈ -0.866; the sign does not matter because the
            // radius is only used squared below.
            double cosBetweenStrings = Math.sin(Math.abs(PENDULUM_UPPER_ANGLE) - Math.abs(PENDULUM_LOWER_ANGLE));
            double radiusOfRotation = pendulumHeight / cosBetweenStrings;
            // Horizontal half-span in pixels: for a 300 px height, r ≈ -346.4, r² ≈ 120000, and
            // sqrt(120000 - 90000) ≈ 173.2 px, about 0.577 of the height.
            double actualWidth = Math.sqrt(radiusOfRotation * radiusOfRotation - pendulumHeight * pendulumHeight);
            
            // The Pendulum receives the dynamic cargo body and the joint, plus the rectangle
            // height.
            Pendulum pendulum = new Pendulum(dynamicPart, revoluteJoint,
                chainData.getXml().getInt("damage"), cargoSprite, chainElement, rectangle.getHeight());
            //Render zone is the rectangle height and double the computed swing width, centered on the rectangle
            Rectangle renderZone = new Rectangle(rectangle.getX() + rectangle.getWidth() / 2 - (float) actualWidth,
                rectangle.getY(), (float) actualWidth * 2, rectangle.getHeight());
            //Active zone is 1.5 times as wide as the render zone
            Rectangle activeZone = new Rectangle(rectangle.getX() + rectangle.getWidth() / 2 - (float) actualWidth * 1.5f,
                rectangle.getY(), (float) actualWidth * 2 * 1.5f, rectangle.getHeight());
            // For the 300 px example the render zone is about 346.4 px wide and the active zone
            // about 519.6 px, both centered on the rectangle's middle.
            pendulum.setRenderZone(renderZone);
            pendulum.setActiveZone(activeZone);
            
            pendulums[i] = pendulum;
        }
        
        circleShape.dispose();
        return pendulums;
    }
    
    /**
     * Creates death wall objects with a ping-pong looped animation from the object's atlas
     *
     * @param deathWallsData array of data that will be used to create death walls
     * @return array of death walls
     */
    public DeathWall[] createDeathWalls(Array<CNObjectData> deathWallsData, IntMap<Button> buttons) throws CNException {
        // One slot per entry; each wall lands at the index of its data entry.
        DeathWall[] deathWalls = new DeathWall[deathWallsData.size];
        
        // One box shape serves every wall; setAsBox overwrites it per entry, and since Box2D
        // copies it into each fixture, one dispose after the loop covers all.
        PolygonShape shape = new PolygonShape();
        
        for (int i = 0; i < deathWallsData.size; i++) {
            CNObjectData cnObjectData = deathWallsData.get(i);
            
            //rectNewDimensions contains the position of the object
            Rectangle rectNewDimensions = cnObjectData.getRectangle();
            
            XmlReader.Element xml = cnObjectData.getXml();
            //Width and height are taken from the xml, not from the map rectangle
            float newWidth = xml.getFloat("width");
            float newHeight = xml.getFloat("height");
            
            //BodyDef - actual size
            BodyDef bodyDef = createBodyDef(
                new Vector2(
                    (rectNewDimensions.getX() + newWidth / 2f) / CNGame.PTM,
                    (rectNewDimensions.getY() + newHeight / 2f) / CNGame.PTM),
                BodyType.StaticBody, true, true, false, 1f, true);
            
            // Body center is the rectangle's x,y corner plus half the XML size, so the wall
            // extends from that corner; e.g. corner (0, 0) with 128 x 64 px gives a center of (64,
            // 32) px.
            Body body = cnWorld.getBox2DWorld().createBody(bodyDef);
            // Body data carries the XML size and the wall's index in the returned array.
            body.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_TRAP_DEATH_WALL, newWidth, newHeight, i));
            
            //Shape - actual size
            shape.setAsBox((newWidth / 2f) / CNGame.PTM, (newHeight / 2f) / CNGame.PTM);
            // Half extents are half the XML size in meters, matching the size stored in the body
            // data.
            body.createFixture(createFixtureDef(shape,
                BodyData.CATEGORY_ATTACK_SENSOR,
                BodyData.MASK_DEATH_WALL,
                true, 0, 0, 0));
            
            //Animation
            TextureAtlas atlas = CNGame.getAssets().get(xml.get("atlas_src"), TextureAtlas.class);
            // Every region in the atlas becomes a frame in the atlas's region order, so any other
            // region in that atlas would also be played; frame_duration_1 is the time each frame
            // stays on screen.
            Animation<TextureAtlas.AtlasRegion> shiningSpike = new Animation<TextureAtlas.AtlasRegion>(xml.getFloat("frame_duration_1"), atlas.getRegions(),
                PlayMode.LOOP_PINGPONG);
            
            //DeathWall
            DeathWall deathWall = new DeathWall(body, shiningSpike, xml.getFloat("speed"), xml.getInt("damage"));
            
            findAndSetButton(cnObjectData, buttons, deathWall);
            
            //Active zone is twice the object size, render zone is the object size
            deathWall.setActiveZone(createZone(body, newWidth * 2, newHeight * 2));
            deathWall.setRenderZone(createZone(body, newWidth, newHeight));
            
            deathWalls[i] = deathWall;
        }
        
        shape.dispose();
        return deathWalls;
    }
    
    /**
     * Builds one falling trap per entry: a static body with two same-sized box fixtures, the first
     * atlas region as a still sprite, an explosion sound and a damage value, stored at the entry's
     * index.
     */
    public FallingTrap[] createFallingTraps(Array<CNObjectData> data, IntMap<Button> buttons) throws CNException {
        FallingTrap[] fallingTraps = new FallingTrap[data.size];
        PolygonShape shape = new PolygonShape();
        
        for (int i = 0; i < data.size; i++) {
            CNObjectData cnObjectData = data.get(i);
            
            cnObjectData.hasMandatoryProperty("button_id");
            
            Rectangle rectangle = cnObjectData.getRectangle();
            XmlReader.Element xml = cnObjectData.getXml();
            float width = xml.getFloat("width");
            float height = xml.getFloat("height");
            
            // Body center is the rectangle's horizontal middle, 64 px below its top edge; e.g. a
            // rectangle at (200, 100) of 64 x 256 px gives (232, 292) px, while the box itself is
            // sized from XML.
            Body body = cnWorld.getBox2DWorld().createBody(createBodyDef(
                new Vector2(
                    (rectangle.getX() + rectangle.getWidth() / 2) / CNGame.PTM,
                    (rectangle.getY() + rectangle.getHeight() - 64f) / CNGame.PTM),
                BodyType.StaticBody, false, true, false, 1f, true));
            body.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_TRAP_FALLING, width, height, i));
            
            shape.setAsBox(width / 2 / CNGame.PTM, height / 2 / CNGame.PTM);
            // This fixture collides with what MASK_FALLING_TRAP allows and carries the non-zero
            // physics values; the second fixture, with the same box, is limited to the player
            // body.
            body.createFixture(createFixtureDef(shape, BodyData.CATEGORY_ATTACK_SENSOR, BodyData.MASK_FALLING_TRAP, false, 0.2f, 5f, 0.1f));
            
            shape.setAsBox(width / 2 / CNGame.PTM, height / 2 / CNGame.PTM);
            body.createFixture(createFixtureDef(shape, BodyData.CATEGORY_ATTACK_SENSOR, BodyData.MASK_ONLY_PLAYER_BODY, true, 0, 0, 0));
            
            TextureAtlas atlas = CNGame.getAssets().get(xml.get("atlas_src"), TextureAtlas.class);
            Sprite staticTexture = new Sprite(atlas.getRegions().first());
            // sound_1 names an asset that must already be loaded in the game's asset manager; the
            // Sound type follows from the variable it is assigned to.
            Sound explosionSound = CNGame.getAssets().get(xml.get("sound_1"));
            FallingTrap fallingTrap = new FallingTrap(body, staticTexture, xml.getInt("damage"), explosionSound);
            
            findAndSetButton(cnObjectData, buttons, fallingTrap);
            
            // Only a render zone is set for falling traps; no active zone is assigned here.
            fallingTrap.setRenderZone(createZone(body, width, height));
            
            fallingTraps[i] = fallingTrap;
        }
        
        shape.dispose();
        return fallingTraps;
    }
    
    /**
     * Creates a precipice objects from given data
     *
     * @param data array of data that will be used to create precipices
     */
    public void createPrecipices(Array<CNObjectData> data) {
        // Each precipice keeps the shape and position drawn on the map; nothing is returned, so
        // the tagged body is the whole result.
        for (CNObjectData o : data) {
            ShapeData shapeData = getShapeData(o.getMapObject());
            Body body = cnWorld.getBox2DWorld().createBody(createBodyDef(
                shapeData.getPosition(), BodyType.StaticBody, true, true, false, 0, true));
            body.createFixture(createFixtureDef(
                shapeData.getShape(),
                BodyData.CATEGORY_SENSOR,
                BodyData.MASK_PRECIPICE,
                true, 0, 0, 0));
            
            // Body data holds only the type, with no index or size, since there is no array entry
            // to point to.
            body.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_TRAP_PRECIPICE));
            shapeData.dispose();
        }
    }
    
    /**
     * Creates cannons from given data
     *
     * @param data array of data that will be used to create cannons
     * @return array of cannons
     */
    public Cannon[] createCannons(Array<CNObjectData> data, IntMap<Button> buttons) throws CNException {
        Cannon[] cannons = new Cannon[data.size];
        // One shape serves both the cannon box and, when no button is linked, the sensor box built
        // by createCannonSensor.
        PolygonShape shape = new PolygonShape();
        
        for (int i = 0; i < data.size; i++) {
            CNObjectData cnObjectData = data.get(i);
            
            Rectangle rectangle = cnObjectData.getRectangle();
            // Direction comes from the map object's properties while all sizes come from XML, so
            // the same XML settings serve cannons facing any way.
            int cannonDirection = cnObjectData.getIntProperty("direction");
            XmlReader.Element xml = cnObjectData.getXml();
            float cannonWidth = xml.getFloat("width");
            float cannonHeight = xml.getFloat("height");
            
            // Body center in pixels: the rectangle's x,y corner plus half the XML cannon size.
            float bodyPixelPosX = rectangle.getX() + cannonWidth / 2;
            float bodyPixelPosY = rectangle.getY() + cannonHeight / 2;
            
            // Starts at the body center; the switch moves it to the lower-left corner of the
            // active zone.
            float sensorPixelPosX = bodyPixelPosX, sensorPixelPosY = bodyPixelPosY;
            float sensorWidth, sensorHeight;
            
            Body body = cnWorld.getBox2DWorld().createBody(createBodyDef(
                new Vector2(bodyPixelPosX / CNGame.PTM, bodyPixelPosY / CNGame.PTM), BodyType.StaticBody, true, true, false, 0, true));
            body.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_TRAP_CANNON, cannonWidth, cannonHeight, i));
            
            // The cannon box is added before createCannonSensor reshapes the same shape; Box2D
            // copies the shape into each fixture, so this order keeps the box intact.
            shape.setAsBox(cannonWidth / 2 / CNGame.PTM, cannonHeight / 2 / CNGame.PTM);
            body.createFixture(createFixtureDef(shape,
                BodyData.CATEGORY_SCENERY,
                BodyData.MASK_CANNON,
                false, 0.2f, 0, 0f));
            
            TextureAtlas atlas = CNGame.getAssets().get(xml.get("atlas_src"), TextureAtlas.class);
            Sprite sprite = new Sprite(atlas.getRegions().first());
            
            //Sensor zone lies in front of the cannon, in the shooting direction; its pixel position is
            // shifted from the body center depending on the direction (0 - left, 1 - right, 2 - up, 3 - down)
            switch (cannonDirection) {
                // E.g. body center (100, 50) px, sensor_width 200, sensor_height 40: the zone
                // becomes (-100, 30, 200, 40), ending at the cannon center and centered on it
                // vertically.
                case CNGame.DIRECTION_LEFT:
                    sensorWidth = xml.getFloat("sensor_width");
                    sensorHeight = xml.getFloat("sensor_height");
                    
                    sensorPixelPosX -= sensorWidth;
                    sensorPixelPosY -= sensorHeight / 2;
                    break;
                // The right-facing zone starts at the body center and reaches sensor_width to the
                // right; only vertical centering is applied.
                case CNGame.DIRECTION_RIGHT:
                    sensorWidth = xml.getFloat("sensor_width");
                    sensorHeight = xml.getFloat("sensor_height");
                    
                    sensorPixelPosY -= sensorHeight / 2;
                    break;
                // Vertical directions swap the XML values, so sensor_width becomes the reach along
                // y and sensor_height the span across x.
                case CNGame.DIRECTION_UP:
                    sensorWidth = xml.getFloat("sensor_height");
                    sensorHeight = xml.getFloat("sensor_width");
                    
                    sensorPixelPosX -= sensorWidth / 2;
                    break;
                case CNGame.DIRECTION_DOWN:
                    sensorWidth = xml.getFloat("sensor_height");
                    sensorHeight = xml.getFloat("sensor_width");
                    
                    // The down-facing zone ends at the body center and reaches sensorHeight below
                    // it, centered on x.
                    sensorPixelPosX -= sensorWidth / 2;
                    sensorPixelPosY -= sensorHeight;
                    break;
                default:
                    // Throwing here also keeps sensorWidth and sensorHeight definitely assigned
                    // for the active zone built below.
                    throw new CNException("Wrong cannon direction: " + cannonDirection);
            }
            
            // Bullet spawn time is read as an int and bullet life time as a float; bullets go
            // through the world's bullet handler.
            Cannon cannon = new Cannon(body, sprite, xml.getInt("damage"), cannonDirection, xml.getInt("bullet_spawn_time"),
                xml.getFloat("bullet_life_time"), cnWorld.getBulletHandler());
            
            // A cannon with a button_id gets no sensor fixture and no detected sound; one without
            // it gets both.
            if (cnObjectData.hasProperty("button_id")) {
                cannon.setConnectedToButton(true);
                findAndSetButton(cnObjectData, buttons, cannon);
            }
            else {
                cannon.setConnectedToButton(false);
                // Passes the raw XML sizes; createCannonSensor does its own width/height swap for
                // vertical directions.
                createCannonSensor(body, shape, xml.getFloat("sensor_width"), xml.getFloat("sensor_height"), cannonDirection);
                cannon.setDetectedSound(CNGame.getAssets().get(xml.get("sound_1")));
            }
            // Set in both branches, from the pixel rectangle the switch built, which lines up with
            // the sensor fixture created in meters.
            cannon.setActiveZone(new Rectangle(sensorPixelPosX, sensorPixelPosY, sensorWidth, sensorHeight));
            
            cannons[i] = cannon;
        }
        
        shape.dispose();
        return cannons;
    }
    
    /**
     * Reshapes the given shape into a box offset from the body center toward the firing side and
     * adds it as a player-only fixture; e.g. left with sensor_width 200 and sensor_height 40 gives
     * a 200 x 40 px box centered 100 px left of the body.
     */
    private void createCannonSensor(Body body, PolygonShape shape, float sensorWidth, float sensorHeight, int cannonDirection)
        throws CNException {
        
        //Sensor box is offset from the body center so it lies in front of the cannon
        if (cannonDirection == CNGame.DIRECTION_LEFT) {
            shape.setAsBox(
                (sensorWidth / 2) / CNGame.PTM,
                (sensorHeight / 2) / CNGame.PTM,
                new Vector2(-(sensorWidth / 2) / CNGame.PTM, 0),
                0);
        }
        else if (cannonDirection == CNGame.DIRECTION_UP) {
            // Up and down swap the extents like the switch in createCannons, so sensor_width is
            // the vertical reach.
            shape.setAsBox(
                (sensorHeight / 2) / CNGame.PTM,
                (sensorWidth / 2) / CNGame.PTM,
                new Vector2(0, (sensorWidth / 2) / CNGame.PTM),
                0);
        }
        else if (cannonDirection == CNGame.DIRECTION_RIGHT) {
            shape.setAsBox(
                (sensorWidth / 2) / CNGame.PTM,
                (sensorHeight / 2) / CNGame.PTM,
                new Vector2((sensorWidth / 2) / CNGame.PTM, 0),
                0);
        }
        else if (cannonDirection == CNGame.DIRECTION_DOWN) {
            shape.setAsBox(
                (sensorHeight / 2) / CNGame.PTM,
                (sensorWidth / 2) / CNGame.PTM,
                new Vector2(0, -(sensorWidth / 2) / CNGame.PTM),
                0);
        }
        else {
            // Any other direction is rejected with the same message as in createCannons.
            throw new CNException("Wrong cannon direction: " + cannonDirection);
        }
        
        // The caller owns the shape and disposes it after its loop.
        body.createFixture(createFixtureDef(shape,
            BodyData.CATEGORY_SENSOR,
            BodyData.MASK_ONLY_PLAYER_BODY,
            true, 0, 0, 0));
    }
}
