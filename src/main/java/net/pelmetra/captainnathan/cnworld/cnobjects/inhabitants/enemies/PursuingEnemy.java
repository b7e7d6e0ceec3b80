package net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.enemies;

import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.movement.MovementInterface;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;

/**
 * Class for enemies that can pursue a player
 */

public abstract class PursuingEnemy extends EnemyInhabitant {

    private float pursuingSpeed, normalSpeed;//pursuing speed and normal speed
    private float offset; //offset for pursuit

    protected int damage; //value of player damage
    
    //constructor
    PursuingEnemy(Body body,
                  MovementInterface movement,
                  int damage) {
        super(body, movement);
        this.damage = damage;

        // Both speeds start at the movement speed, so without setPursuingSpeed, pursuit runs at
        // normal speed.
        pursuingSpeed = normalSpeed = movement.getSpeed();

        // Half width of the pursuit dead band. Example: body width 100 gives 100 * 0.65 / 200 =
        // 0.325.
        offset = getBodyWidth() * 0.65f / CNGame.PTM;
    }

     //setter for pursuing speed
    public void setPursuingSpeed(float pursuingSpeed) {
        this.pursuingSpeed = pursuingSpeed;
    }

    //update everything
    @Override
    public void step(float delta) {
        // The sensor updates first, so pursue() sees this frame's detection.
        updateSensor(delta);

        if(statusController.getStatus() == INHABITANT_STATUS_PURSUIT) {
            pursue();
        }

        movement.move(getBody());
    }

    //make damage to player
    void attack() {
        setBlind();

        player.consequencesOfDamage();
        player.getHPController().damage(damage);
    }

    //pursue a player
    void pursue() {
        if (isPlayerDetected() && !isBlind()) {
            movement.moveToBody(getBody(), player.getBody(), offset);
        }
    }
    
    //execute after any action finished
    void actionFinished() {
        // Called when an action animation ends. Unblocks movement and picks status 3 or 0 from the
        // current detection.
        if(isPlayerDetected()) {
            startPursuit();
        } else {
            stopPursuit();
        }
    }

    //start moving to a player
    private void startPursuit() {
        movement.unblockMovement();
        movement.setSpeed(pursuingSpeed);
        
        statusController.setStatus(INHABITANT_STATUS_PURSUIT);
    }

    //stop moving to a player
    private void stopPursuit() {
        movement.unblockMovement();
        movement.setSpeed(normalSpeed);

        statusController.setStatus(INHABITANT_STATUS_NORMAL);
    }

    //start pursuit when he sees a player
    @Override
    public void onPlayerDetected(Player player) {
        super.onPlayerDetected(player);
        // Only a normal enemy starts pursuit here. In other statuses, actionFinished picks it up
        // later.
        if(statusController.getStatus() == INHABITANT_STATUS_NORMAL) startPursuit();
    }

    //stop pursue when a player is lost
    @Override
    public void onPlayerLost() {
        // In other statuses, actionFinished handles the lost player.
        if(statusController.getStatus() == INHABITANT_STATUS_PURSUIT) {
            stopPursuit();
        }
    }

    //kill enemy
    @Override
    protected void kill() {
        // Drop the tracked player before the base kill runs.
        super.playerLost();
        super.kill();
    }
}
