/*
 * Plays a Spine animation of a star rating. startAnimation maps a count of 0 to 3 onto an action
 * status, and when the animation fires its finish event ("act1", "act2" or "act3") a listener
 * switches to the matching idle status. For example, 2 stars sets status 5, and event act2 then
 * sets status 2.
 */
package net.pelmetra.captainnathan.ui.main.packsmenu;

import com.badlogic.gdx.utils.IntMap;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import net.pelmetra.captainnathan.cnworld.CNAnimation;
import net.pelmetra.captainnathan.ui.elements.SkeletonAnimationActor;
import net.pelmetra.captainnathan.utils.CNException;

public class Stars extends SkeletonAnimationActor {


    public static int STARS_STATUS_1_IDLE = 1;
    public static int STARS_STATUS_2_IDLE = 2;
    public static int STARS_STATUS_3_IDLE = 3;
    public static int STARS_STATUS_1_ACTION = 4;
    public static int STARS_STATUS_2_ACTION = 5;
    public static int STARS_STATUS_3_ACTION = 6;
    /**
     * Passed to the superclass constructor as the starting status.
     */
    public static int STARS_STATUS_EMPTY_IDLE = 0; // default status

    private static final String EVENT_ACTION_1_FINISHED = "act1";
    private static final String EVENT_ACTION_2_FINISHED = "act2";
    private static final String EVENT_ACTION_3_FINISHED = "act3";

    public Stars(SkeletonRenderer skeletonRenderer) {
        super(skeletonRenderer, true, STARS_STATUS_EMPTY_IDLE);
    }

    /**
     * 0 goes straight to the empty idle status with no action step. Any value outside 0 to 3, such
     * as 4 or -1, throws CNException.
     */
    public void startAnimation(int stars) {
        switch (stars) {
            case 0 :
                setStatus(STARS_STATUS_EMPTY_IDLE);
                break;
            case 1 :
                setStatus(STARS_STATUS_1_ACTION);
                break;
            case 2 :
                setStatus(STARS_STATUS_2_ACTION);
                break;
            case 3 :
                setStatus(STARS_STATUS_3_ACTION);
                break;
            default:
                throw new CNException("Wrong rank value: " + stars);
        }
    }

    /**
     * Attaches the event listener to the given animation state after the superclass setup. Event
     * names other than the three finish events are ignored, and each call adds another listener.
     */
    @Override
    public void setAnimation(Skeleton skeleton, AnimationState animationState, IntMap<CNAnimation> animations) {
        super.setAnimation(skeleton, animationState, animations);
        animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                String stringEventName = event.getData().getName();

                switch (stringEventName) {
                    case EVENT_ACTION_1_FINISHED : {
                        setStatus(STARS_STATUS_1_IDLE);
                        break;
                    }
                    case EVENT_ACTION_2_FINISHED : {
                        setStatus(STARS_STATUS_2_IDLE);
                        break;
                    }
                    case EVENT_ACTION_3_FINISHED : {
                        setStatus(STARS_STATUS_3_IDLE);
                        break;
                    }
                }
            }
        });
    }
}
