/*
 * Turns named events keyed in the player's Spine animations into gameplay calls on the world's
 * player or level finisher. It is registered through PlayerAnimationController.addListener. Each
 * keyed event's name is read and dispatched: firing a bullet, ending shooting, moving from damaged
 * to dizzy and from dizzy to normal, or triggering death.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main.player;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

import net.pelmetra.captainnathan.cnworld.CNWorld;

public class PlayerAnimationStateListener extends AnimationState.AnimationStateAdapter{

        private static final String EVENT_SHOT = "shot";
        private static final String EVENT_SHOOTING_FINISHED = "shooting_finished";
        private static final String EVENT_DAMAGED_FINISHED = "damaged_finished";
        private static final String EVENT_DIZZY_FINISHED = "dizzy_finished";
        private static final String EVENT_DEATH = "death";
        private CNWorld cnWorld;

        PlayerAnimationStateListener(CNWorld cnWorld) {
            this.cnWorld = cnWorld;
        }

        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {
            String eventName = event.getData().getName();
            // Names must match the constants exactly; any other event name falls through the
            // switch and is ignored.
            switch (eventName) {
                case EVENT_SHOT:
                    cnWorld.getPlayer().getShootingController().shoot();
                    break;
                case EVENT_SHOOTING_FINISHED:
                    cnWorld.getPlayer().stopShooting();
                    break;
                case EVENT_DAMAGED_FINISHED:
                    cnWorld.getPlayer().setDizzyAfterDamaged();
                    break;
                case EVENT_DIZZY_FINISHED:
                    cnWorld.getPlayer().setNormalAfterDizzy();
                    break;
                case EVENT_DEATH:
                    cnWorld.getLevelFinisher().death();
                    break;
            }
        }
}
