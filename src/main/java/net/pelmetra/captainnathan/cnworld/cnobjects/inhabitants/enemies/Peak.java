/*
 * Pursuing enemy whose contact attack stops it and turns it toward the player. It then damages the
 * player once, and foot damage to the player is suppressed during the attack.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.enemies;

import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.movement.MovementInterface;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;

/**
 * Behaviour of Peak enemy
 */

public class Peak extends PursuingEnemy {

    //constructor
    public Peak(Body body,
                MovementInterface movement,
                int damage) {

        super(body, movement, damage);
    }

    //do footDamage unless attacking
    @Override
    public void footDamage(Player player) {
        // While attacking, this enemy skips the foot damage that the parent class would apply.
        if (statusController.getStatus() != INHABITANT_STATUS_ATTACK) {
            super.footDamage(player);
        }
    }

    //dead, damaged or attacking
    @Override
    public boolean isForceSkeletonUpdate() {
        // Returns true in the three statuses whose animations the factory sets to play once.
        return statusController.getStatus() == INHABITANT_STATUS_DEAD || statusController.getStatus() == INHABITANT_STATUS_DAMAGED
                || statusController.getStatus() == INHABITANT_STATUS_ATTACK;
    }

    //make damage
    @Override
    public void damagePlayer(Player player) {
        // Only a normal or pursuing Peak starts an attack, so contact during an attack, damage or
        // death does nothing. The attack status lasts until the animation's "action_finished"
        // event calls actionFinished.
        if (statusController.getStatus() == INHABITANT_STATUS_NORMAL
                || statusController.getStatus() == INHABITANT_STATUS_PURSUIT) {
            this.player = player;

            // Turned toward the player with no offset and then blocked, so it stays in place for
            // the attack.
            movement.moveToBody(getBody(), player.getBody());
            movement.blockMovement();
            
            statusController.setStatus(INHABITANT_STATUS_ATTACK);
            attack();
        }
    }
}
