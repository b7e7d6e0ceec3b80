package net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.enemies;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

import net.pelmetra.captainnathan.cnworld.Destroyer;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.Inhabitant;

/**
 * Animation listener for rogue enemies
 * Used to handle animation events properly
 */
public class RogueEnemyAnimationListener extends AnimationState.AnimationStateAdapter{

	private static final String EVENT_INVISIBILITY_STARTED = "invisibility_started",
								EVENT_INVISIBILITY_FINISHED = "invisibility_finished",
								EVENT_ACTION_FINISHED = "action_finished",
								EVENT_DEATH = "death";

	private RogueEnemy enemy;
	private Destroyer destroyer;

	/**
	 * Constructor
	 * @param enemy - enemy's model
	 * @param destroyer - class for enemy deleting
	 */
	public RogueEnemyAnimationListener(RogueEnemy enemy, Destroyer destroyer){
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

		// These names must match the event names in the animation data. Any other name maps to -1
		// and is ignored.
		switch (event.getData().getName()){
			case EVENT_INVISIBILITY_STARTED:
				eventIndex = 0;
				break;
			case EVENT_INVISIBILITY_FINISHED:
				eventIndex = 1;
				break;
			case EVENT_ACTION_FINISHED:
				eventIndex = 2;
				break;
			case EVENT_DEATH:
				eventIndex = 3;
				break;
			default:
				eventIndex = -1;
		}

		switch (eventIndex){
			case 0:
				// Each event acts only if the status still belongs to the phase its animation
				// plays. Events from an interrupted animation are dropped.
				if (enemy.getStatusController().getStatus() == Inhabitant.INHABITANT_STATUS_INVISIBLE_START)
					enemy.startInvisibility();
				break;
			case 1:
				if (enemy.getStatusController().getStatus() == Inhabitant.INHABITANT_STATUS_INVISIBLE_FINISH)
					enemy.finishInvisibility();
				break;
			case 2:
				if (enemy.getStatusController().getStatus() != Inhabitant.INHABITANT_STATUS_DEAD) //Action is not finished in status 1
					enemy.actionFinished();
				break;
			case 3:
				// Death destroys the enemy whatever its current status is.
				destroyer.destroyInhabitant(enemy);
				break;
		}
	}
}
