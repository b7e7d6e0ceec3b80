/*
 * Builds paired teleports from level object data. createTeleports checks that the count is even,
 * then files each entry by its map object type, "a" or "b", into the slot given by its group
 * property. For each group it builds both ends with one shared Lockable, links them to each other
 * and stores them next to each other. Each end gets a static body with a sensor-category fixture,
 * sounds and a Spine skeleton from the asset manager, and an animation for each status. One
 * PolygonShape is created per call, reused for every body and disposed at the end.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.teleports;

import com.badlogic.gdx.audio.Sound;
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

public class TeleportFactory extends AbstractFactory {

    private PolygonShape polygonShape;
    private LevelMonologues levelMonologues;


    public TeleportFactory(CNWorld cnWorld, LevelMonologues monologueData) {
        super(cnWorld);
        levelMonologues = monologueData;
    }


    /**
     * Example: six entries give pairsAmount 3, so groups 0 to 2 must each hold one "a" and one
     * "b", and the result is ordered a0, b0, a1, b1, a2, b2. An odd count throws before any body
     * is created.
     */
    public Teleport[] createTeleports(Array<CNObjectData> teleports) throws CNException {
        if (teleports.size % 2 != 0) {
            throw new CNException("Odd number of teleports objects! Some teleport pair is missing");
        }
        int pairsAmount = teleports.size / 2;

        int i = 0;
        Teleport[] returnedTeleports = new Teleport[teleports.size];
        CNObjectData[] teleportsOfA = new CNObjectData[pairsAmount];
        CNObjectData[] teleportsOfB = new CNObjectData[pairsAmount];

        // Stored in a field because createTeleportBody sets it up again for every body; it is
        // disposed only after all bodies exist.
        polygonShape = new PolygonShape();

        for (CNObjectData teleport : teleports) {
            teleport.hasMandatoryProperty("group");
            String type = teleport.getMapObjectType();
            int group = teleport.getIntProperty("group");

            switch (type) {
                case "a":
                    // The group must lie between 0 and pairsAmount-1 and must not repeat for this
                    // type. There are as many entries as slots, and a repeated slot throws, so
                    // once this loop ends every slot is filled and the pairing loop never meets a
                    // null.
                    if (group < 0 || group >= pairsAmount || teleportsOfA[group] != null) {
                        throw new CNException("Wrong teleport group value");
                    }
                    teleportsOfA[group] = teleport;
                    break;
                case "b":
                    if (group < 0 || group >= pairsAmount || teleportsOfB[group] != null) {
                        throw new CNException("Wrong teleport group value");
                    }
                    teleportsOfB[group] = teleport;
                    break;
                default:
                    throw new CNException("Wrong teleport type: " + type);
            }
        }

        // Both teleports of a pair share one lockable
        for (int j = 0; j < pairsAmount; j++) {
            Lockable tlockable;
            CNObjectData teleportDataA = teleportsOfA[j];
            CNObjectData teleportDataB = teleportsOfB[j];
            // Only the "a" end's key_id decides whether the pair is locked. The player's body and
            // body height are passed along for the lockable's monologue.
            if (teleportDataA.hasProperty("key_id")) {
                tlockable = createLockableInterfaceWithMonologue(levelMonologues, teleportDataA, cnWorld.getPlayer().getBody(), cnWorld.getPlayer().getBodyHeight());
            } else {
                // An anonymous Lockable with an empty body, so every call on it goes to the
                // interface's default methods.
                tlockable = new Lockable() {
                };
            }
            // The post-increments give the "a" end index i and the "b" end index i+1, and leave i
            // two higher, which is why the pair is stored at i-2 and i-1.
            Teleport teleport1 = createTeleport(teleportDataA, tlockable, i++);
            Teleport teleport2 = createTeleport(teleportDataB, tlockable, i++);
            teleport1.connectToTeleport(teleport2);
            teleport2.connectToTeleport(teleport1);
            returnedTeleports[i - 2] = teleport1;
            returnedTeleports[i - 1] = teleport2;
        }

        polygonShape.dispose();
        return returnedTeleports;
    }


    private Teleport createTeleport(CNObjectData teleportData, Lockable tlockable, int index) {
        Teleport teleport;
        XmlReader.Element mapObjectData = teleportData.getXml();
        float width = mapObjectData.getFloat("width");
        float height = mapObjectData.getFloat("height");

        Body teleportBody = createTeleportBody(teleportData, width, height);
        teleportBody.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_TELEPORT, width, height, index));

        // Example: for a teleport 64 pixels high, position is 32/PTM world units below the body
        // centre, at the bottom edge from which sendToConnectedTeleport raises the player.
        Vector2 position = new Vector2(teleportBody.getWorldCenter().x, teleportBody.getWorldCenter().y - height / CNGame.PTM / 2);

        // sound_1 becomes the teleport sound. The optional sound_2 is set on the lockable the pair
        // shares, so when both ends define it, the "b" end makes the later call.
        Sound teleportSound = CNGame.getAssets().get(mapObjectData.get("sound_1"), Sound.class);
        if (mapObjectData.hasChild("sound_2")) {
            tlockable.setUnlockedSound((Sound) CNGame.getAssets().get(mapObjectData.get("sound_2")));
        }

        teleport = new Teleport(teleportBody, position, tlockable, teleportSound);
        teleport.setRenderZone(createZone(teleportBody, mapObjectData));
        setTeleportAnimation(mapObjectData, teleport, CNGame.getAssets().get(mapObjectData.get("skeleton"), SkeletonData.class));


        return teleport;
    }


    /**
     * Animations are looked up by the names locked, unlocked, sending and receiving, and each is
     * stored under the status constant with the same role.
     */
    private void setTeleportAnimation(XmlReader.Element mapObjectData, Teleport teleport, SkeletonData skeletonData) {
        AnimationStateData animationStateData = new AnimationStateData(skeletonData);
        // The optional mixing value becomes the default blend time between any two of these
        // animations.
        if (mapObjectData.hasChild("mixing")) {
            animationStateData.setDefaultMix(mapObjectData.getFloat("mixing"));
        }

        IntMap<CNAnimation> animations = new IntMap<>(4);
        animations.put(Teleport.TELEPORT_STATUS_LOCKED, new CNAnimation(skeletonData.findAnimation("locked"), true, 0));
        animations.put(Teleport.TELEPORT_STATUS_UNLOCKED, new CNAnimation(skeletonData.findAnimation("unlocked"), true, 0));
        animations.put(Teleport.TELEPORT_STATUS_SENDING, new CNAnimation(skeletonData.findAnimation("sending"), false, 0));
        animations.put(Teleport.TELEPORT_STATUS_RECEIVING, new CNAnimation(skeletonData.findAnimation("receiving"), false, 0));

        Skeleton skeleton = new Skeleton(skeletonData);
        AnimationState animationState = new AnimationState(animationStateData);

        teleport.setAnimation(skeleton, animationState, animations);
    }


    /**
     * Converts the centre of the map rectangle and the half extents from pixels to world units by
     * dividing by CNGame.PTM. Example: a rectangle at x 100 with width 50 gives a centre x of
     * 125/PTM.
     */
    private Body createTeleportBody(CNObjectData teleportData, float width, float height) {
        polygonShape.setAsBox(width / CNGame.PTM / 2, height / CNGame.PTM / 2);
        Rectangle rectangle = teleportData.getRectangle();
        float x = (rectangle.getX() + rectangle.getWidth() / 2) / CNGame.PTM;
        float y = (rectangle.getY() + rectangle.getHeight() / 2) / CNGame.PTM;
        Body tbody = cnWorld.getBox2DWorld().createBody(
                createBodyDef(new Vector2(x, y), BodyDef.BodyType.StaticBody, true, true, false, 1, true));
        tbody.createFixture(createFixtureDef(polygonShape, BodyData.CATEGORY_SENSOR, BodyData.MASK_ONLY_PLAYER_BODY, true, 0, 0, 0));
        return tbody;
    }

}
