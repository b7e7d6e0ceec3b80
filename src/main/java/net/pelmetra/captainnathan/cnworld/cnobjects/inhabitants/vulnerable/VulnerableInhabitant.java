package net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.vulnerable;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.Inhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.movement.MovementInterface;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.wrapper.AwardItem;

/**
 * Inhabitant which can be damaged and killed. Without a vulnerability it takes no damage.
 */
public abstract class VulnerableInhabitant extends Inhabitant {

    /**
     * Damage done by the Player landing on the inhabitant, the same as a normal bullet.
     */
    public static final int FOOT_DAMAGE = 1;

    private NormalVulnerabilityInterface vulnerability;
    private Array<AwardItem> awardItems;

    public VulnerableInhabitant(Body body, MovementInterface movement) {
        super(body, movement);
    }

    public void setVulnerability(NormalVulnerabilityInterface vulnerability) {
        this.vulnerability = vulnerability;
    }

    /**
     * Sets the items given to the Player on death.
     */
    public void setAwardItems(Array<AwardItem> awardItems) {
        this.awardItems = awardItems;
    }

    /**
     * A dead or damaged inhabitant takes no damage. Otherwise it dies or is damaged (status 2)
     * and stands still until its damaged animation ends.
     */
    public void damage(int amount) {
        int status = statusController.getStatus();
        if (vulnerability == null || status == INHABITANT_STATUS_DEAD || status == INHABITANT_STATUS_DAMAGED) {
            return;
        }

        if (vulnerability.damage(amount)) {
            kill();
        } else {
            statusController.setStatus(INHABITANT_STATUS_DAMAGED);
            movement.blockMovement();
        }
    }

    /**
     * The Player landed on the inhabitant: the Player bounces up and the inhabitant takes
     * {@link #FOOT_DAMAGE}.
     */
    public void footDamage(Player player) {
        player.pushUp(Player.FOOT_DAMAGE_PUSH_POWER, true);
        damage(FOOT_DAMAGE);
    }

    /**
     * Sets status 1 and gives out the award items. The body is destroyed by the death animation's
     * event.
     */
    protected void kill() {
        statusController.setStatus(INHABITANT_STATUS_DEAD);
        movement.blockMovement();
        setBodyDataInactive();

        if (awardItems != null) {
            for (AwardItem awardItem : awardItems) {
                awardItem.collect();
            }
        }
    }
}
