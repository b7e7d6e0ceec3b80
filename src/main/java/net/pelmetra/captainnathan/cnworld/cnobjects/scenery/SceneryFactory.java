/*
 * Builds a level's static Box2D geometry and interactive scenery from map object data. Walls,
 * flags, one-sided platforms, ladders and ladder platforms get bodies only. Liquids, bobbers and
 * barriers are also wrapped in game objects and returned as arrays in the same order as their
 * input. Each method creates bodies in the shared CNWorld's Box2D world, sets collision category
 * and mask bits, and tags each body with a BodyData type. Shapes are reused across a loop's
 * iterations and disposed at the end; this works because Box2D copies a shape into each fixture
 * when the fixture is created.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.scenery;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Pool;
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
import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.FixtureData;
import net.pelmetra.captainnathan.cnworld.cnobjects.scenery.liquids.Liquid;
import net.pelmetra.captainnathan.cnworld.cnobjects.scenery.liquids.LiquidController;
import net.pelmetra.captainnathan.cnworld.cnobjects.scenery.liquids.PolygonProperties;
import net.pelmetra.captainnathan.cnworld.leveldata.cnobjectdata.CNObjectData;
import net.pelmetra.captainnathan.utils.CNException;

public class SceneryFactory extends AbstractFactory {

    /**
     * Pixels taken off a liquid's height to get the height of its mark body in createLiquids.
     */
    private static final float LIQUID_MARK_OFFSET = 101.75f;
    /**
     * Lowest mark height allowed, in pixels, after that subtraction.
     */
    private static final float MINIMAL_LIQUID_MARK_HEIGHT = 2f;
    /**
     * Extra metres added to the length of every ladder edge.
     */
    private static final float LADDER_APPENDIX_PTM = 0.05f;
    /**
     * Density given to every liquid fixture.
     */
    private static final float LIQUID_DENSITY = 1.3f;

    public SceneryFactory(CNWorld cnWorld) {
        super(cnWorld);
    }

    /**
     * Each wall becomes its own static body with one non-sensor fixture built from the map
     * object's shape. The ShapeData is disposed once the fixture holds its copy.
     */
    public void createWalls(Array<CNObjectData> wallDataArray) {
        AbstractFactory.ShapeData shapeData;

        for (CNObjectData wallData : wallDataArray) {
            // Get wall shape from map, get it's position
            shapeData = getShapeData(wallData.getMapObject());

            // Create new bodyDef for wall Body
            BodyDef bodyDef = createBodyDef(new Vector2(shapeData.getPosition().x, shapeData.getPosition().y),
                    BodyDef.BodyType.StaticBody, true, true, false, 1f, true);
            // Create wall body
            Body body = cnWorld.getBox2DWorld().createBody(bodyDef);

            // Define fixutureDef for wall, it collides with everything
            final short WALL_CATEGORY = BodyData.CATEGORY_SCENERY;  // 0000 0001
            final short MASK_BITS = BodyData.MASK_ALWAYS_COLLIDE;

            FixtureDef fixtureDef = createFixtureDef(shapeData.getShape(), WALL_CATEGORY, MASK_BITS, false, 0.2f, 0, 0);
            body.createFixture(fixtureDef);

            // Set body user data
            body.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_WALL));

            shapeData.dispose();
        }
    }

    /**
     * Flags are built like walls, but use MASK_FLAG and pass 0 for all three numeric fixture
     * settings.
     */
    public void createFlags(Array<CNObjectData> flagDataArray) {
        AbstractFactory.ShapeData shapeData;

        for (CNObjectData flagObjectData : flagDataArray) {
            // Get flag shape from map, get it's position
            shapeData = getShapeData(flagObjectData.getMapObject());

            // Create bodyDef by flag shape's position
            BodyDef bodyDef = createBodyDef(new Vector2(shapeData.getPosition().x, shapeData.getPosition().y),
                    BodyDef.BodyType.StaticBody, true, true, false, 1f, true);

            // Create flag body
            Body body = cnWorld.getBox2DWorld().createBody(bodyDef);

            // Define fixutureDef for flag
            final short FLAG_CATEGORY = BodyData.CATEGORY_SCENERY;   // 0000 0000 0000 0001
            final short MASK_BITS = BodyData.MASK_FLAG;   // 0000 0010 0000 0000

            FixtureDef fixtureDef = createFixtureDef(shapeData.getShape(), FLAG_CATEGORY, MASK_BITS, false, 0f, 0f, 0f);
            body.createFixture(fixtureDef);

            // Set body user data
            body.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_WALL));

            shapeData.dispose();
        }
    }

    /**
     * Built exactly like walls, differing only in the category and mask bits.
     */
    public void createOneSidePlatforms(Array<CNObjectData> oneSidePlatformsDataArray) {
        AbstractFactory.ShapeData shapeData;

        for (CNObjectData oneSidePlatformData : oneSidePlatformsDataArray) {
            // Get one side platform shape from map, get it's position
            shapeData = getShapeData(oneSidePlatformData.getMapObject());

            // Create bodyDef for one side platform
            BodyDef bodyDef = createBodyDef(new Vector2(shapeData.getPosition().x, shapeData.getPosition().y),
                    BodyDef.BodyType.StaticBody, true, true, false, 1f, true);

            // Create object using body definition
            Body body = cnWorld.getBox2DWorld().createBody(bodyDef);

            // Define fixtureDef for one side platform
            final short ONE_SIDE_PLATFORM_CATEGORY = BodyData.CATEGORY_ONE_SIDE_PLATFORM;   // 0000 1000 0000 0000
            final short MASK_BITS = BodyData.MASK_ONE_SIDE_PLATFORM;   // 0100 0000 0100 0100

            // Create fixture using fixtureDef
            FixtureDef fixtureDef = createFixtureDef(shapeData.getShape(), ONE_SIDE_PLATFORM_CATEGORY, MASK_BITS, false, 0.2f, 0, 0);
            body.createFixture(fixtureDef);

            // Set body user data
            body.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_WALL));

            shapeData.dispose();
        }
    }

    /**
     * Each ladder becomes two static bodies at the same point. One carries a vertical sensor edge
     * for the player body; the other carries two thin foot sensors, one at the ladder's bottom and
     * one at its top.
     */
    public void createLadders(Array<CNObjectData> ladders) {
        // Create shapes that will be reused
        EdgeShape edgeShape = new EdgeShape();
        PolygonShape rectShape = new PolygonShape();

        for (CNObjectData ladderData : ladders) {
            // Get rectangle from map and find position
            Rectangle ladderRect = ladderData.getRectangle();
            // The body sits at the horizontal middle of the map rectangle and 64 px above its
            // bottom, converted to metres.
            Vector2 ladderPosition = new Vector2((ladderRect.getX() + ladderRect.getWidth() / 2) / CNGame.PTM,
                    (ladderRect.getY() + 64f) / CNGame.PTM);

            // Set height of the ladder edge
            // and make appendix for ladder top end
            float edgeShapeHeight = (ladderRect.getHeight() / CNGame.PTM + LADDER_APPENDIX_PTM) - 0.32f;
            // The edge runs straight up from the body origin. For example, a 320 px ladder at 100
            // px per metre gives 3.2 + 0.05 - 0.32 = 2.93 m.
            edgeShape.set(0, 0, 0, edgeShapeHeight);

            // Create Body1, it will be main body of ladder
            BodyDef bodyDef = createBodyDef(ladderPosition, BodyDef.BodyType.StaticBody, true, true, false, 1f, true);
            Body ladderBody1 = cnWorld.getBox2DWorld().createBody(bodyDef);

            // Create sensor FixtureDef for Body1
            final short GROUP_LADDER = BodyData.CATEGORY_SENSOR;
            // As a sensor, the edge reports overlap without pushing the player, and the mask
            // limits it to the player's body fixture.
            FixtureDef fixtureDef = createFixtureDef(edgeShape, GROUP_LADDER, BodyData.MASK_ONLY_PLAYER_BODY, true, 0, 0, 0);

            // Create sensor fixture and set body user data for ladder mode control
            ladderBody1.createFixture(fixtureDef);
            ladderBody1.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_LADDER));

            // Create Body2, it holds sensors at the bottom and top ends of the ladder
            bodyDef = createBodyDef(ladderPosition, BodyDef.BodyType.StaticBody, true, true, false, 1f, true);
            Body ladderBody2 = cnWorld.getBox2DWorld().createBody(bodyDef);
            // A separate body lets the foot sensors carry a different BodyData type from the edge.
            ladderBody2.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_LADDER_SENSOR));

            // Create sensors and set user data
            rectShape.setAsBox(0.32f, 0.025f, new Vector2(0, -0.295f), 0);
            // Bottom sensor: a 0.64 x 0.05 m box centred 0.295 m below the origin, so it spans
            // -0.32 to -0.27 m. Its FixtureData flag is false.
            fixtureDef = createFixtureDef(rectShape, GROUP_LADDER, BodyData.MASK_ONLY_PLAYER_FOOT, true, 0, 0, 0);
            ladderBody2.createFixture(fixtureDef).setUserData(new FixtureData(false));

            // Top sensor: the same box centred 0.025 m below the edge's end, so its upper side
            // lines up with the top of the edge. Its flag is true, which is the only difference
            // from the bottom sensor.
            rectShape.setAsBox(0.32f, 0.025f, new Vector2(0, edgeShapeHeight - 0.025f), 0);
            fixtureDef = createFixtureDef(rectShape, GROUP_LADDER, BodyData.MASK_ONLY_PLAYER_FOOT, true, 0, 0, 0);
            ladderBody2.createFixture(fixtureDef).setUserData(new FixtureData(true));
        }
        // Disposed only after the loop, because the same two shapes were rewritten for every
        // ladder and copied into its fixtures.
        edgeShape.dispose();
        rectShape.dispose();
    }

    /**
     * Ladder platforms are static like walls, but use their own category together with
     * MASK_ALWAYS_COLLIDE.
     */
    public void createLadderPlatforms(Array<CNObjectData> ladderPlatformsDataArray) {
        AbstractFactory.ShapeData shapeData;

        for (CNObjectData ladderPlatformData : ladderPlatformsDataArray) {
            // Get ladder platform shape from map, get it's position
            shapeData = getShapeData(ladderPlatformData.getMapObject());

            // Create bodyDef for ladder platform
            BodyDef bodyDef = createBodyDef(new Vector2(shapeData.getPosition().x, shapeData.getPosition().y),
                    BodyDef.BodyType.StaticBody, true, true, false, 1f, true);

            // Create object using body definition
            Body body = cnWorld.getBox2DWorld().createBody(bodyDef);

            // Define fixture for ladder platform, it collides with everything
            final short LADDER_PLATFORM_CATEGORY = BodyData.CATEGORY_LADDER_PLATFORM;   // 0010 0000 0000 0000
            final short MASK_BITS = BodyData.MASK_ALWAYS_COLLIDE;

            // Create fixture using fixtureDef
            FixtureDef fixtureDef = createFixtureDef(shapeData.getShape(), LADDER_PLATFORM_CATEGORY, MASK_BITS, false, 0.2f, 0, 0);
            body.createFixture(fixtureDef);

            // Set body user data
            body.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_WALL));

            shapeData.dispose();
        }
    }

    /**
     * Returns one Liquid per input entry, in the same order. Each gets a static sensor body.
     * Liquids taller than TILE_SIZE also get a mark body along their bottom and a
     * LiquidController.
     */
    public Liquid[] createLiquids(Array<CNObjectData> liquidsDataArray) throws CNException {

        // Create an array for water
        Liquid[] liquids = new Liquid[liquidsDataArray.size];
        PolygonShape liquidShape = new PolygonShape();

        // One pool is shared by every LiquidController built in this call.
        Pool<PolygonProperties> propertiesPool = new Pool<PolygonProperties>() {
            @Override
            protected PolygonProperties newObject() {
                return new PolygonProperties();
            }
        };

        Liquid liquid;
        Body liquidBody;
        CNObjectData liquidData;
        Rectangle liquidRect;

        for (int i = 0; i < liquidsDataArray.size; i++) {
            liquidData = liquidsDataArray.get(i);
            liquidRect = liquidData.getRectangle();

            // Get position of this water area
            float x = (liquidRect.x + liquidRect.getWidth() / 2) / CNGame.PTM;
            // The centre of the map rectangle in metres, because the body is placed by this point
            // and setAsBox below centres the box on the body.
            float y = (liquidRect.y + liquidRect.getHeight() / 2) / CNGame.PTM;
            Vector2 liquidPosition = new Vector2(x, y);

            // Create water area for this waterArea...
            BodyDef bodyDef = createBodyDef(liquidPosition, BodyDef.BodyType.StaticBody, true, true, false, 1f, true);
            // The body data set next stores the loop index i, which is the same slot the liquid
            // takes in the returned array.
            liquidBody = cnWorld.getBox2DWorld().createBody(bodyDef);

            // Set category data for this body fixture
            liquidBody.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_LIQUID, i));

            // Set liquid shape and create fixture using that shape
            liquidShape.setAsBox(liquidRect.getWidth() / 2 / CNGame.PTM, liquidRect.getHeight() / 2 / CNGame.PTM);

            final short LIQUID_CATEGORY = BodyData.CATEGORY_LIQUID;   // 0001 0000 0000 0000
            final short MASK_BITS = BodyData.MASK_LIQUID; // 0100 0000 0000 0100

            // A sensor fixture, so bodies overlap the liquid instead of resting on it;
            // LIQUID_DENSITY is still set on it.
            FixtureDef fixtureDef = createFixtureDef(liquidShape, LIQUID_CATEGORY, MASK_BITS, true, 0f, LIQUID_DENSITY, 0f);
            liquidBody.createFixture(fixtureDef);

            // Every liquid gets the same splash sound from the asset manager, which must already
            // have it loaded or get throws.
            Sound sound = CNGame.getAssets().get("sounds/rubberduck_splash_14.ogg", Sound.class);

            // Liquids deeper than one tile get a mark body and a liquid controller
            if (liquidRect.getHeight() > CNGame.TILE_SIZE) {
                // Get mark position and size
                float markHeight = liquidRect.getHeight() - LIQUID_MARK_OFFSET;
                // Mark height is the liquid height minus 101.75 px, with a floor of 2 px. A 256 px
                // liquid gets 154.25 px; a 103 px one would get 1.25, which is raised to 2.
                if (markHeight < MINIMAL_LIQUID_MARK_HEIGHT)
                    markHeight = MINIMAL_LIQUID_MARK_HEIGHT;
                float markOriginX = liquidPosition.x;
                // Centre of a box whose bottom sits on the liquid's bottom edge. It stays in
                // pixels until divided by PTM below, while markOriginX is already in metres.
                float markOriginY = liquidRect.y + markHeight / 2;

                // Create mark body
                bodyDef = createBodyDef(new Vector2(markOriginX, markOriginY / CNGame.PTM),
                        BodyDef.BodyType.StaticBody, true, true, false, 0f, true);
                Body markBody = cnWorld.getBox2DWorld().createBody(bodyDef);
                markBody.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_TRAP_LIQUID_MARK));

                // Set mark shape and create fixture
                liquidShape.setAsBox(liquidRect.getWidth() / 2 / CNGame.PTM, markHeight / 2 / CNGame.PTM);
                // The mark is a non-sensor fixture in the attack-sensor category, and its mask
                // lets only the player body meet it.
                fixtureDef = createFixtureDef(liquidShape, BodyData.CATEGORY_ATTACK_SENSOR, BodyData.MASK_ONLY_PLAYER_BODY, false, 0, 0f, 0f);

                // The controller is then built from the liquid body's first fixture, which is its
                // only fixture since the mark lives on another body. It also receives world
                // gravity and the shared pool.
                markBody.createFixture(fixtureDef);

                // Create liquidController
                LiquidController liquidController = new LiquidController(liquidBody.getFixtureList().first(),
                        cnWorld.getBox2DWorld().getGravity(), propertiesPool);

                // Create liquid using liquidController
                liquid = new Liquid(liquidBody, liquidController, sound);
            } else {
                // Create liquid
                liquid = new Liquid(liquidBody, sound);
            }

            // Set active zone for liquid
            liquid.setActiveZone(createZone(liquid.getBody(), liquidRect.getWidth() * 2, liquidRect.getHeight() * 2));

            // The active zone set just above spans twice the liquid's map width and height around
            // its body.
            liquids[i] = liquid;
        }
        // Disposed after the loop; every fixture already holds its own copy of the shape.
        liquidShape.dispose();
        return liquids;
    }

    /**
     * Bobbers are dynamic boxes sized by the XML width and height, with their density also read
     * from XML. Each is drawn with the first region of the named atlas.
     */
    public Bobber[] createBobbers (Array<CNObjectData> bobbersDataArray) {
        Bobber[] bobbers = new Bobber[bobbersDataArray.size];
        PolygonShape polygonShape = new PolygonShape();

        for (int i = 0; i < bobbersDataArray.size; i++) {
            CNObjectData bobberData = bobbersDataArray.get(i);
            XmlReader.Element bobberXml = bobberData.getXml();
            Rectangle bobberRect = bobberData.getRectangle();

            TextureAtlas bobberAtlas = CNGame.getAssets().get(bobberXml.get("atlas_src"), TextureAtlas.class);
            Sprite bobberSprite = new Sprite(bobberAtlas.getRegions().first());

            float bobberWidth = bobberXml.getFloat("width");
            float bobberHeight = bobberXml.getFloat("height");
            // Position uses the XML size, not the map rectangle's size, so the box's lower-left
            // corner lines up with the rectangle's. For example, x = 100 and width 40 put the
            // centre at 120 px.
            float bobberX = bobberRect.getX() + bobberWidth / 2f;
            float bobberY = bobberRect.getY() + bobberHeight / 2f;

            polygonShape.setAsBox(bobberWidth / 2f / CNGame.PTM, bobberHeight / 2f / CNGame.PTM, new Vector2(0, 0), 0f);

            BodyDef bodyDef = createBodyDef(new Vector2(bobberX / CNGame.PTM, bobberY / CNGame.PTM), BodyDef.BodyType.DynamicBody,
                    true, true, false, 1f, true);
            Body bobberBody = cnWorld.getBox2DWorld().createBody(bodyDef);

            // The bobber's category is a literal value, not a BodyData constant.
            final short BOBBER_CATEGORY = 0x4000;
            final short MASK_BITS = BodyData.MASK_BOBBER;   // 0011 1000 0000 1111

            FixtureDef fixtureDef = createFixtureDef(polygonShape, BOBBER_CATEGORY, MASK_BITS, false,
                    0.2f, bobberXml.getFloat("density"), 0f);
            bobberBody.createFixture(fixtureDef);

            // The index i in the body data matches the bobber's slot in the returned array.
            bobberBody.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_BOBBER, i));

            Bobber bobber = new Bobber(bobberBody, bobberSprite);
            // The render zone is created around the body at the bobber's XML width and height.
            bobber.setRenderZone(createZone(bobberBody, bobberWidth, bobberHeight));

            bobbers[i] = bobber;
        }
        polygonShape.dispose();
        return bobbers;
    }

    /**
     * Each barrier is a static box with a Spine skeleton. Its three animations are stored under
     * Barrier's status constants, and its sound and skeleton come from the assets named in its
     * XML.
     */
    public Barrier[] createBarriers(Array<CNObjectData> barrierDataArray) {
        Barrier[] barriers = new Barrier[barrierDataArray.size];
        PolygonShape polygonShape = new PolygonShape();

        for (int i = 0; i < barrierDataArray.size; i++) {
            CNObjectData barrierObject = barrierDataArray.get(i);
            XmlReader.Element barrierXml = barrierObject.getXml();
            Rectangle barrierRectangle = barrierObject.getRectangle();

            float barrierWidth = barrierXml.getFloat("width");
            float barrierHeight = barrierXml.getFloat("height");
            // Centred horizontally on the map rectangle, but placed vertically so the box's bottom
            // sits on the rectangle's y. For example, y = 200 and height 96 put the centre at 248
            // px.
            float barrierX = barrierRectangle.getX() + barrierRectangle.getWidth() / 2f;
            float barrierY = barrierRectangle.getY() + barrierHeight / 2f;

            BodyDef bodyDef = createBodyDef(new Vector2(barrierX / CNGame.PTM, barrierY / CNGame.PTM), BodyDef.BodyType.StaticBody,
                    true, true, false, 1f, true);
            Body barrierBody = cnWorld.getBox2DWorld().createBody(bodyDef);
            // The body data carries the XML width and height together with the array index.
            barrierBody.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_BARRIER, barrierWidth, barrierHeight, i));

            polygonShape.setAsBox(barrierWidth / 2f / CNGame.PTM, barrierHeight / 2f / CNGame.PTM);
            final short BARRIER_CATEGORY = BodyData.CATEGORY_SCENERY; //  0000 0000 0000 0001
            final short MASK_BITS = BodyData.MASK_BARRIER; //  0100 0010 0101 1110
            FixtureDef fixtureDef = createFixtureDef(polygonShape, BARRIER_CATEGORY, MASK_BITS,
                    false, 0.2f, 0f, 0f);

            barrierBody.createFixture(fixtureDef);

            // The Destroyer is passed in so that destroy() can queue this body for removal.
            Barrier barrier = new Barrier(barrierBody, CNGame.getAssets().get(barrierXml.get("sound_1"), Sound.class),
                    cnWorld.getDestroyer());
            barrier.setRenderZone(createZone(barrierBody, barrierXml));

            SkeletonData skeletonData = CNGame.getAssets().get(barrierXml.get("skeleton"), SkeletonData.class);
            AnimationStateData animationStateData = new AnimationStateData(skeletonData);
            // The default crossfade between animations is changed only when the XML has a mixing
            // child.
            if (barrierXml.hasChild("mixing"))
                animationStateData.setDefaultMix(barrierXml.getFloat("mixing"));
            // The double-brace initialiser builds an IntMap subclass holding the three entries. It
            // can read skeletonData because that variable is effectively final.
            barrier.setAnimation(new Skeleton(skeletonData), new AnimationState(animationStateData),
                    new IntMap<CNAnimation>(3) {{
                        put(Barrier.BARRIER_STATUS_UNBROKEN_IDLE,
                                new CNAnimation(skeletonData.findAnimation("unbroken_idle"), true, 0));

                        put(Barrier.BARRIER_STATUS_BREAKS_DOWN,
                                new CNAnimation(skeletonData.findAnimation("breaks_down"), false, 0));

                        put(Barrier.BARRIER_STATUS_BROKEN_IDLE,
                                new CNAnimation(skeletonData.findAnimation("broken_idle"), true, 0));
                    }});

            barriers[i] = barrier;
        }
        polygonShape.dispose();
        return barriers;
    }
}
