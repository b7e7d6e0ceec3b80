/*
 * Undoes, when a contact ends, the state that BeginCollisionHandler set when it began. It clears
 * the player's exit, climb, talk and teleport permissions, drops boxes from the pull map, tells
 * enemies and cannons the player is gone, releases buttons and closes doors. It also decrements
 * the foot contact count, takes fixtures out of liquids and destroys boxes that leave a precipice.
 * Dispatch works as in the begin handler: category bits first, then the BodyData type, with
 * BodyData.key indexing the shared world's collections.
 */
package net.pelmetra.captainnathan.cnworld.collision;

import com.badlogic.gdx.physics.box2d.Fixture;

import net.pelmetra.captainnathan.cnworld.CNWorld;
import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.BodyData;
import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.FixtureData;

class EndCollisionHandler {

    private CNWorld cnWorld;

    EndCollisionHandler(CNWorld cnWorld) {
        this.cnWorld = cnWorld;
    }

    /**
     * For the player's body, only contacts with sensors have anything to undo.
     */
    void endPlayerBody(Fixture fixture) {
        if (fixture.getFilterData().categoryBits == BodyData.CATEGORY_SENSOR) {
            endPlayerBodyVSSensor(fixture);
        }
    }

    private void endPlayerBodyVSSensor(Fixture fixture) {
        BodyData bodyData = (BodyData) fixture.getBody().getUserData();
        switch (bodyData.type) {
            case BodyData.BODY_DATA_TYPE_EXIT:
                cnWorld.getPlayer().setIsCanNotExit();
                break;
            case BodyData.BODY_DATA_TYPE_LADDER:
                cnWorld.getPlayer().setIsCanNotClimb();
                break;
            case BodyData.BODY_DATA_TYPE_BOX:
                // While a box joint exists the entry stays, so leaving the sensor in the middle of
                // a pull does not drop the box being pulled.
                if (!cnWorld.getPlayer().isBoxJointCreated()) {
                    cnWorld.getPlayer().getBoxesToPull().remove(bodyData.key);
                }
                break;
            case BodyData.BODY_DATA_TYPE_TELEPORT:
                cnWorld.getPlayer().setIsCanNotTeleport();
                break;
            case BodyData.BODY_DATA_TYPE_ENEMY:
                // Only an active enemy is told the player left.
                if (bodyData.isActive) cnWorld.getEnemies()[bodyData.key].playerLost();
                break;
            case BodyData.BODY_DATA_TYPE_HINT:
                cnWorld.getPlayer().setIsCanNotTalk();
                break;
            case BodyData.BODY_DATA_TYPE_NPC:
                cnWorld.getPlayer().setIsCanNotTalk();
                break;
            case BodyData.BODY_DATA_TYPE_TRAP_CANNON:
                cnWorld.getCannons()[bodyData.key].playerLost();
                break;
            case BodyData.BODY_DATA_TYPE_BUTTON:
                cnWorld.getButtons().get(bodyData.key).disableConnectedObject();
                break;
            case BodyData.BODY_DATA_TYPE_DOOR:
                cnWorld.getDoors()[bodyData.key].startClose();
                break;
        }
    }

    /**
     * A one-sided platform and a moving platform both finish the platform contact. A moving
     * platform first calls increasePullPushVelocityAndPower with false.
     */
    void endPlayerFoot(Fixture fixture) {
        switch (fixture.getFilterData().categoryBits) {
            case BodyData.CATEGORY_SENSOR:
                endPlayerFootVSSensor(fixture);
                break;
            case BodyData.CATEGORY_ONE_SIDE_PLATFORM:
                cnWorld.getPlayer().finishFootCollisionWithOneSidePlatform();
                break;
            case BodyData.CATEGORY_MOVING_PLATFORM:
                cnWorld.getPlayer().increasePullPushVelocityAndPower(false);
                cnWorld.getPlayer().finishFootCollisionWithOneSidePlatform();
                break;
        }
    }

    private void endPlayerFootVSSensor(Fixture fixture) {
        BodyData bodyData = (BodyData) fixture.getBody().getUserData();
        switch (bodyData.type) {
            case BodyData.BODY_DATA_TYPE_LADDER_SENSOR:
                playerFootVSLadderSensor(fixture);
                break;
        }
    }

    /**
     * This mirrors BeginCollisionHandler: a top or right sensor re-allows climbing up and any
     * other re-allows climbing down.
     */
    private void playerFootVSLadderSensor(Fixture fixture) {
        if (((FixtureData) fixture.getUserData()).isRightOrTop()) {
            cnWorld.getPlayer().setClimbUpAllowed(true);
        } else {
            cnWorld.getPlayer().setClimbDownAllowed(true);
        }
    }

    /**
     * Must stay balanced with beginPlayerFootSensor, or the counter drifts and the grounded state
     * is wrong.
     */
    void endPlayerFootSensor() {
        cnWorld.getPlayer().decrementFootContacts();
    }

    /**
     * Called for any fixture ending contact with a liquid, including ones beginLiquid never added.
     */
    void endLiquid(Fixture fixtureLiquid, Fixture fixtureEntity) {
        BodyData bodyData = (BodyData) fixtureLiquid.getBody().getUserData();
        cnWorld.getLiquids()[bodyData.key].removeFixtureFromLiquid(fixtureEntity);
    }

    void endBoxVSNOTPlayer(Fixture fixture, Fixture bodyToCollide) {
        BodyData bodyData = (BodyData) bodyToCollide.getBody().getUserData();
        switch (bodyData.type) {
            case (BodyData.BODY_DATA_TYPE_BUTTON):
                cnWorld.getButtons().get(bodyData.key).disableConnectedObject();
                break;
            case (BodyData.BODY_DATA_TYPE_TRAP_PRECIPICE):
                // The box was made a sensor when it first touched the precipice. Once it no longer
                // overlaps the precipice it is handed to the destroyer.
                cnWorld.getDestroyer().destroyBox(fixture);
                break;
        }
    }
}
