/*
 * Receives Box2D contact callbacks and routes each one to one of three handlers that share a
 * single CNWorld. Box2D gives no fixed order to fixture A and fixture B, so each callback tests
 * the category bits of both sides. The tests run in a fixed priority chain and the first match
 * wins. The matched handler receives the fixture on the other side, or both fixtures with the
 * matched one first. For example, a contact between the player's foot and a liquid goes to the
 * foot branch, not to beginLiquid.
 */
package net.pelmetra.captainnathan.cnworld.collision;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

import net.pelmetra.captainnathan.cnworld.CNWorld;
import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.BodyData;

/**
 * RUS: Оболочка для создания ContactListener. <br>
 */
public class CNWorldListener implements ContactListener {

    /**
     * All three handlers are created in the constructor around the same world, so they read and
     * change the same player and object state.
     */
    private PreSolveCollisionHandler preSolveCollisionHandler;
    private BeginCollisionHandler beginCollisionHandler;
    private EndCollisionHandler endCollisionHandler;


    public CNWorldListener(CNWorld cnWorld) {
        preSolveCollisionHandler = new PreSolveCollisionHandler(cnWorld);
        beginCollisionHandler = new BeginCollisionHandler(cnWorld);
        endCollisionHandler = new EndCollisionHandler(cnWorld);
    }

    /**
     * Priority order: foot sensor, foot, body, player bullet, enemy bullet, liquid, attack sensor,
     * box. An enemy bullet hitting a liquid is therefore handled only as a spent bullet. A box
     * touching an attack sensor goes to the attack-sensor branch.
     */
    @Override
    public void beginContact(Contact contact) {

        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();

        // The foot sensor branch needs no other fixture, because it only counts contacts.
        if (fixtureA.getFilterData().categoryBits == BodyData.CATEGORY_PLAYER_FOOT_SENSOR) {
            beginCollisionHandler.beginPlayerFootSensor();
        } else if (fixtureB.getFilterData().categoryBits == BodyData.CATEGORY_PLAYER_FOOT_SENSOR) {
            beginCollisionHandler.beginPlayerFootSensor();
        } else if (fixtureA.getFilterData().categoryBits == BodyData.CATEGORY_PLAYER_FOOT) {
            beginCollisionHandler.beginPlayerFoot(fixtureB);
        } else if (fixtureB.getFilterData().categoryBits == BodyData.CATEGORY_PLAYER_FOOT) {
            beginCollisionHandler.beginPlayerFoot(fixtureA);
        } else if (fixtureB.getFilterData().categoryBits == BodyData.CATEGORY_PLAYER_BODY) {
            beginCollisionHandler.beginPlayerBody(fixtureA);
        } else if (fixtureA.getFilterData().categoryBits == BodyData.CATEGORY_PLAYER_BODY) {
            beginCollisionHandler.beginPlayerBody(fixtureB);
        } else if (fixtureA.getFilterData().categoryBits == BodyData.CATEGORY_PLAYER_BULLET) {
            beginCollisionHandler.beginPlayerBullet(fixtureA, fixtureB);
        } else if (fixtureB.getFilterData().categoryBits == BodyData.CATEGORY_PLAYER_BULLET) {
            beginCollisionHandler.beginPlayerBullet(fixtureB, fixtureA);
        } else if (fixtureA.getFilterData().categoryBits == BodyData.CATEGORY_ENEMY_BULLET) {
            beginCollisionHandler.enemyBulletCollisionNotVSPlayer(fixtureA);
        } else if (fixtureB.getFilterData().categoryBits == BodyData.CATEGORY_ENEMY_BULLET) {
            beginCollisionHandler.enemyBulletCollisionNotVSPlayer(fixtureB);
        } else if (fixtureA.getFilterData().categoryBits == BodyData.CATEGORY_LIQUID) {
            beginCollisionHandler.beginLiquid(fixtureA, fixtureB);
        } else if (fixtureB.getFilterData().categoryBits == BodyData.CATEGORY_LIQUID) {
            beginCollisionHandler.beginLiquid(fixtureB, fixtureA);
        } else if (fixtureA.getFilterData().categoryBits == BodyData.CATEGORY_ATTACK_SENSOR) {
            beginCollisionHandler.beginAttackSensorNotVSPlayer(fixtureA, fixtureB);
        } else if (fixtureB.getFilterData().categoryBits == BodyData.CATEGORY_ATTACK_SENSOR) {
            beginCollisionHandler.beginAttackSensorNotVSPlayer(fixtureB, fixtureA);
        } else if (fixtureA.getFilterData().categoryBits == BodyData.CATEGORY_BOX) {
            beginCollisionHandler.beginBoxVSNOTPlayer(fixtureA, fixtureB);
        } else if (fixtureB.getFilterData().categoryBits == BodyData.CATEGORY_BOX) {
            beginCollisionHandler.beginBoxVSNOTPlayer(fixtureB, fixtureA);
        }
    }

