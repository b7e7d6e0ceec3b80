/*
 * Routes two Spine animation events to a pursuing enemy. "action_finished" hands control back
 * through actionFinished, and "death" removes the enemy through the destroyer; any other event
 * name is ignored.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.enemies;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

import net.pelmetra.captainnathan.cnworld.Destroyer;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.Inhabitant;

/**
 * Animation listener class for pursuing enemy
 */

public class PursuingEnemyAnimationListener extends AnimationState.AnimationStateAdapter {

    //events
    private static final String
        EVENT_ACTION_FINISHED = "action_finished",
        EVENT_DEATH = "death";

    //field
    private PursuingEnemy enemy;
    private Destroyer destroyer;//for destroying finished enemies

    //constructor
    public PursuingEnemyAnimationListener(PursuingEnemy enemy, Destroyer destroyer) {
        this.enemy = enemy;
        this.destroyer = destroyer;
    }

    @Override
    public void event (AnimationState.TrackEntry entry, Event event) {
        switch (event.getData().getName()) {
            case EVENT_ACTION_FINISHED:
                // Skipped when dead, so an action ending during death cannot restart pursuit or
                // reset the status to normal.
                if(enemy.getStatusController().getStatus() != Inhabitant.INHABITANT_STATUS_DEAD) {
                    enemy.actionFinished();
                }
                break;
            case EVENT_DEATH:
                destroyer.destroyInhabitant(enemy);
                break;
        }
    }
}
