/*
 * Reacts to Spine animation events for a creature. The damaged_finished event returns it to normal
 * through damagedFinished, but only if its status is still damaged, so a status set in the
 * meantime is not overwritten. The death event hands it to the destroyer, and events with other
 * names are ignored.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.friendly.creature;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

import net.pelmetra.captainnathan.cnworld.Destroyer;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.Inhabitant;

public class CreatureAnimationListener extends AnimationState.AnimationStateAdapter {

    private static final String EVENT_DAMAGED_FINISHED = "damaged_finished";
    private static final String EVENT_DEATH = "death";

    private CreatureInhabitant creature;
    private Destroyer destroyer;

    public CreatureAnimationListener(CreatureInhabitant creature, Destroyer destroyer) {
        super();
        this.creature = creature;
        this.destroyer = destroyer;
    }

    @Override
    public void event(AnimationState.TrackEntry entry, Event event) {

        switch (event.getData().getName()) {
            case EVENT_DAMAGED_FINISHED:
                if (creature.getStatusController().getStatus() == Inhabitant.INHABITANT_STATUS_DAMAGED) {
                    creature.damagedFinished();
                }
                break;
            case EVENT_DEATH:
                destroyer.destroyInhabitant(creature);
        }
    }
}
