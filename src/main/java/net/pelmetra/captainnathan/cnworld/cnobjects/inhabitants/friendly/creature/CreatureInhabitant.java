/*
 * A creature that can be damaged; it leaves the damaged status only through damagedFinished, which
 * also releases blocked movement.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.friendly.creature;

import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.vulnerable.VulnerableInhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.movement.MovementInterface;

public class CreatureInhabitant extends VulnerableInhabitant {

    public CreatureInhabitant(Body body, MovementInterface movement) {
        super(body, movement);
    }

    public void damagedFinished() {
        statusController.setStatus(INHABITANT_STATUS_NORMAL);
        movement.unblockMovement();
    }

    @Override
    public boolean isForceSkeletonUpdate() {
        // True only while dead or damaged, the two statuses that CreatureAnimationListener's
        // events bring to an end.
        return statusController.getStatus() == INHABITANT_STATUS_DEAD || statusController.getStatus() == INHABITANT_STATUS_DAMAGED;
    }
}
