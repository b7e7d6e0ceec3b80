/*
 * Builds the level's moving platforms from level data. createMovingPlatforms walks the platform
 * records. Each record is paired by its group number with a slider polyline and gets a Box2D body
 * with one top edge, a fixtureless static body at the slider start, a prismatic joint along the
 * slider, and a drawable chosen from its XML. It also gets active and render zones and is passed
 * to findAndSetButton with the button map. Level values are pixels and are divided by CNGame.PTM
 * for Box2D.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.movingplatfroms;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.XmlReader;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.CNWorld;
import net.pelmetra.captainnathan.cnworld.cnobjects.AbstractFactory;
import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.BodyData;
import net.pelmetra.captainnathan.cnworld.cnobjects.movingplatfroms.drawable.DoubleMovingPlatformDrawable;
import net.pelmetra.captainnathan.cnworld.cnobjects.movingplatfroms.drawable.MovingPlatformDrawable;
import net.pelmetra.captainnathan.cnworld.cnobjects.movingplatfroms.drawable.MultiMovingPlatformDrawable;
import net.pelmetra.captainnathan.cnworld.cnobjects.movingplatfroms.drawable.NonTiledMovingPlatformDrawable;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.button.Button;
import net.pelmetra.captainnathan.cnworld.leveldata.cnobjectdata.CNObjectData;
import net.pelmetra.captainnathan.utils.CNException;

public class MovingPlatformFactory extends AbstractFactory {
    private static final String ATLAS_REGION_NAME_LEFT = "left";
    private static final String ATLAS_REGION_NAME_CENTER = "center";
    private static final String ATLAS_REGION_NAME_RIGHT = "right";
    /**
     * Motor speed for every joint; each MovingPlatform gets the same value and flips its sign at
     * the travel limits.
     */
    private static final float MOVING_PLATFORM_VELOCITY = 0.5F;

    /**
     * Shared by every platform fixture; it exists only during createMovingPlatforms, which creates
     * and disposes it.
     */
    private EdgeShape edgeShape;

    public MovingPlatformFactory(CNWorld cnWorld) {
        super(cnWorld);
    }

    public MovingPlatform[] createMovingPlatforms(Array<CNObjectData> cnPlatforms, Array<CNObjectData> cnSliders, IntMap<Button> buttons) {
        MovingPlatform[] movingPlatforms = new MovingPlatform[cnPlatforms.size];
        // Box2D copies the shape into each fixture, so one EdgeShape serves all platforms and is
        // disposed once after the loop. The private builders below rely on it being set here.
        edgeShape = new EdgeShape();
        for (int i = 0; i < cnPlatforms.size; i++) {
            movingPlatforms[i] = createMovingPlatform(cnPlatforms.get(i), cnSliders, buttons);
        }
        edgeShape.dispose();
        return movingPlatforms;
    }

    private MovingPlatform createMovingPlatform(CNObjectData platformData, Array<CNObjectData> cnSliders, IntMap<Button> buttons) throws CNException {
        // The group number pairs this platform with its slider. The bounds rectangle is in pixels,
        // and createPlatformBody takes its x and y as the platform's bottom-left corner.
        int group = platformData.getIntProperty("group");
        Rectangle bounds = platformData.getRectangle();

        Polyline sliderPolyline = findSliderPolyline(cnSliders, group);

        // Create moving platform body
        XmlReader.Element dataXML = platformData.getXml();
        boolean isTiledPlatform = dataXML.getBoolean("is_tiled");

        // A tiled platform's width comes from the level rectangle and a non-tiled one's from the
        // XML width attribute; the height always comes from the XML.
        float platformWidth;
        if (isTiledPlatform) {
            platformWidth = bounds.getWidth();
        } else {
            platformWidth = dataXML.getFloat("width");
        }

        float platformHeight = dataXML.getFloat("height");
        Body platformBody = createPlatformBody(bounds.getX(), bounds.getY(), platformWidth, platformHeight, group);

        // Create sliderBody
        Body sliderBody = createSliderBody(sliderPolyline);

        // Create moving platform joint
        PrismaticJoint movingPlatformJoint = createMovingPlatformJoint(platformWidth, platformHeight, MOVING_PLATFORM_VELOCITY,
                                                                        sliderPolyline, platformBody, sliderBody);

        // Create moving platform drawable according source data in XML and configure it
        MovingPlatformDrawable movingPlatformDrawable = createMovingPlatformDrawable(platformWidth, dataXML);

        // Create moving platform object
        MovingPlatform movingPlatform = new MovingPlatform(platformBody, movingPlatformJoint, MOVING_PLATFORM_VELOCITY,
                                                            movingPlatformDrawable);

        // Both zones are pixel rectangles. The active zone covers the slider's whole path, and the
        // render zone, built from the body and size, is later moved by
        // MovingPlatform.updateRenderZone.
        movingPlatform.setActiveZone(createPlatformActiveZone(sliderPolyline, platformWidth, platformHeight));
        movingPlatform.setRenderZone(createZone(platformBody, platformWidth, platformHeight));

        findAndSetButton(platformData, buttons, movingPlatform);
        return movingPlatform;
    }

    private Rectangle createPlatformActiveZone(Polyline sliderPolyline, float platformWidth, float platformHeight) {
        float zoneX;
        float zoneY;
        float zoneWidth;
        float zoneHeight;
        // A slider whose ends differ in x is handled as horizontal, otherwise as vertical; indices
        // 2 and 3 of the transformed vertices are the second point's x and y. Example: a slider
        // from (100, 200) to (400, 200) with platform height 32 gives x = min(100, 400) = 100, y =
        // 200 - 64 / 2 = 168, width = length 300 and height 64.
        if (sliderPolyline.getX() < sliderPolyline.getTransformedVertices()[2] || sliderPolyline.getX() > sliderPolyline.getTransformedVertices()[2]) {
            zoneWidth = sliderPolyline.getLength();
            zoneHeight = platformHeight * 2;

            zoneX = Math.min(sliderPolyline.getX(), sliderPolyline.getTransformedVertices()[2]);
            zoneY = sliderPolyline.getY() - zoneHeight / 2;
        } else {
            // Vertical slider: a band twice the platform width, centered on the slider's x and
            // starting at the lower of the two end y values.
            zoneWidth = platformWidth * 2;
            zoneHeight = sliderPolyline.getLength();

            zoneX = sliderPolyline.getX() - zoneWidth / 2;
            zoneY = Math.min(sliderPolyline.getY(), sliderPolyline.getTransformedVertices()[3]);
        }

        return new Rectangle(zoneX, zoneY, zoneWidth, zoneHeight);
    }

    private Body createPlatformBody(float x, float y, float width, float height, int group) {
        // Sizes are converted from pixels to meters. The single edge spans the top of the box,
        // from (-halfWidth, halfHeight) to (halfWidth, halfHeight) around the body center, so the
        // top is the only colliding surface.
        float halfWidth = width / 2 / CNGame.PTM;
        float halfHeight = height / 2 / CNGame.PTM;

        edgeShape.set(0 - halfWidth, halfHeight, halfWidth, halfHeight);

        // Adding half the size to the bottom-left corner in meters puts the body origin at the
        // platform center. The body starts dynamic; MovingPlatform later posts tasks that switch
        // it between static and dynamic.
        BodyDef bodyDef = createBodyDef(new Vector2(x / CNGame.PTM + halfWidth, y / CNGame.PTM + halfHeight),
                                                    BodyDef.BodyType.DynamicBody, true, true, false,
                                                    0, true);
        Body body = cnWorld.getBox2DWorld().createBody(bodyDef);

        FixtureDef bodyFixtureDef = createFixtureDef(edgeShape, BodyData.CATEGORY_MOVING_PLATFORM, BodyData.MASK_MOVING_PLATFORM, false,
                                                            0.2F, 1, 0);
        body.createFixture(bodyFixtureDef);
        // The user data carries the moving-platform type with the pixel width, height and group.
        body.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_MOVING_PLATFORM, width, height, group));
        return body;
    }

    private Body createSliderBody(Polyline sliderPolyline) {
        // A static body with no fixture, placed at the slider's first point; it only anchors the
        // joint, and the slider-side anchor is measured from it.
        float x = sliderPolyline.getX() / CNGame.PTM;
        float y = sliderPolyline.getY() / CNGame.PTM;
        BodyDef sliderBodyDef = createBodyDef(new Vector2(x, y), BodyDef.BodyType.StaticBody, true, true, false, 0, true);
        return cnWorld.getBox2DWorld().createBody(sliderBodyDef);
    }

    private Polyline findSliderPolyline(Array<CNObjectData> cnSliders, int group) throws CNException {
        // Scans in order, so when several sliders share a group the first one wins; no match
        // throws CNException naming the group.
        for (CNObjectData sliderData : cnSliders) {
            sliderData.hasMandatoryProperty("group");
            if (sliderData.getIntProperty("group") == group) {
                return sliderData.getPolyline();
            }
        }
        throw new CNException("Slider was not found, group: " + group);
    }

    /**
     * Picks one of four setups from the slider's direction by comparing its start (getX, getY)
     * with the second vertex. In each setup the platform anchor is its bottom-left corner, and the
     * slider anchor is the segment's left or lower end. Translation 0 therefore puts that corner
     * at that end, and the top value, slider length minus platform size, puts the far edge at the
     * far end. Example: a 384 px slider and a 128 px platform give 256 px of travel, divided by
     * PTM.
     */
    private PrismaticJoint createMovingPlatformJoint(float width, float height, float velocity, Polyline polyline, Body platform, Body slider) {
        PrismaticJoint joint;
        Vector2 delta = new Vector2();
        delta.x = width / 2 / CNGame.PTM;
        delta.y = height / 2 / CNGame.PTM;
        float polyLen = polyline.getLength() / CNGame.PTM;
        // Drawn left to right: the slider body sits at the left end, so its anchor is (0, 0) and
        // the motor starts with positive speed, moving right.
        if (polyline.getX() < polyline.getTransformedVertices()[2]) {
            PrismaticJointDef jointDef = createPrismaticJointDef(slider, platform, false,
                                                                    new Vector2(1, 0), new Vector2(0, 0),
                                                                    new Vector2(-delta.x, -delta.y),
                                                                    true, 0,
                                                                    polyLen - delta.x * 2,
                                                                    true, 1000, velocity);

            joint = (PrismaticJoint) cnWorld.getBox2DWorld().createJoint(jointDef);
        } else if (polyline.getX() > polyline.getTransformedVertices()[2]) {
            PrismaticJointDef jointDef = createPrismaticJointDef(slider, platform, false,
                                                                    new Vector2(1, 0), new Vector2(-polyLen, 0),
                                                                    new Vector2(-delta.x, -delta.y),
                                                                    true, 0,
                                                                    polyLen - delta.x * 2,
                                                                    true, 1000, -velocity);

            joint = (PrismaticJoint) cnWorld.getBox2DWorld().createJoint(jointDef);
        } else if (polyline.getY() < polyline.getTransformedVertices()[3]) {
            PrismaticJointDef jointDef = createPrismaticJointDef(slider, platform, false,
                                                                    new Vector2(0, 1), new Vector2(0, 0),
                                                                    new Vector2(-delta.x, -delta.y),
                                                                    true, 0,
                                                                    polyLen - delta.y * 2,
                                                                    true, 1000, velocity);

            joint = (PrismaticJoint) cnWorld.getBox2DWorld().createJoint(jointDef);
        } else {
            PrismaticJointDef jointDef = createPrismaticJointDef(slider, platform, false,
                                                                    new Vector2(0, 1), new Vector2(0, -polyLen),
                                                                    new Vector2(-delta.x, -delta.y),
                                                                    true, 0,
                                                                    polyLen - delta.y * 2,
                                                                    true, 1000, -velocity);

            joint = (PrismaticJoint) cnWorld.getBox2DWorld().createJoint(jointDef);
        }
        return joint;
    }

    private MovingPlatformDrawable createMovingPlatformDrawable(float platformWidth, XmlReader.Element dataXML) throws CNException {
        // Runs for tiled and non-tiled platforms alike, so a non-tiled XML width must also be a
        // whole number of tiles; the float remainder is exact for whole-pixel widths.
        if (platformWidth % CNGame.TILE_SIZE != 0) {
            throw new CNException("Moving platform width must be a multiple of 64");
        }

        int platformWidthInTiles = (int) (platformWidth / CNGame.TILE_SIZE);
        // The atlas is looked up by the atlas_src path in the game's assets.
        TextureAtlas atlas = CNGame.getAssets().get(dataXML.get("atlas_src"));

        MovingPlatformDrawable drawable;
        // A tiled platform picks its drawable by tile count: fewer than 2 tiles throws, 2 tiles
        // use only the left and right pieces, and 3 or more add center pieces.
        if (dataXML.getBoolean("is_tiled")) {
            if (platformWidthInTiles < 2) {
                throw new CNException("Moving platform width can't be less then 128");
            } else if (platformWidthInTiles == 2) {
                drawable = createDoubleMovingPlatformDrawable(atlas);
            } else {
                drawable = createMultiMovingPlatformDrawable(atlas, platformWidth);
            }
        } else {
            drawable = createNonTiledMovingPlatformDrawable(atlas);
        }
        return drawable;
    }

    private MultiMovingPlatformDrawable createMultiMovingPlatformDrawable(TextureAtlas atlas, float platformWidth) {
        // Each platform gets its own Sprite objects over the shared atlas regions, so each
        // drawable can position its sprites independently.
        Sprite leftPart = new Sprite(atlas.findRegion(ATLAS_REGION_NAME_LEFT));
        Sprite centerPart = new Sprite(atlas.findRegion(ATLAS_REGION_NAME_CENTER));
        Sprite rightPart = new Sprite(atlas.findRegion(ATLAS_REGION_NAME_RIGHT));
        // Tile count minus the two end pieces: a 5-tile platform draws left, 3 centers, right.
        int centerParts = (int) (platformWidth / CNGame.TILE_SIZE) - 2;
        return new MultiMovingPlatformDrawable(leftPart, centerPart, rightPart, centerParts);
    }

    private DoubleMovingPlatformDrawable createDoubleMovingPlatformDrawable(TextureAtlas atlas) {
        Sprite leftPart = new Sprite(atlas.findRegion(ATLAS_REGION_NAME_LEFT));
        Sprite rightPart = new Sprite(atlas.findRegion(ATLAS_REGION_NAME_RIGHT));
        return new DoubleMovingPlatformDrawable(leftPart, rightPart);
    }

    private NonTiledMovingPlatformDrawable createNonTiledMovingPlatformDrawable(TextureAtlas atlas) {
        // Only the atlas's first region is used, whatever its name.
        Sprite movingPlatformSprite = new Sprite(atlas.getRegions().first());
        return new NonTiledMovingPlatformDrawable(movingPlatformSprite);
    }
}
