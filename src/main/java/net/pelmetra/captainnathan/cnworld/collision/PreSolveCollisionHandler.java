package net.pelmetra.captainnathan.cnworld.collision;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.CNWorld;
import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.BodyData;
import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.FixtureData;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.Inhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.enemies.EnemyInhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.PlayerStateController;

/**
 * Handles pre solve collisions.
 */
class PreSolveCollisionHandler {

    //Values -------------------------------------------------------------------
    //Friction for box - box collision
    private static final float BOX_VS_BOX_FRICTION = 0.4f / 3;

    //Friction when player moves against the moving platform
    private static final float DOUBLE_NORMAL_FRICTION = 0.4f;

    //As big as possible
    private static final float MAX_FRICTION = 100;


    //Local objects ------------------------------------------------------------
    //To get other objects. Set in main constructor.
    private CNWorld cnWorld;


    //Constructor --------------------------------------------------------------
    PreSolveCollisionHandler(CNWorld cnWorld) {
        //Set other objects
        this.cnWorld = cnWorld;
    }


    //Public -------------------------------------------------------------------
    /**
     * A enemy, npc or creature collide with wall sensor, change their direction respectively to side which collide.
     */
    void wallSensorVSWall(Fixture fixtureA) {
        // Body user data must be a BodyData; another type throws ClassCastException here, and
        // missing user data fails on the type read below.
        BodyData bodyData = ((BodyData) fixtureA.getBody().getUserData());

        // Only NPC, enemy and creature types turn; any other type value leaves the body unchanged.
        switch (bodyData.type) {
            //NPC
            case BodyData.BODY_DATA_TYPE_NPC:
                // The key indexes the world's NPC array, so it must be within its bounds.
                changeInhabitantDirection(cnWorld.getNPC()[bodyData.key], fixtureA);
                break;

            //Enemy
            case BodyData.BODY_DATA_TYPE_ENEMY:
                // An enemy that has already detected the player goes blind before turning from the
                // wall.
                EnemyInhabitant enemyInhabitant = cnWorld.getEnemies()[bodyData.key];

                //If player is detected, make enemy blind.
                if (enemyInhabitant.isPlayerDetected())
                    enemyInhabitant.setBlind();

                changeInhabitantDirection(enemyInhabitant, fixtureA);
                break;

            //Creature
            case BodyData.BODY_DATA_TYPE_CREATURE:
                changeInhabitantDirection(cnWorld.getCreatures()[bodyData.key], fixtureA);
                break;
        }
    }

    /**
     * Inhabitant changing direction on move.
     *
     * @param inhabitant to change direction.
     * @param fixtureA   that collide with fixtureB.
     */
    private void changeInhabitantDirection(Inhabitant inhabitant, Fixture fixtureA) {
        //If collide with right or top wall sensor, turn the other way.
        if (((FixtureData) fixtureA.getUserData()).isRightOrTop())
            inhabitant.getMovementInterface().requestLeft();
        else
            inhabitant.getMovementInterface().requestRight();
    }

    /**
     * Player foot collision with movable objects or platforms.
     */
    void playerFootCollision(Fixture fixtureB, Contact contact) {

        // The category must match exactly: 16384, 2048 and 1024 are the single bits 1 << 14, 1 <<
        // 11 and 1 << 10, so a fixture with extra category bits matches no case.
        switch (fixtureB.getFilterData().categoryBits) {
            //Box
            case BodyData.CATEGORY_BOX:
                playerFootVSBox(contact);
                break;

            //One side platform
            case BodyData.CATEGORY_ONE_SIDE_PLATFORM:
                playerFootVSOneSidePlatform(contact);
                break;

            //Moving platform
            case BodyData.CATEGORY_MOVING_PLATFORM:
                playerFootVSMovingPlatform(contact, fixtureB);
                break;
        }
    }


