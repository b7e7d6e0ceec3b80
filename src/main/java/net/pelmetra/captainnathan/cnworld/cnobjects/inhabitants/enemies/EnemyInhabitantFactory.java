/*
 * Builds enemy objects for a level from their object data. createEnemies reads each entry's
 * integer "type" and passes the entry to one of four builders. It then attaches award items and
 * stores the enemy at the same index as its source entry. Each builder makes a dynamic Box2D body
 * through createEnemyBody and fills the enemy from attributes of the entry's XML element. It also
 * wires a Spine skeleton, an animation state with a listener, and a map from status to animation.
 * One PolygonShape field is shared by all fixture helpers and exists only during a createEnemies
 * call, so the body helpers must run from inside that call.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.enemies;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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
import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.BodyData;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.Inhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.InhabitantAbstractFactory;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.vulnerable.NormalVulnerabilityInterface;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.movement.HorizontalMovement;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.LevelItemBases;
import net.pelmetra.captainnathan.cnworld.leveldata.cnobjectdata.CNObjectData;
import net.pelmetra.captainnathan.sound.CNMultiSound;
import net.pelmetra.captainnathan.sound.CNSingleSound;
import net.pelmetra.captainnathan.sound.CNSound;
import net.pelmetra.captainnathan.utils.CNException;

public class EnemyInhabitantFactory extends InhabitantAbstractFactory {

    /**
     * Codes read from the XML. The first four are values of "type", chosen in createEnemies; the
     * last four are values of "gun", chosen in createShooterEnemy. Both sets start at 0, so the
     * same integer means different things in each attribute.
     */
    private static final int
            TYPE_PEAK = 0,
            TYPE_SHOOTER = 1,
            TYPE_SPIKE = 2,
            TYPE_ROGUE = 3,
            GUN_LEFT_RIGHT = 0,
            GUN_DOWN = 1,
            GUN_UP = 2,
            GUN_LEFT_RIGHT_DOWN = 3;
    
    /**
     * Bases handed to addInhabitantAwardItems for every enemy created.
     */
    private LevelItemBases levelItemBases;
    /**
     * Scratch shape reused for every fixture: each helper calls setAsBox on it just before
     * createFixture, so each fixture gets the box set last. It is null before the first
     * createEnemies call and disposed at the end of each one.
     */
    private PolygonShape polygonShape;

    public EnemyInhabitantFactory(CNWorld cnWorld, LevelItemBases levelItemBases) {
        super(cnWorld);
        this.levelItemBases = levelItemBases;
    }

    /**
     * Returns an array the same length as objects, with enemies[i] built from objects.get(i). The
     * index i is also passed as listId into the body's user data. An empty objects array gives an
     * empty result. An unknown type, or an unknown gun on a shooter, throws CNException from
     * inside the loop.
     */
    public EnemyInhabitant[] createEnemies(Array<CNObjectData> objects) throws CNException {
        EnemyInhabitant[] enemies = new EnemyInhabitant[objects.size];
        // Created on each call because it is disposed at the end of the same call.
        polygonShape = new PolygonShape();

        for (int i = 0; i < objects.size; i++) {
            CNObjectData object = objects.get(i);

            EnemyInhabitant enemyInhabitant;

            XmlReader.Element element = object.getXml();
            int type = element.getInt("type");
            Rectangle rectangle = object.getRectangle();

            switch (type) {
                case TYPE_PEAK:
                    enemyInhabitant = createPeakEnemy(object, rectangle, i);
                    break;
                case TYPE_SHOOTER:
                    enemyInhabitant = createShooterEnemy(object, rectangle, i);
                    break;
                case TYPE_SPIKE:
                    enemyInhabitant = createSpikeEnemy(object, rectangle, i);
                    break;
                case TYPE_ROGUE:
                    enemyInhabitant = createRogueEnemy(object, rectangle, i);
                    break;
                default:
                    throw new CNException("Wrong enemy type!");
            }

            // Runs after the switch, so award items are attached whatever the enemy kind.
            addInhabitantAwardItems(object, enemyInhabitant, levelItemBases);

            enemies[i] = enemyInhabitant;
        }

        // All fixtures have been created from the shape by now, so it is no longer needed.
        polygonShape.dispose();
        return enemies;
    }

    //create peak enemy
    private Peak createPeakEnemy(CNObjectData object, Rectangle rectangle, int listId) {
        XmlReader.Element element = object.getXml();

        // true adds the two attack sensors on either side of the body.
        Body body = createEnemyBody(element, rectangle, listId, true);
        // The "sound_4" asset goes to the vulnerability handler, while "sound_1" to "sound_3" are
        // used for the detected sound.
        Sound sound = CNGame.getAssets().get(element.get("sound_4"));

        Peak peak = new Peak(body,
                new PursuingEnemyMovement(element.getFloat("speed")),
                element.getInt("damage"));

        peak.setDetectedSound(createDetectedSound(element));
        peak.setBlindnessTime(element.getFloat("sensor_blindness_time"));
        peak.setVulnerability(new NormalVulnerabilityInterface(element.getInt("hp"), sound));
        peak.setPursuingSpeed(element.getFloat("acceleration_speed"));
        // The active zone is as wide as the player sensor but three times "zone_height" tall:
        // zone_height 40 gives 120. The shooter uses "sensor_height" instead.
        peak.setActiveZone(createZone(body, element.getFloat("sensor_width"), element.getFloat("zone_height") * 3));
        peak.setRenderZone(createZone(body, element));

        SkeletonData skeletonData = CNGame.getAssets().get(element.get("skeleton"), SkeletonData.class);

        AnimationStateData animationStateData = new AnimationStateData(skeletonData);
        // Mixing is optional; without this child the animation state data keeps its own default
        // mix.
        if (element.hasChild("mixing")) animationStateData.setDefaultMix(element.getFloat("mixing"));
        AnimationState animationState = new AnimationState(animationStateData);
        // The listener ties animation events back to the enemy: "action_finished" ends an action
        // through actionFinished, and "death" hands the enemy to the destroyer.
        animationState.addListener(new PursuingEnemyAnimationListener(peak, cnWorld.getDestroyer()));
        Skeleton skeleton = new Skeleton(skeletonData);
        skeleton.setSkin(getSkin(skeletonData.getSkins(), object));

        // Keys are inhabitant status constants, each paired with a named Spine animation and a
        // loop flag; here only movement and pursuit loop.
        IntMap<CNAnimation> animations = new IntMap<>(5);
        animations.put(Inhabitant.INHABITANT_STATUS_NORMAL, new CNAnimation(skeletonData.findAnimation("movement"), true, 0));

        animations.put(Inhabitant.INHABITANT_STATUS_PURSUIT, new CNAnimation(skeletonData.findAnimation("pursuit"), true, 0));

        animations.put(Inhabitant.INHABITANT_STATUS_ATTACK, new CNAnimation(skeletonData.findAnimation("attack"), false, 0));

        animations.put(Inhabitant.INHABITANT_STATUS_DEAD, new CNAnimation(skeletonData.findAnimation("death"), false, 0));

        animations.put(Inhabitant.INHABITANT_STATUS_DAMAGED, new CNAnimation(skeletonData.findAnimation("damaged"), false, 0));

        peak.setAnimation(skeleton, animationState, animations);

        return peak;
    }

    //create shooter enemy
    private Shooter createShooterEnemy(CNObjectData object, Rectangle rectangle, int listId) throws CNException {
        XmlReader.Element element = object.getXml();

        // false: a shooter gets no attack sensors, only the body fixture, wall, vulnerability and
        // player sensors.
        Body body = createEnemyBody(element, rectangle, listId, false);
        Sound sound = CNGame.getAssets().get(element.get("sound_4"));

        // Shooters use plain HorizontalMovement rather than the pursuing movement, and
        // "has_spikes" defaults to false when absent.
        Shooter shooter = new Shooter(body,
                new HorizontalMovement(element.getFloat("speed")),
                element.getInt("damage"),
                element.getBoolean("has_spikes", false));

        shooter.setVulnerability(new NormalVulnerabilityInterface(element.getInt("hp"), sound));

        shooter.setDetectedSound(createDetectedSound(element));
        shooter.setBlindnessTime(element.getFloat("sensor_blindness_time"));

        //select gun
        Shooter.GunInterface gunInterface;
        // The gun interfaces are inner classes of Shooter, so each is created through the shooter
        // instance it belongs to.
        int gunType = element.getInt("gun");
        switch (gunType) {
            case GUN_LEFT_RIGHT:
                gunInterface = shooter.new HorizontalShooterInterface();
                break;
            case GUN_DOWN:
                gunInterface = shooter.new DownShooterInterface();
                break;
            case GUN_UP:
                gunInterface = shooter.new UpShooterInterface();
                break;
            case GUN_LEFT_RIGHT_DOWN:
                gunInterface = shooter.new HorizontalAndDownInterface();
                break;
            default:
                // Unlike the enemy-type error, this message includes the rejected value.
                throw new CNException("Wrong shooter enemy gun type: " + gunType);
        }

        shooter.setRenderZone(createZone(body, element));
        // The active zone matches the player sensor's width and height exactly and gets the same
        // vertical offset.
        shooter.setActiveZone(createZone(shooter.getBody(), element.getFloat("sensor_width"), element.getFloat("sensor_height")),
                element.getFloat("sensor_y_offset"));

        // The bullet sprite comes from the region "imgs/bullet" in the atlas named by "atlas_src".
        TextureAtlas textureAtlas = CNGame.getAssets().get(element.get("atlas_src"), TextureAtlas.class);
        TextureAtlas.AtlasRegion bulletRegion = textureAtlas.findRegion("imgs/bullet");
        Sprite bulletSprite = new Sprite(bulletRegion);
        // A region stored rotated in the atlas is turned back by -90 degrees so the sprite shows
        // its original orientation.
        if (bulletRegion.rotate) {
            bulletSprite.rotate(-90);
        }


        shooter.setBulletOffset(element.getFloat("bullet_offset_x"), element.getFloat("bullet_offset_y"));
        // Both values are read with no default, so "is_blocked_while_shooting" and
        // "bullet_life_time" must be present in the XML.
        shooter.setGun(gunInterface, cnWorld.getBulletHandler(), bulletSprite,
                element.getBoolean("is_blocked_while_shooting"), element.getFloat("bullet_life_time"));

        SkeletonData skeletonData = CNGame.getAssets().get(element.get("skeleton"), SkeletonData.class);

        AnimationStateData animationStateData = new AnimationStateData(skeletonData);
        if (element.hasChild("mixing")) animationStateData.setDefaultMix(element.getFloat("mixing"));
        AnimationState animationState = new AnimationState(animationStateData);
        animationState.addListener(new ShooterAnimationListener(shooter, cnWorld.getDestroyer()));
        Skeleton skeleton = new Skeleton(skeletonData);
        skeleton.setSkin(getSkin(skeletonData.getSkins(), object));

        // The shooter map replaces pursuit with shooting and aiming; only movement loops.
        IntMap<CNAnimation> animations = new IntMap<>(5);
        animations.put(Inhabitant.INHABITANT_STATUS_NORMAL, new CNAnimation(skeletonData.findAnimation("movement"), true, 0));

        animations.put(Inhabitant.INHABITANT_STATUS_SHOOTING, new CNAnimation(skeletonData.findAnimation("shooting"), false, 0));

        animations.put(Inhabitant.INHABITANT_STATUS_AIMING, new CNAnimation(skeletonData.findAnimation("aiming"), false, 0));

        animations.put(Inhabitant.INHABITANT_STATUS_ATTACK, new CNAnimation(skeletonData.findAnimation("attack"), false, 0));

        animations.put(Inhabitant.INHABITANT_STATUS_DEAD, new CNAnimation(skeletonData.findAnimation("death"), false, 0));

        animations.put(Inhabitant.INHABITANT_STATUS_DAMAGED, new CNAnimation(skeletonData.findAnimation("damaged"), false, 0));

        shooter.setAnimation(skeleton, animationState, animations);

        return shooter;
    }

    //create spike enemy
    private Spike createSpikeEnemy(CNObjectData object, Rectangle rectangle, int listId) {
        XmlReader.Element element = object.getXml();

        // Like Peak, Spike gets attack sensors and pursuing movement.
        Body body = createEnemyBody(element, rectangle, listId, true);
        Sound sound = CNGame.getAssets().get(element.get("sound_4"));

        Spike spike = new Spike(body,
                new PursuingEnemyMovement(element.getFloat("speed")),
                element.getInt("damage"));

        spike.setDetectedSound(createDetectedSound(element));
        spike.setBlindnessTime(element.getFloat("sensor_blindness_time"));
        spike.setVulnerability(new NormalVulnerabilityInterface(element.getInt("hp"), sound));
        // Here "has_spikes" has no default, unlike the shooter's read of the same attribute.
        spike.setHasSpikes(element.getBoolean("has_spikes"));
        spike.setPursuingSpeed(element.getFloat("acceleration_speed"));
        spike.setActiveZone(createZone(body, element.getFloat("sensor_width"), element.getFloat("zone_height") * 3));
        spike.setRenderZone(createZone(body, element));

        SkeletonData skeletonData = CNGame.getAssets().get(element.get("skeleton"), SkeletonData.class);
        AnimationStateData animationStateData = new AnimationStateData(skeletonData);
        if (element.hasChild("mixing")) animationStateData.setDefaultMix(element.getFloat("mixing"));

        AnimationState animationState = new AnimationState(animationStateData);
        animationState.addListener(new PursuingEnemyAnimationListener(spike, cnWorld.getDestroyer()));

        Skeleton skeleton = new Skeleton(skeletonData);
        skeleton.setSkin(getSkin(skeletonData.getSkins(), object));

        // Six entries: Spike adds a defence animation that the other pursuing enemies here lack.
        IntMap<CNAnimation> animations = new IntMap<>(6);
        animations.put(Inhabitant.INHABITANT_STATUS_NORMAL, new CNAnimation(skeletonData.findAnimation("movement"), true, 0));

        animations.put(Inhabitant.INHABITANT_STATUS_ATTACK, new CNAnimation(skeletonData.findAnimation("attack"), false, 0));

        animations.put(Inhabitant.INHABITANT_STATUS_PURSUIT, new CNAnimation(skeletonData.findAnimation("pursuit"), true, 0));

        animations.put(Inhabitant.INHABITANT_STATUS_DEFENCE, new CNAnimation(skeletonData.findAnimation("defence"), false, 0));

        animations.put(Inhabitant.INHABITANT_STATUS_DEAD, new CNAnimation(skeletonData.findAnimation("death"), false, 0));

        animations.put(Inhabitant.INHABITANT_STATUS_DAMAGED, new CNAnimation(skeletonData.findAnimation("damaged"), false, 0));

        spike.setAnimation(skeleton, animationState, animations);

        return spike;
    }

    //create rogue enemy
    private RogueEnemy createRogueEnemy(CNObjectData object, Rectangle rectangle, int listId) {
        XmlReader.Element element = object.getXml();

        Body body = createEnemyBody(element, rectangle, listId, true);
        Sound sound = CNGame.getAssets().get(element.get("sound_4"));

        // The extra "invisible_time" value is read here; the rest of the setup matches Peak.
        RogueEnemy rogueEnemy = new RogueEnemy(body,
                new PursuingEnemyMovement(element.getFloat("speed")),
                element.getInt("damage"),
                element.getFloat("invisible_time"));

        rogueEnemy.setDetectedSound(createDetectedSound(element));
        rogueEnemy.setBlindnessTime(element.getFloat("sensor_blindness_time"));
        rogueEnemy.setVulnerability(new NormalVulnerabilityInterface(element.getInt("hp"), sound));
        rogueEnemy.setPursuingSpeed(element.getFloat("acceleration_speed"));
        rogueEnemy.setActiveZone(createZone(body, element.getFloat("sensor_width"), element.getFloat("zone_height") * 3));
        rogueEnemy.setRenderZone(createZone(body, element));

        SkeletonData skeletonData = CNGame.getAssets().get(element.get("skeleton"), SkeletonData.class);
        AnimationStateData animationStateData = new AnimationStateData(skeletonData);
        if (element.hasChild("mixing")) animationStateData.setDefaultMix(element.getFloat("mixing"));

        AnimationState animationState = new AnimationState(animationStateData);
        // Rogue gets its own listener type instead of the pursuing-enemy listener.
        animationState.addListener(new RogueEnemyAnimationListener(rogueEnemy, cnWorld.getDestroyer()));

        Skeleton skeleton = new Skeleton(skeletonData);
        skeleton.setSkin(getSkin(skeletonData.getSkins(), object));

        // Eight entries: the pursuing set plus three invisibility animations, of which only the
        // idle one loops.
        IntMap<CNAnimation> animations = new IntMap<>(8);
        animations.put(Inhabitant.INHABITANT_STATUS_NORMAL, new CNAnimation(skeletonData.findAnimation("movement"), true, 0));

        animations.put(Inhabitant.INHABITANT_STATUS_PURSUIT, new CNAnimation(skeletonData.findAnimation("pursuit"), true, 0));

        animations.put(Inhabitant.INHABITANT_STATUS_ATTACK, new CNAnimation(skeletonData.findAnimation("attack"), false, 0));

        animations.put(Inhabitant.INHABITANT_STATUS_DEAD, new CNAnimation(skeletonData.findAnimation("death"), false, 0));

        animations.put(Inhabitant.INHABITANT_STATUS_DAMAGED, new CNAnimation(skeletonData.findAnimation("damaged"), false, 0));

        animations.put(Inhabitant.INHABITANT_STATUS_INVISIBLE_START, new CNAnimation(skeletonData.findAnimation("invisibility_start"), false, 0));

        animations.put(Inhabitant.INHABITANT_STATUS_INVISIBLE_FINISH, new CNAnimation(skeletonData.findAnimation("invisibility_finish"), false, 0));

        animations.put(Inhabitant.INHABITANT_STATUS_INVISIBLE_IDLE, new CNAnimation(skeletonData.findAnimation("invisibility_idle"), true, 0));

        rogueEnemy.setAnimation(skeleton, animationState, animations);

        return rogueEnemy;
    }

    /**
     * create detected sound
     *
     * @param element enemy object
     * @return sound instance
     */
    private CNSound createDetectedSound(XmlReader.Element element) {
        // The result depends on which of "sound_1", "sound_2" and "sound_3" are present. Sounds 1
        // and 2, with 3 optional, give a CNMultiSound; 1 alone gives a CNSingleSound; without 1 an
        // empty CNSound is returned. "sound_3" is only checked when "sound_2" exists, and
        // "sound_2" only when "sound_1" does.
        if (element.hasChild("sound_1")) {
            if (element.hasChild("sound_2")) {
                Array<Sound> sounds = new Array<>();

                sounds.add(CNGame.getAssets().get(element.get("sound_1")));
                sounds.add(CNGame.getAssets().get(element.get("sound_2")));

                if (element.hasChild("sound_3")) {
                    sounds.add(CNGame.getAssets().get(element.get("sound_3")));
                }

                // Trims the array's backing storage to its two or three sounds before it is handed
                // over.
                sounds.shrink();

                return new CNMultiSound(sounds);
            } else {
                return new CNSingleSound(CNGame.getAssets().get(element.get("sound_1")));
            }
        } else {
            // Anonymous subclass with no overrides, so callers always get a non-null sound object.
            return new CNSound() {
            };
        }
    }

    //create body of an enemy
    private Body createEnemyBody(XmlReader.Element element, Rectangle objectRectangle, int listId, boolean actionFootSensor) {
        // Width and height come from the enemy's XML, not from the object rectangle; only the
        // rectangle's corner is used.
        float width = element.getFloat("width");
        float height = element.getFloat("height");
        // The position is the rectangle corner shifted by half the enemy size, then divided by
        // CNGame.PTM. Corner (100, 50) with size 40x60 gives ((100+20)/PTM, (50+30)/PTM).
        float x = (objectRectangle.getX() + width / 2) / CNGame.PTM;
        float y = (objectRectangle.getY() + height / 2) / CNGame.PTM;

        BodyDef bodyDef = createBodyDef(new Vector2(x, y),
                BodyDef.BodyType.DynamicBody,
                true, true, false,
                0, true);

        Body body = cnWorld.getBox2DWorld().createBody(bodyDef);
        // User data records the enemy body type, size and listId, the index this enemy takes in
        // the array built by createEnemies.
        body.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_ENEMY, width, height, listId));

        float bodyHW = width / CNGame.PTM;
        float bodyHH = height / CNGame.PTM;

        // All three helpers receive the shared polygonShape, which must not yet be disposed.
        createInhabitantBodyFixture(body, polygonShape, bodyHW, bodyHH);
        createInhabitantWallSensors(body, polygonShape, bodyHW, bodyHH);
        createVulnerabilitySensor(body, polygonShape, bodyHW, bodyHH);

        // Sensor sizes are halved into half-extents and, like the offset, divided by CNGame.PTM:
        // sensor_width 200 gives a half-width of 100/PTM.
        createPlayerSensor(body, element.getFloat("sensor_width") / 2 / CNGame.PTM, element.getFloat("sensor_height") / 2 / CNGame.PTM, element.getFloat("sensor_y_offset") / CNGame.PTM);

        if (actionFootSensor) createAttackSensors(body, element);

        return body;
    }

    //create player sensor - it allows an enemy to detect him
    private void createPlayerSensor(Body body, float hw, float hh, float yOffset) {
        // The box is centered yOffset from the body origin along y. The fixture is a sensor whose
        // mask, BodyData.MASK_ONLY_PLAYER_BODY, limits it to the player's body.
        polygonShape.setAsBox(hw, hh, new Vector2(0, yOffset), 0);
        body.createFixture(createFixtureDef(polygonShape,
                BodyData.CATEGORY_SENSOR, BodyData.MASK_ONLY_PLAYER_BODY,
                true,
                0, 0, 0));
    }

    //create attack sensors to damage a player
    private void createAttackSensors(Body body, XmlReader.Element element) {
        // width is half of attack_width, and one box of that width sits on each side of the body
        // center. With attack_width 64, each box spans 32/PTM: the left from -32/PTM to 0 and the
        // right from 0 to 32/PTM. Both are attack_height/PTM tall.
        float width = element.getFloat("attack_width")/2/CNGame.PTM;
        float height = element.getFloat("attack_height")/CNGame.PTM;

        polygonShape.setAsBox(width/2, height/2, new Vector2(-width/2, 0), 0);
        body.createFixture(createFixtureDef(polygonShape,
                BodyData.CATEGORY_ATTACK_SENSOR, BodyData.MASK_ONLY_PLAYER_BODY,
                true,
                0, 0, 0));

        polygonShape.setAsBox(width/2, height/2, new Vector2(width/2, 0), 0);
        body.createFixture(createFixtureDef(polygonShape,
                BodyData.CATEGORY_ATTACK_SENSOR, BodyData.MASK_ONLY_PLAYER_BODY,
                true,
                0, 0, 0));
    }
}
