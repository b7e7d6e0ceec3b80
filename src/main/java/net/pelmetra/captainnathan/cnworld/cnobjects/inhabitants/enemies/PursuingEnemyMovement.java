/*
 * Turns the player's position into left or right movement requests for pursuit, comparing only the
 * x of the body world centers.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.enemies;

import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.movement.HorizontalMovement;

/**
 * Movement interface for enemy that allows pursuing a player
 */

public class PursuingEnemyMovement extends HorizontalMovement {

    public PursuingEnemyMovement(float speed) {
        super(speed);
    }

    //move to the body
    @Override
    public void moveToBody(Body enemyBody, Body playerBody) {
        // A tie goes right, so a request is always made.
        if (playerBody.getWorldCenter().x < enemyBody.getWorldCenter().x) {
            requestLeft();
        } else {
            requestRight();
        }
    }

    //move to the body with offset
    @Override
    public void moveToBody(Body enemyBody, Body playerBody, float offset) {
        // Inside the band of plus or minus offset no request is made. With the enemy at x 5 and
        // offset 0.5, a player at 4.4 gives left, at 5.6 right, and at 5.3 neither.
        if (playerBody.getWorldCenter().x < enemyBody.getWorldCenter().x - offset) {
            requestLeft();
        } else if (playerBody.getWorldCenter().x > enemyBody.getWorldCenter().x + offset) {
            requestRight();
        }
    }
}
