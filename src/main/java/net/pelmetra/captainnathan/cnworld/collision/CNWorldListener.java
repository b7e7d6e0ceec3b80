package net.pelmetra.captainnathan.cnworld.collision;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

import net.pelmetra.captainnathan.cnworld.CNWorld;

/**
 * RUS: Оболочка для создания ContactListener. <br>
 */
public class CNWorldListener implements ContactListener {

    private PreSolveCollisionHandler preSolveCollisionHandler;
    private BeginCollisionHandler beginCollisionHandler;
    private EndCollisionHandler endCollisionHandler;


    public CNWorldListener(CNWorld cnWorld) {
        preSolveCollisionHandler = new PreSolveCollisionHandler(cnWorld);
        beginCollisionHandler = new BeginCollisionHandler(cnWorld);
        endCollisionHandler = new EndCollisionHandler(cnWorld);
    }

    /**
     * Box2D gives no fixed order for the two fixtures, so each category is tested on A and on B.
     * Only the first matching branch runs, so earlier categories take priority. A foot sensor
     * contact is only counted. A player bullet touching a liquid is handled as a bullet.
     */
    @Override
    public void beginContact(Contact contact) {

        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();

        if (fixtureA.getFilterData().categoryBits == 8) {
            beginCollisionHandler.beginPlayerFootSensor();
        } else if (fixtureB.getFilterData().categoryBits == 8) {
            beginCollisionHandler.beginPlayerFootSensor();
        } else if (fixtureA.getFilterData().categoryBits == 4) {
            beginCollisionHandler.beginPlayerFoot(fixtureB);
        } else if (fixtureB.getFilterData().categoryBits == 4) {
            beginCollisionHandler.beginPlayerFoot(fixtureA);
        } else if (fixtureB.getFilterData().categoryBits == 2) {
            // The player body is tested on B before A, unlike the other pairs.
            beginCollisionHandler.beginPlayerBody(fixtureA);
        } else if (fixtureA.getFilterData().categoryBits == 2) {
            beginCollisionHandler.beginPlayerBody(fixtureB);
        } else if (fixtureA.getFilterData().categoryBits == 16) {
            beginCollisionHandler.beginPlayerBullet(fixtureA, fixtureB);
        } else if (fixtureB.getFilterData().categoryBits == 16) {
            beginCollisionHandler.beginPlayerBullet(fixtureB, fixtureA);
        } else if (fixtureA.getFilterData().categoryBits == 256) {
            beginCollisionHandler.enemyBulletCollisionNotVSPlayer(fixtureA);
        } else if (fixtureB.getFilterData().categoryBits == 256) {
            beginCollisionHandler.enemyBulletCollisionNotVSPlayer(fixtureB);
        } else if (fixtureA.getFilterData().categoryBits == 4096) {
            beginCollisionHandler.beginLiquid(fixtureA, fixtureB);
        } else if (fixtureB.getFilterData().categoryBits == 4096) {
            beginCollisionHandler.beginLiquid(fixtureB, fixtureA);
        } else if (fixtureA.getFilterData().categoryBits == 128) {
            // Attack sensors touching the player body are already caught above and go through
            // beginPlayerBody instead.
            beginCollisionHandler.beginAttackSensorNotVSPlayer(fixtureA, fixtureB);
        } else if (fixtureB.getFilterData().categoryBits == 128) {
            beginCollisionHandler.beginAttackSensorNotVSPlayer(fixtureB, fixtureA);
        } else if (fixtureA.getFilterData().categoryBits == 16384) {
            beginCollisionHandler.beginBoxVSNOTPlayer(fixtureA, fixtureB);
        } else if (fixtureB.getFilterData().categoryBits == 16384) {
            beginCollisionHandler.beginBoxVSNOTPlayer(fixtureB, fixtureA);
        }
    }

    /**
     * Must mirror beginContact's order for the foot sensor, or the foot-contact counter loses
     * balance. Bullets and attack sensors have no end handling.
     */
    @Override
    public void endContact(Contact contact) {

        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();

        if (fixtureA.getFilterData().categoryBits == 8) {
            endCollisionHandler.endPlayerFootSensor();
        } else if (fixtureB.getFilterData().categoryBits == 8) {
            endCollisionHandler.endPlayerFootSensor();
        } else if (fixtureA.getFilterData().categoryBits == 4) {
            endCollisionHandler.endPlayerFoot(fixtureB);
        } else if (fixtureB.getFilterData().categoryBits == 4) {
            endCollisionHandler.endPlayerFoot(fixtureA);
        } else if (fixtureB.getFilterData().categoryBits == 2) {
            endCollisionHandler.endPlayerBody(fixtureA);
        } else if (fixtureA.getFilterData().categoryBits == 2) {
            endCollisionHandler.endPlayerBody(fixtureB);
        } else if (fixtureA.getFilterData().categoryBits == 4096) {
            endCollisionHandler.endLiquid(fixtureA, fixtureB);
        } else if (fixtureB.getFilterData().categoryBits == 4096) {
            endCollisionHandler.endLiquid(fixtureB, fixtureA);
        } else if (fixtureA.getFilterData().categoryBits == 16384) {
            endCollisionHandler.endBoxVSNOTPlayer(fixtureA, fixtureB);
        } else if (fixtureB.getFilterData().categoryBits == 16384) {
            endCollisionHandler.endBoxVSNOTPlayer(fixtureB, fixtureA);
        }

    }

    /**
     * Box2D calls this every step while a contact touches, not once. Box versus box runs only when
     * both fixtures are boxes.
     */
    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();

        if (fixtureA.getFilterData().categoryBits == 4) {
            preSolveCollisionHandler.playerFootCollision(fixtureB, contact);
        } else if (fixtureB.getFilterData().categoryBits == 4) {
            preSolveCollisionHandler.playerFootCollision(fixtureA, contact);
        } else if (fixtureA.getFilterData().categoryBits == 512) {
            preSolveCollisionHandler.wallSensorVSWall(fixtureA);
        } else if (fixtureB.getFilterData().categoryBits == 512) {
            preSolveCollisionHandler.wallSensorVSWall(fixtureB);
        } else if ((fixtureA.getFilterData().categoryBits == 16384)
                && (fixtureB.getFilterData().categoryBits == 16384)) {
            preSolveCollisionHandler.boxVSBox(contact);
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }
}
