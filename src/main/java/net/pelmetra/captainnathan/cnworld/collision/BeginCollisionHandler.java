/*
 * Reacts to the start of a Box2D contact once CNWorldListener has found which side is the player's
 * body, the player's foot, a bullet, a liquid, an attack sensor or a box, and receives the fixture
 * on the other side. Each entry method first switches on that fixture's category bits and then on
 * the BodyData type stored as its body's user data. BodyData.key is then used as an index into the
 * matching array or list held by the shared CNWorld. Effects go straight to world objects and the
 * player. Bodies and items that must disappear are queued with the world's destroyer, because
 * Box2D does not allow bodies to be destroyed inside a contact callback. Several cases clear
 * BodyData.isActive so that a sensor has an effect only once.
 */
package net.pelmetra.captainnathan.cnworld.collision;

import com.badlogic.gdx.physics.box2d.Fixture;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.CNWorld;
import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.BodyData;
import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.FixtureData;
import net.pelmetra.captainnathan.cnworld.cnobjects.bullet.Bullet;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.vulnerable.VulnerableInhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.Talking;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.PlayerHPController;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.Box;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.Shift;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.wrapper.MapItem;
import net.pelmetra.captainnathan.cnworld.cnobjects.teleports.Teleport;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.utils.CNException;

class BeginCollisionHandler {

    /**
     * This world is shared with the listener's other handlers. Every lookup by key reads its
     * collections, so those must already be filled when contacts begin.
     */
    private CNWorld cnWorld;

    BeginCollisionHandler(CNWorld cnWorld) {
        this.cnWorld = cnWorld;
    }

    /**
     * The box is added to the player's pull map, keyed by its BodyData.key, only when it is
     * absent, so a repeated overlap keeps a single entry. EndCollisionHandler removes the entry
     * when the player leaves, unless a box joint exists.
     */
    private void beginPlayerBodyVSBoxSensor(BodyData bodyData) {
        if (!cnWorld.getPlayer().getBoxesToPull().containsKey(bodyData.key)) {
            Box box = cnWorld.getBoxes()[bodyData.key];
            cnWorld.getPlayer().getBoxesToPull().put(bodyData.key, box);
        }
    }

    /**
     * Availability is checked only when contact begins. If the exit becomes available while the
     * player is already inside the sensor, the flag is not set until a new contact starts.
     */
    private void beginPlayerBodyVSExitSensor() {
        if (cnWorld.getExit().checkIsAvailable()) cnWorld.getPlayer().setIsCanExit();
    }

    /**
     * A shift has effect once. isActive is cleared before the shift is applied, so a second
     * begin-contact arriving before the destroyer removes the sensor body does nothing.
     */
    private void playerBodyVSShiftSensor(BodyData bodyData, Fixture fixture) {
        if (bodyData.isActive) {
            bodyData.isActive = false;
            Shift shift = cnWorld.getShifts()[bodyData.key];
            cnWorld.getPlayer().setShift(shift.isLeft(), shift.getCoordinateToShiftX());
            cnWorld.getDestroyer().addBodyToRemove(fixture.getBody());
        }
    }

    /**
     * Categories other than enemy bullet, sensor and attack sensor are ignored for the player's
     * body.
     */
    void beginPlayerBody(Fixture fixture) {
        switch (fixture.getFilterData().categoryBits) {
            case BodyData.CATEGORY_ENEMY_BULLET:
                playerBodyVSEnemyBullet(fixture);
                break;
            case BodyData.CATEGORY_SENSOR:
                beginPlayerBodyVSSensorForPlayer(fixture);
                break;
            case BodyData.CATEGORY_ATTACK_SENSOR:
                beginPlayerBodyVSAttackSensor(fixture);
        }
    }

    /**
     * Damage lands only while the bullet is active. The bullet is deactivated either way, so a
     * spent bullet that touches the player stays spent. The player's damage reaction runs before
     * the HP change.
     */
    private void playerBodyVSEnemyBullet(Fixture fixture) {
        Bullet bullet = (Bullet) fixture.getBody().getUserData();
        if (bullet.isActive()) {
            cnWorld.getPlayer().consequencesOfDamage();
            cnWorld.getPlayer().getHPController().damage(bullet.getDamage());
        }
        bullet.setInactive();
    }