    /**
     * The chain is shorter than in beginContact. Bullets and attack sensors have no end handling,
     * and box contacts are checked after liquid.
     */
    @Override
    public void endContact(Contact contact) {

        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();

        if (fixtureA.getFilterData().categoryBits == BodyData.CATEGORY_PLAYER_FOOT_SENSOR) {
            endCollisionHandler.endPlayerFootSensor();
        } else if (fixtureB.getFilterData().categoryBits == BodyData.CATEGORY_PLAYER_FOOT_SENSOR) {
            endCollisionHandler.endPlayerFootSensor();
        } else if (fixtureA.getFilterData().categoryBits == BodyData.CATEGORY_PLAYER_FOOT) {
            endCollisionHandler.endPlayerFoot(fixtureB);
        } else if (fixtureB.getFilterData().categoryBits == BodyData.CATEGORY_PLAYER_FOOT) {
            endCollisionHandler.endPlayerFoot(fixtureA);
        } else if (fixtureB.getFilterData().categoryBits == BodyData.CATEGORY_PLAYER_BODY) {
            endCollisionHandler.endPlayerBody(fixtureA);
        } else if (fixtureA.getFilterData().categoryBits == BodyData.CATEGORY_PLAYER_BODY) {
            endCollisionHandler.endPlayerBody(fixtureB);
        } else if (fixtureA.getFilterData().categoryBits == BodyData.CATEGORY_LIQUID) {
            endCollisionHandler.endLiquid(fixtureA, fixtureB);
        } else if (fixtureB.getFilterData().categoryBits == BodyData.CATEGORY_LIQUID) {
            endCollisionHandler.endLiquid(fixtureB, fixtureA);
        } else if (fixtureA.getFilterData().categoryBits == BodyData.CATEGORY_BOX) {
            endCollisionHandler.endBoxVSNOTPlayer(fixtureA, fixtureB);
        } else if (fixtureB.getFilterData().categoryBits == BodyData.CATEGORY_BOX) {
            endCollisionHandler.endBoxVSNOTPlayer(fixtureB, fixtureA);
        }

    }

    /**
     * Box2D calls this every step for touching contacts before solving them, so it runs far more
     * often than beginContact. The box branch needs both fixtures to be boxes.
     */
    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();

        if (fixtureA.getFilterData().categoryBits == BodyData.CATEGORY_PLAYER_FOOT) {
            preSolveCollisionHandler.playerFootCollision(fixtureB, contact);
        } else if (fixtureB.getFilterData().categoryBits == BodyData.CATEGORY_PLAYER_FOOT) {
            preSolveCollisionHandler.playerFootCollision(fixtureA, contact);
        } else if (fixtureA.getFilterData().categoryBits == BodyData.CATEGORY_WALL_SENSOR) {
            preSolveCollisionHandler.wallSensorVSWall(fixtureA);
        } else if (fixtureB.getFilterData().categoryBits == BodyData.CATEGORY_WALL_SENSOR) {
            preSolveCollisionHandler.wallSensorVSWall(fixtureB);
        } else if ((fixtureA.getFilterData().categoryBits == BodyData.CATEGORY_BOX)
                && (fixtureB.getFilterData().categoryBits == BodyData.CATEGORY_BOX)) {
            preSolveCollisionHandler.boxVSBox(contact);
        }
    }

    /**
     * Impulses are not used. The method exists because the interface requires it.
     */
    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }
}