    //Private ------------------------------------------------------------------
    /**
     * Player's foot goes on moving platform.
     *
     * @param contact  to manipulate values.
     * @param fixtureB to get extra data.
     */
    private void playerFootVSMovingPlatform(Contact contact, Fixture fixtureB) {
        //If not idle or else like that
        if (cnWorld.getPlayer().getStateController().getState() != PlayerStateController.PlayerState.IDLE &&
                cnWorld.getPlayer().getStateController().getState() != PlayerStateController.PlayerState.PULL_IDLE &&
                cnWorld.getPlayer().getStateController().getState() != PlayerStateController.PlayerState.SHOOTING) {

            //Moving box x velocity
            float platformVelocityX = fixtureB.getBody().getLinearVelocity().x;

            //If player is pushing or pulling
            if (cnWorld.getPlayer().getStateController().getState() == PlayerStateController.PlayerState.PUSH ||
                    cnWorld.getPlayer().getStateController().getState() == PlayerStateController.PlayerState.PULL) {
                //Friction to be able to move with platform
                contact.setFriction(CNGame.NORMAL_FRICTION);

                //If moving same way as platform.
                if (Math.signum(cnWorld.getPlayer().getBody().getLinearVelocity().x)
                        == Math.signum(platformVelocityX))
                    //Increase platform velocity
                    cnWorld.getPlayer().increasePullPushVelocityAndPower(true);

                    //If moving opposite way.
                else
                    //Decrease platform velocity
                    cnWorld.getPlayer().increasePullPushVelocityAndPower(false);

            } else {
                //If moving box is idle
                if (platformVelocityX == 0) {
                    // 0.2 is half of DOUBLE_NORMAL_FRICTION. Math.signum of a zero x velocity is
                    // 0, so a player in a moving state who stands still on a moving platform also
                    // gets the doubled friction below.
                    contact.setFriction(CNGame.NORMAL_FRICTION);
                }
                //If player moves same way as box
                else if (Math.signum(cnWorld.getPlayer().getBody().getLinearVelocity().x)
                        == Math.signum(platformVelocityX))
                    contact.setFriction(CNGame.NORMAL_FRICTION);

                else
                    //Higher friction when moving against the platform
                    contact.setFriction(DOUBLE_NORMAL_FRICTION);
            }
        }

        //If player is not moving
        else
            //Stay on platform
            contact.setFriction(MAX_FRICTION);

        // Moving platforms also follow the one-side rule: while climbing, jumping or with key 3
        // pressed the contact is disabled for this step and the friction set above has no effect.
        playerFootVSOneSidePlatform(contact);
    }

    /**
     * Player's foot goes on one side platform.
     *
     * @param contact to manipulate values.
     */
    private void playerFootVSOneSidePlatform(Contact contact) {
        //If player foot on not climbing state
        if (isPlayerFootCollideWithOneSidePlatform()) {
            cnWorld.getPlayer().playerFootCollideWithOneSidePlatform();
        }
        //If player is climbing, jumping or pressing key 3
        else {
            //Disable collision with one side platform
            contact.setEnabled(false);
        }
    }

    /**
     * Player's foot is on top of the box.
     *
     * @param contact to manipulate values.
     */
    private void playerFootVSBox(Contact contact) {
        //If idle or pull idle
        if (cnWorld.getPlayer().getStateController().getState() == PlayerStateController.PlayerState.IDLE ||
                cnWorld.getPlayer().getStateController().getState() == PlayerStateController.PlayerState.PULL_IDLE) {
            //Don't move on it if nothing move player
            contact.setFriction(MAX_FRICTION);
        } else {
            // 0.4 / 2 = 0.2, the same friction a player walking with a moving platform gets.
            contact.setFriction(CNGame.NORMAL_FRICTION);
        }
    }

    /**
     * Check if player foot collide with one side platform.
     *
     * @return true if not climbing, not jumping and pressed key is not 3.
     */
    private boolean isPlayerFootCollideWithOneSidePlatform() {
        // All four checks must hold for the foot to land; failing any one lets the player pass
        // through.
        return cnWorld.getPlayer().getStateController().getState() != PlayerStateController.PlayerState.CLIMB_ACTIVE &&
                cnWorld.getPlayer().getStateController().getState() != PlayerStateController.PlayerState.CLIMB_IDLE &&
                cnWorld.getPlayer().getStateController().getState() != PlayerStateController.PlayerState.JUMP &&
                cnWorld.getPlayer().getInputController().getPressedKey() != CNGame.DIRECTION_DOWN;
    }

    /**
     * Call on box - box collision.
     */
    void boxVSBox(Contact contact) {
        // 0.4 / 3 ≈ 0.133, a third of DOUBLE_NORMAL_FRICTION and below the 0.2 of a moving player
        // on a box.
        contact.setFriction(BOX_VS_BOX_FRICTION);
    }
}