    /**
     * A player bullet is spent by any body without BodyData and by any active BodyData body, even
     * one whose type has no case. Inactive BodyData bodies let it pass and it stays live. Example:
     * an active bullet hits the active enemy with key 2, so enemies[2] takes the bullet's damage
     * and the bullet becomes inactive.
     */
    void beginPlayerBullet(Fixture bulletFixture, Fixture otherFixture) {
        Bullet bullet = (Bullet) bulletFixture.getBody().getUserData();
        if (bullet.isActive()) {
            BodyData bodyData = (BodyData) otherFixture.getBody().getUserData();
            if (bodyData != null) {
                if (bodyData.isActive) {
                    switch (bodyData.type) {
                        case BodyData.BODY_DATA_TYPE_ENEMY:
                            cnWorld.getEnemies()[bodyData.key].damage(bullet.getDamage());
                            break;
                        case BodyData.BODY_DATA_TYPE_CREATURE:
                            cnWorld.getCreatures()[bodyData.key].damage(bullet.getDamage());
                            break;
                        case BodyData.BODY_DATA_TYPE_BARRIER:
                            cnWorld.getBarriers()[bodyData.key].destroy();
                            break;
                    }

                    bullet.setInactive();
                }
            } else {
                bullet.setInactive();
            }
        }
    }

    /**
     * Most cases forward to the object at bodyData.key. Only the enemy case checks isActive here.
     * The event case also queues its sensor body for removal, so the event starts once.
     */
    private void beginPlayerBodyVSSensorForPlayer(Fixture fixture) throws CNException {
        BodyData bodyData = (BodyData) fixture.getBody().getUserData();
        switch (bodyData.type) {
            case BodyData.BODY_DATA_TYPE_EXIT:
                beginPlayerBodyVSExitSensor();
                break;
            case BodyData.BODY_DATA_TYPE_CHEST:
                cnWorld.getChests()[bodyData.key].open(cnWorld.getPlayer());
                break;
            case BodyData.BODY_DATA_TYPE_BOX:
                beginPlayerBodyVSBoxSensor(bodyData);
                break;
            case BodyData.BODY_DATA_TYPE_SHIFT:
                playerBodyVSShiftSensor(bodyData, fixture);
                break;
            case BodyData.BODY_DATA_TYPE_ITEM:
                playerBodyVSItem(fixture);
                break;
            case BodyData.BODY_DATA_TYPE_TELEPORT:
                playerBodyVSTeleport(fixture);
                break;
            case BodyData.BODY_DATA_TYPE_LADDER:
                // The ladder body's world-centre x is handed to the player together with the
                // permission to climb.
                cnWorld.getPlayer().setIsCanClimb(fixture.getBody().getWorldCenter().x);
                break;
            case BodyData.BODY_DATA_TYPE_ENEMY:
                if (bodyData.isActive) {
                    cnWorld.getEnemies()[bodyData.key].playerDetected(cnWorld.getPlayer());
                }
                break;
            case BodyData.BODY_DATA_TYPE_BUTTON:
                // Buttons are fetched with get(key) from a collection, unlike the arrays used for
                // most other types.
                cnWorld.getButtons().get(bodyData.key).enableConnectedObject();
                break;
            case BodyData.BODY_DATA_TYPE_EVENT:
                cnWorld.getEventObjects()[bodyData.key].startEvent();
                cnWorld.getDestroyer().addBodyToRemove(fixture.getBody());
                break;
            case BodyData.BODY_DATA_TYPE_TRAP_CANNON:
                cnWorld.getCannons()[bodyData.key].playerDetected(cnWorld.getPlayer());
                break;
            case BodyData.BODY_DATA_TYPE_HINT:
                playerBodyVSTalking(cnWorld.getHints()[bodyData.key]);
                break;
            case BodyData.BODY_DATA_TYPE_NPC:
                playerBodyVSTalking(cnWorld.getNPC()[bodyData.key]);
                break;
            case BodyData.BODY_DATA_TYPE_PLAYER_MONOLOGUE:
                cnWorld.getPlayerMonologues()[bodyData.key].startMonologue();
                break;
            case BodyData.BODY_DATA_TYPE_DOOR:
                cnWorld.getDoors()[bodyData.key].startOpen();
                break;
            case BodyData.BODY_DATA_TYPE_FALLING_PLATFORM:
                // Only the flag is cleared here. No platform object is called.
                bodyData.isActive = false;
                break;
            case BodyData.BODY_DATA_TYPE_TRAP_PRECIPICE:
                // A precipice kills outright with the fall death state unless the god-mode
                // preference is set. HP is not reduced first.
                if (!CNGame.getPrefs().getBoolean(PrefsKey.IsGodMode)) {
                    cnWorld.getPlayer().setDead(PlayerHPController.PlayerHealthState.DEAD_FALL);
                }
                break;
        }
    }

