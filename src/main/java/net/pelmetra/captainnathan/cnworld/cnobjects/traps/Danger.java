/*
 * Damages a player on contact and pushes them upward only when they are above the trap.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.traps;

import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.cnworld.cnobjects.CNObject;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.DamagingPlayer;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;

public class Danger extends CNObject implements DamagingPlayer{
    private static final float DANGER_PUSH_POWER_y = 0.13f;

    private int damage;

    public Danger(Body body, int damage) {
        super(body);

        this.damage = damage;
    }

    /********************************  DAMAGING PLAYER INTERFACE METHOD  *******************************/

    @Override
    public void damagePlayer(Player player) {
        // Direction is 0 or 1 and scales the push. If the player's position, lowered by 9.25/20,
        // is below the trap center, pushUp gets 0. Otherwise it gets 0.13.
        int direction = player.getBody().getPosition().y - 9.25f/20f < this.getBody().getWorldCenter().y ? 0 : 1;
        player.consequencesOfDamage();
        player.getHPController().damage(damage);
        player.pushUp(direction*DANGER_PUSH_POWER_y, false);
    }
}
