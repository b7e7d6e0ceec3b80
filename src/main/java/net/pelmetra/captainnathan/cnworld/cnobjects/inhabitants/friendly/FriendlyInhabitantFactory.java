/*
 * Builds a level's friendly inhabitants, creatures and NPCs, from object data: the rectangle gives
 * placement, and the XML gives size, speed, skeleton and flags. Each public batch method creates
 * one PolygonShape and passes every entry to a private builder, then disposes the shape. The
 * builder makes a dynamic Box2D body whose fixtures are drawn from that shared shape, then
 * attaches body data, movement, zones and a Spine skeleton with a map from status to animation.
 * The private builders and body methods therefore work only while a batch call is running.
 * Vulnerable creatures also get health, a damage sound, award items and an animation listener;
 * NPCs get a monologue queue and a player detection sensor.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.friendly;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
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
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.friendly.creature.CreatureAnimationListener;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.friendly.creature.CreatureInhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.friendly.npc.NPCInhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.vulnerable.NormalVulnerabilityInterface;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.movement.HorizontalMovement;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.movement.MovementInterface;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.movement.NoMovementAndDynamicLook;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.movement.NoMovementAndFixedLook;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.LevelItemBases;
import net.pelmetra.captainnathan.cnworld.leveldata.cnobjectdata.CNObjectData;
import net.pelmetra.captainnathan.cnworld.monologuesystem.LevelMonologues;
import net.pelmetra.captainnathan.cnworld.monologuesystem.wrappers.TalkingMonologueQueueWrapper;
import net.pelmetra.captainnathan.utils.CNException;

public class FriendlyInhabitantFactory extends InhabitantAbstractFactory {

    /**
     * Scratch shape reused for every fixture in the current batch; createCreatures and createNPC
     * create and dispose it, so it is valid only inside those calls.
     */
    private PolygonShape polygonShape;
    private LevelMonologues levelMonologues;
    private LevelItemBases levelItemBases;

    public FriendlyInhabitantFactory(CNWorld cnWorld, LevelMonologues levelMonologues, LevelItemBases levelItemBases) {
        super(cnWorld);
        this.levelMonologues = levelMonologues;
        this.levelItemBases = levelItemBases;
    }

    /**
     * The result keeps the order of creaturesData, and the loop index becomes each creature's id,
     * so ids restart at 0 on every call. An empty Array gives an empty array, and the shape is
     * created and disposed unused.
     */
    public CreatureInhabitant[] createCreatures(Array<CNObjectData> creaturesData) {
        CreatureInhabitant[] creatures = new CreatureInhabitant[creaturesData.size];
        polygonShape = new PolygonShape();

        for (int i = 0; i < creaturesData.size; ++i) {
            creatures[i] = createCreature(creaturesData.get(i), i);
        }

        // Once the shape is disposed, no private builder may run until the next batch call creates
        // a new one.
        polygonShape.dispose();
        return creatures;
    }

    private CreatureInhabitant createCreature(CNObjectData data, int id) {

        Rectangle rect = data.getRectangle();
        XmlReader.Element xml = data.getXml();
        float width = xml.getFloat("width");
        float height = xml.getFloat("height");
        // Centres the body horizontally on the rectangle and puts its bottom on the rectangle's
        // bottom edge, using the XML height rather than the rectangle's; e.g. x 100, width 40 and
        // XML height 30 give a centre of (120, y + 15) pixels before dividing by PTM into metres.
        float posX = (rect.getX() + rect.getWidth() / 2) / CNGame.PTM;
        float posY = (rect.getY() + height / 2) / CNGame.PTM;
        boolean isVulnerable = xml.getBoolean("is_vulnerable");

        // Width and height are still in pixels here; createCreatureBody converts them to metres,
        // while the body data gets the pixel values.
        Body body = createCreatureBody(posX, posY, width, height, isVulnerable);
        body.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_CREATURE, width, height, id));

        HorizontalMovement movement = new HorizontalMovement(xml.getFloat("speed"));
        CreatureInhabitant creature = new CreatureInhabitant(body, movement);

        creature.setActiveZone(createZone(body, xml, 5.0f, 2.0f));
        creature.setRenderZone(createZone(body, xml));


        // The skeleton must already be loaded in the asset manager under the path named by the
        // XML, and the same SkeletonData feeds both the state data and the skeleton.
        SkeletonData skeletonData = CNGame.getAssets().get(xml.get("skeleton"), SkeletonData.class);

        AnimationStateData stateData = new AnimationStateData(skeletonData);
        // A default blend time between animations is set only when the XML has a mixing child;
        // otherwise Spine's own default stays.
        if (xml.hasChild("mixing")) {
            stateData.setDefaultMix(xml.getFloat("mixing"));
        }

        AnimationState state = new AnimationState(stateData);
        Skeleton skeleton = new Skeleton(skeletonData);

        IntMap<CNAnimation> animationIntMap = new IntMap<>(3);
        // Every creature maps the normal status to the looping movement animation; the map is
        // sized for the three entries a vulnerable creature ends up with.
        animationIntMap.put(Inhabitant.INHABITANT_STATUS_NORMAL, new CNAnimation(skeletonData.findAnimation("movement"), true, 0));

        // Only vulnerable creatures get health, a damage sound, award items and the listener that
        // ends the damaged state and destroys the creature on its death event; death is the one
        // animation added without looping.
        if (isVulnerable) {
            Sound damageSound = CNGame.getAssets().get(xml.get("sound_1"));
            creature.setVulnerability(new NormalVulnerabilityInterface(xml.getInt("hp"), damageSound));
            state.addListener(new CreatureAnimationListener(creature, cnWorld.getDestroyer()));
            animationIntMap.put(Inhabitant.INHABITANT_STATUS_DAMAGED, new CNAnimation(skeletonData.findAnimation("damaged"), true, 0));
            animationIntMap.put(Inhabitant.INHABITANT_STATUS_DEAD, new CNAnimation(skeletonData.findAnimation("death"), false, 0));
            addInhabitantAwardItems(data, creature, levelItemBases);
        }

        creature.setAnimation(skeleton, state, animationIntMap);

        return creature;
    }

    private Body createCreatureBody(float posX, float posY, float width, float height, boolean isVulnerable) {

        BodyDef bodyDef = createBodyDef(new Vector2(posX, posY), BodyDef.BodyType.DynamicBody, true, true, false, 0.0f, true);
        Body creatureBody = cnWorld.getBox2DWorld().createBody(bodyDef);

        float width_m = width / CNGame.PTM;
        float height_m = height / CNGame.PTM;

        createInhabitantBodyFixture(creatureBody, polygonShape, width_m, height_m);
        createInhabitantWallSensors(creatureBody, polygonShape, width_m, height_m);

        // The vulnerability sensor is the only optional fixture, so an invulnerable creature has
        // just the body fixture and the wall sensors.
        if (isVulnerable) {
            createVulnerabilitySensor(creatureBody, polygonShape, width_m, height_m);
        }

        return creatureBody;
    }

    /**
     * Works like createCreatures: the same shape lifetime, the same order, and ids taken from the
     * loop index starting at 0.
     */
    public NPCInhabitant[] createNPC(Array<CNObjectData> npcData) throws CNException {

        NPCInhabitant[] npcInhabitants = new NPCInhabitant[npcData.size];
        polygonShape = new PolygonShape();

        for (int i = 0; i < npcData.size; ++i) {
            npcInhabitants[i] = createNPC(npcData.get(i), i);
        }

        polygonShape.dispose();

        return npcInhabitants;
    }

    private NPCInhabitant createNPC(CNObjectData data, int id) {

        Rectangle rect = data.getRectangle();
        XmlReader.Element xml = data.getXml();
        float width = xml.getFloat("width");
        float height = xml.getFloat("height");
        float posX = (rect.getX() + rect.getWidth() / 2) / CNGame.PTM;
        float posY = (rect.getY() + height / 2) / CNGame.PTM;

        Body body = createNPCBody(posX, posY, width, height);
        body.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_NPC, width, height, id));

        MovementInterface movement;
        // Picks movement in priority order: a fixed_look_left child fixes the facing to that flag,
        // a speed of 0 keeps the NPC still but free to turn, and any other speed walks it
        // horizontally; without fixed_look_left the XML must supply speed.
        if (xml.hasChild("fixed_look_left")) {
            movement = new NoMovementAndFixedLook(xml.getBoolean("fixed_look_left"));
        } else if (xml.getFloat("speed") == 0) {
            movement = new NoMovementAndDynamicLook();
        } else {
            movement = new HorizontalMovement(xml.getFloat("speed"));
        }

        data.hasMandatoryProperty("monologue_id");

        // The wrapper is built before the NPC and the two are linked both ways: the NPC gets it at
        // once, then setTalking hands the wrapper the NPC, its body and its height in pixels.
        TalkingMonologueQueueWrapper monologueQueueWrapper = new TalkingMonologueQueueWrapper(
                levelMonologues.getXmlMonologueQueue(data.getIntProperty("monologue_id")), cnWorld.getLevelFinisher());
        NPCInhabitant npcInhabitant = new NPCInhabitant(body, movement);
        npcInhabitant.setMonologueQueueWrapper(monologueQueueWrapper);

        npcInhabitant.setActiveZone(createZone(body, xml, 5.0f, 2.0f));
        npcInhabitant.setRenderZone(createZone(body, xml));

        monologueQueueWrapper.setTalking(npcInhabitant, body, height);

        SkeletonData skeletonData = CNGame.getAssets().get(xml.get("skeleton"), SkeletonData.class);

        AnimationStateData stateData = new AnimationStateData(skeletonData);
        if (xml.hasChild("mixing")) {
            stateData.setDefaultMix(xml.getFloat("mixing"));
        }

        AnimationState state = new AnimationState(stateData);
        Skeleton skeleton = new Skeleton(skeletonData);
        // Unlike creatures, NPCs take a skin chosen from the skeleton's skins according to their
        // object data.
        skeleton.setSkin(getSkin(skeletonData.getSkins(), data));

        IntMap<CNAnimation> animationIntMap = new IntMap<>(3);
        // NPC maps hold no damaged or dead entries; they cover normal, talking and ready to talk,
        // with idle shown while waiting to talk.
        animationIntMap.put(Inhabitant.INHABITANT_STATUS_NORMAL, new CNAnimation(skeletonData.findAnimation("movement"), true, 0));
        animationIntMap.put(Inhabitant.INHABITANT_STATUS_TALKING, new CNAnimation(skeletonData.findAnimation("talking"), true, 0));
        animationIntMap.put(Inhabitant.INHABITANT_STATUS_READY_TO_TALK, new CNAnimation(skeletonData.findAnimation("idle"), true, 0));

        npcInhabitant.setAnimation(skeleton, state, animationIntMap);

        return npcInhabitant;
    }

    private Body createNPCBody(float posX, float posY, float width, float height) {

        BodyDef bodyDef = createBodyDef(new Vector2(posX, posY), BodyDef.BodyType.DynamicBody, true, true, false, 0.0f, true);
        Body npcBody = cnWorld.getBox2DWorld().createBody(bodyDef);

        //Creating NPC fixtures
        float width_m = width / CNGame.PTM;
        float height_m = height / CNGame.PTM;

        createInhabitantBodyFixture(npcBody, polygonShape, width_m, height_m);
        createInhabitantWallSensors(npcBody, polygonShape, width_m, height_m);

        //Creating player detection sensor
        polygonShape.setAsBox(width_m * 4 / 2f, height_m / 2f, new Vector2(0, 0), 0);
        FixtureDef fixtureDef = createFixtureDef(polygonShape, BodyData.CATEGORY_SENSOR, BodyData.MASK_ONLY_PLAYER_BODY, true, 0, 0, 0);
        npcBody.createFixture(fixtureDef);

        return npcBody;
    }
}