    /**
     * The player's foot handles ladder end sensors and trampolines, and clears a falling
     * platform's flag in the same way as the body does.
     */
    private void beginPlayerFootVSSensorForPlayer(Fixture fixture) throws CNException {
        BodyData bodyData = (BodyData) fixture.getBody().getUserData();
        switch (bodyData.type) {
            case BodyData.BODY_DATA_TYPE_LADDER_SENSOR:
                playerFootVSLadderSensor(fixture);
                break;
            case BodyData.BODY_DATA_TYPE_TRAMPOLINE:
                cnWorld.getTrampolines()[bodyData.key].pushPlayer(cnWorld.getPlayer());
                break;
            case BodyData.BODY_DATA_TYPE_FALLING_PLATFORM:
                bodyData.isActive = false;
        }
    }

    /**
     * An enemy hurts the player only while it is active and the player's invisibility is off. A
     * falling trap hurts only while active. The other traps hurt without checks, and liquid marks
     * drown the player unless god mode is on.
     */
    private void beginPlayerBodyVSAttackSensor(Fixture fixture) {
        BodyData bodyData = (BodyData) fixture.getBody().getUserData();
        switch (bodyData.type) {
            case BodyData.BODY_DATA_TYPE_ENEMY:
                if (bodyData.isActive) {
                    if (!cnWorld.getPlayer().isInvisibilityActive()) {
                        cnWorld.getEnemies()[bodyData.key].damagePlayer(cnWorld.getPlayer());
                    }
                }
                break;
            case BodyData.BODY_DATA_TYPE_TRAP_DANGER:
                cnWorld.getDangers()[bodyData.key].damagePlayer(cnWorld.getPlayer());
                break;
            case BodyData.BODY_DATA_TYPE_TRAP_FALLING:
                if (bodyData.isActive) {
                    cnWorld.getFallingTraps()[bodyData.key].damagePlayer(cnWorld.getPlayer());
                }
                break;
            case BodyData.BODY_DATA_TYPE_TRAP_PENDULUM:
                cnWorld.getPendulums()[bodyData.key].damagePlayer(cnWorld.getPlayer());
                break;
            case BodyData.BODY_DATA_TYPE_TRAP_DEATH_WALL:
                cnWorld.getDeathWalls()[bodyData.key].damagePlayer(cnWorld.getPlayer());
                break;
            case BodyData.BODY_DATA_TYPE_TRAP_LIQUID_MARK:
                if (!CNGame.getPrefs().getBoolean(PrefsKey.IsGodMode)) {
                    cnWorld.getPlayer().setDead(PlayerHPController.PlayerHealthState.DEAD_DROWN);
                }
        }
    }

    /**
     * Here fixture is the attack sensor and fixtureNotVSPlayer is the other side. The listener
     * sends contacts with player fixtures, bullets and liquids elsewhere first. So a falling trap
     * is deactivated by anything else it touches, for example the ground.
     */
    void beginAttackSensorNotVSPlayer(Fixture fixture, Fixture fixtureNotVSPlayer) {
        BodyData bodyData = (BodyData) fixture.getBody().getUserData();
        switch (bodyData.type) {
            case BodyData.BODY_DATA_TYPE_TRAP_FALLING:
                cnWorld.getFallingTraps()[bodyData.key].deactivate();
                break;
            case BodyData.BODY_DATA_TYPE_TRAP_DEATH_WALL:
                deathWallVSNOTPlayer(bodyData, fixtureNotVSPlayer);
        }
    }

