/*
 * Turns named Spine animation events into Shooter state changes. Each event name maps to an index,
 * and the matching Shooter callback runs only if the enemy's current status still fits that event,
 * so late or stray events change nothing. The death event hands the enemy to the Destroyer with no
 * status check.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.enemies;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

import net.pelmetra.captainnathan.cnworld.Destroyer;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.Inhabitant;

/**
 * Animation listener for shooter's enemies
 * Used to handle animation events properly
 */
public class ShooterAnimationListener extends AnimationState.AnimationStateAdapter{

	private static final String EVENT_SHOT = "shot",
								EVENT_DAMAGED_FINISHED = "damaged_finished",
								EVENT_ATTACK_FINISHED = "attack_finished",
								EVENT_AIMING_FINISHED = "aiming_finished",
								EVENT_DEATH = "death";

	private Shooter enemy;
	private Destroyer destroyer;

	/**
	 * Constructor
	 * @param enemy - enemy's model
	 * @param destroyer - class for enemy deleting
	 */
	public ShooterAnimationListener(Shooter enemy, Destroyer destroyer){
		this.enemy = enemy;
		this.destroyer = destroyer;
	}

	/**
	 * Animation event handler. Doing proper action depending on event index
	 * @param entry - current animation track entry
	 * @param event - animation event
	 */
	@Override
	public void event(AnimationState.TrackEntry entry, Event event) {
		int eventIndex;

		// Indices do not follow declaration order (damaged_finished is 3, attack_finished is 1),
		// so the second switch must use the same numbers; unknown names get -1 and do nothing.
		switch (event.getData().getName()){
			case EVENT_SHOT:
				eventIndex = 0;
				break;
			case EVENT_DAMAGED_FINISHED:
				eventIndex = 3;
				break;
			case EVENT_ATTACK_FINISHED:
				eventIndex = 1;
				break;
			case EVENT_AIMING_FINISHED:
				eventIndex = 2;
				break;
			case EVENT_DEATH:
				eventIndex = 4;
				break;
			default:
				eventIndex = -1;
		}

		switch (eventIndex){
			case 0:
				// A bullet fires only in shooting status, and Shooter.shot also requires the
				// player to still be detected.
				if (enemy.getStatusController().getStatus() == Inhabitant.INHABITANT_STATUS_SHOOTING)
					enemy.shot();
				break;
			case 3:
				if(enemy.getStatusController().getStatus() == Inhabitant.INHABITANT_STATUS_DAMAGED)
					enemy.damageFinished();
				break;
			case 1:
				// One event ends both shooting and attack, since either one then returns to aiming
				// or to normal.
				if(enemy.getStatusController().getStatus() == Inhabitant.INHABITANT_STATUS_SHOOTING || enemy.getStatusController().getStatus() == Inhabitant.INHABITANT_STATUS_ATTACK)
					enemy.shootingOrAttackFinished();
				break;
			case 2:
				if (enemy.getStatusController().getStatus() == Inhabitant.INHABITANT_STATUS_AIMING)
					enemy.aimingFinished();
				break;
			case 4:
				destroyer.destroyInhabitant(enemy);
				break;
		}
	}
}