    /**
     * Enemies and creatures take the wall's damage whatever their own isActive flag says. Other
     * types are ignored.
     */
    private void deathWallVSNOTPlayer(BodyData deathWallBodyData, Fixture fixture) {
        BodyData bodyData = (BodyData) fixture.getBody().getUserData();
        switch (bodyData.type) {
            case BodyData.BODY_DATA_TYPE_ENEMY:
                cnWorld.getEnemies()[bodyData.key].damage(cnWorld.getDeathWalls()[deathWallBodyData.key].getDamage());
                break;
            case BodyData.BODY_DATA_TYPE_CREATURE:
                cnWorld.getCreatures()[bodyData.key].damage(cnWorld.getDeathWalls()[deathWallBodyData.key].getDamage());
        }
    }

    /**
     * A stomp is checked only while the player is not grounded, so a grounded foot touching an
     * enemy does nothing. For liquid, the liquid at the fixture's key is told that the player
     * touched it.
     */
    void beginPlayerFoot(Fixture fixture) {
        switch (fixture.getFilterData().categoryBits) {
            case BodyData.CATEGORY_ENEMY_OR_CREATURE:
                if (!cnWorld.getPlayer().isGrounded()) {
                    playerFootVSEnemyOrCreature(fixture);
                }
                break;
            case BodyData.CATEGORY_SENSOR:
                beginPlayerFootVSSensorForPlayer(fixture);
                break;
            case BodyData.CATEGORY_LIQUID:
                BodyData bodyData = (BodyData) fixture.getBody().getUserData();
                cnWorld.getLiquids()[bodyData.key].collisionWithPlayer();
        }
    }

    /**
     * A counter is used rather than a flag because the foot sensor can touch several fixtures at
     * once. It must be balanced by EndCollisionHandler.endPlayerFootSensor.
     */
    void beginPlayerFootSensor() {
        cnWorld.getPlayer().incrementFootContacts();
    }

    /**
     * Foot damage requires the target to be active. Types other than enemy and creature are
     * ignored.
     */
    private void playerFootVSEnemyOrCreature(Fixture fixture) throws CNException {
        BodyData bodyData = (BodyData) fixture.getBody().getUserData();
        switch (bodyData.type) {
            case BodyData.BODY_DATA_TYPE_ENEMY:
                if (bodyData.isActive) {
                    cnWorld.getEnemies()[bodyData.key].footDamage(cnWorld.getPlayer());
                }
                break;
            case BodyData.BODY_DATA_TYPE_CREATURE:
                if (bodyData.isActive) {
                    cnWorld.getCreatures()[bodyData.key].footDamage(cnWorld.getPlayer());
                }
        }
    }

    /**
     * Only boxes and bobbers are registered with the liquid. EndCollisionHandler.endLiquid removes
     * fixtures without this type check.
     */
    void beginLiquid(Fixture liquidFixture, Fixture objectFixture) {
        BodyData bodyData = (BodyData) objectFixture.getBody().getUserData();
        if (bodyData.type == BodyData.BODY_DATA_TYPE_BOX || bodyData.type == BodyData.BODY_DATA_TYPE_BOBBER) {
            BodyData liquidData = (BodyData) liquidFixture.getBody().getUserData();
            cnWorld.getLiquids()[liquidData.key].addFixtureToLiquid(objectFixture);
        }
    }

    /**
     * An inactive item is skipped. An active one is collected by the player and then handed to the
     * destroyer.
     */
    private void playerBodyVSItem(Fixture fixture) {
        BodyData bodyData = (BodyData) fixture.getBody().getUserData();
        if (bodyData.isActive) {
            MapItem mapItem = cnWorld.getItems().get(bodyData.key);
            mapItem.collect(cnWorld.getPlayer());
            cnWorld.getDestroyer().destroyItem(mapItem);
        }
    }

    /**
     * A box can hurt enemies and creatures, press buttons, fall into precipices and be pushed by
     * trampolines. Other types are ignored.
     */
    void beginBoxVSNOTPlayer(Fixture boxFixture, Fixture bodyToCollide) {
        BodyData bodyData = (BodyData) bodyToCollide.getBody().getUserData();
        switch (bodyData.type) {
            case BodyData.BODY_DATA_TYPE_ENEMY:
                boxVSVulnerable(boxFixture, cnWorld.getEnemies()[bodyData.key]);
                break;
            case BodyData.BODY_DATA_TYPE_CREATURE:
                boxVSVulnerable(boxFixture, cnWorld.getCreatures()[bodyData.key]);
                break;
            case BodyData.BODY_DATA_TYPE_BUTTON:
                cnWorld.getButtons().get(bodyData.key).enableConnectedObject();
                break;
            case BodyData.BODY_DATA_TYPE_TRAP_PRECIPICE:
                // The horizontal speed is halved (4 becomes 2) and the vertical speed is kept. The
                // fixture then becomes a sensor, so the box no longer collides and drops.
                // EndCollisionHandler destroys the box when this contact ends.
                boxFixture.getBody().setLinearVelocity(
                        boxFixture.getBody().getLinearVelocity().x / 2, boxFixture.getBody().getLinearVelocity().y);
                boxFixture.setSensor(true);
                break;
            case BodyData.BODY_DATA_TYPE_TRAMPOLINE:
                cnWorld.getTrampolines()[bodyData.key].pushBox(boxFixture.getBody());
        }
    }

    /**
     * Teleporting is offered only if the teleport is ready when contact starts. It is withdrawn by
     * setIsCanNotTeleport when contact ends.
     */
    private void playerBodyVSTeleport(Fixture fixture) {
        BodyData bodyData = (BodyData) (fixture.getBody().getUserData());
        Teleport teleport = cnWorld.getTeleports()[bodyData.key];
        if (teleport.isReadyToTeleport()) {
            cnWorld.getPlayer().setIsCanTeleport(teleport);
        }
    }

    /**
     * Touching a ladder end sensor blocks climbing past that end: a right or top sensor blocks
     * climbing up, and any other blocks climbing down. EndCollisionHandler re-enables the
     * direction.
     */
    private void playerFootVSLadderSensor(Fixture fixture) {
        if (((FixtureData) fixture.getUserData()).isRightOrTop()) {
            cnWorld.getPlayer().setClimbUpAllowed(false);
        } else {
            cnWorld.getPlayer().setClimbDownAllowed(false);
        }
    }

    /**
     * An enemy bullet is spent by whatever it touches here. The listener sends contacts with the
     * player's body earlier, to playerBodyVSEnemyBullet.
     */
    void enemyBulletCollisionNotVSPlayer(Fixture fixture) {
        ((Bullet) fixture.getBody().getUserData()).setInactive();
    }

    /**
     * Nothing happens unless the object can talk. Otherwise its monologue queue is loaded into the
     * handler first, and then the player is marked able to talk and the object is told the player
     * arrived.
     */
    private void playerBodyVSTalking(Talking talkingObject) {
        if (talkingObject.isCanTalk()) {
            cnWorld.getMonologueHandler().setMonologueQueueWrapper(talkingObject.getMonologueQueueWrapper());
            cnWorld.getPlayer().setIsCanTalk(talkingObject);
            talkingObject.playerDetected(cnWorld.getPlayer());
        }
    }

    // A box only hurts when it is falling onto the inhabitant
    private void boxVSVulnerable(Fixture boxFixture, VulnerableInhabitant vulnerableInhabitant) {
        // Only vertical velocity is compared with CNGame.VELOCITY_DOWN_TO_DAMAGE, and horizontal
        // speed plays no part. The damage is a fixed 10 whatever the speed.
        if (boxFixture.getBody().getLinearVelocity().y < CNGame.VELOCITY_DOWN_TO_DAMAGE) {
            vulnerableInhabitant.damage(10);
        }
    }
}
