/*
 * Models a level exit whose behaviour is picked by ExitType, gated by a Lockable and reporting
 * completion to a LevelFinisher. Status starts locked or unlocked from the lock, checkIsAvailable
 * tries to unlock it, and exit(player) acts by type: Simple finishes at once, Shift marks the exit
 * activated and hands the player a shift so that step watches the player's body until it crosses
 * the shift coordinate, and Door marks it activated, hides and freezes the player and plays the
 * sound. For Door the finish comes from the animation listener added in setAnimation, and setShift
 * and setAnimation each throw for the wrong type.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.IntMap;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.CNAnimation;
import net.pelmetra.captainnathan.cnworld.LevelFinisher;
import net.pelmetra.captainnathan.cnworld.cnobjects.CNObjectWithSkeleton;
import net.pelmetra.captainnathan.cnworld.cnobjects.StatusController;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.lockable.Lockable;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Active;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.utils.CNException;

public class Exit extends CNObjectWithSkeleton implements Active {

    // In case of shift, which direction
    private boolean isLeft;

    // Pay attention only if exit is shift type
    private float shiftXCoordinate;

    private final ExitType type;

    /**
     * Status codes held by the StatusController; ACTIVATED also forces skeleton updates through
     * isForceSkeletonUpdate.
     */
    static final int EXIT_STATUS_LOCKED = 0 ;
    static final int EXIT_STATUS_UNLOCKED = 1;
    static final int EXIT_STATUS_ACTIVATED = 2;

    private Lockable lockable;
    private LevelFinisher levelFinisher;

    private Body playerBody;
    private Sound sound;

    public enum ExitType {
        Simple,
        Shift,
        Door
    }


    Exit(Body body, ExitType type, Lockable lockable, LevelFinisher levelFinisher) {

        super(body);

        this.levelFinisher = levelFinisher;

        this.lockable = lockable;

        this.type = type;

        // The initial status copies the lock state at construction; it changes later only through
        // checkIsAvailable, exit or checkShiftExit.
        if (lockable.isLocked())
            setStatusController(new StatusController(EXIT_STATUS_LOCKED));
        else
            setStatusController(new StatusController(EXIT_STATUS_UNLOCKED));
    }

    public void setSound(Sound sound){
        this.sound = sound;
    }

    @Override
    public void setAnimation(Skeleton skeleton, AnimationState animationState, IntMap<CNAnimation> animationIntMap){

        if (type != ExitType.Door)
           throw new CNException("Wrong exit type selected, can't set animation to type " + type.toString());

       super.setAnimation(skeleton, animationState, animationIntMap);

       updateSkeletonPosition();


       // Every animation event, whatever its name, triggers the finish, so each event in the door
       // animation calls startCutsceneOrLevelComplete again.
       animationState.addListener(new AnimationState.AnimationStateAdapter() {
           @Override
           public void event(AnimationState.TrackEntry entry, Event event) {

               // on exit animation event, release cut scene or start next level

               levelFinisher.startCutsceneOrLevelComplete();
           }
       });
    }

    void setShift(boolean isLeft, float shiftXCoordinate) {

        if (type != ExitType.Shift)
            throw new CNException("Wrong exit type selected, can't set shift for type " + type.toString());

        this.isLeft = isLeft;

        this.shiftXCoordinate = shiftXCoordinate;

    }

    @Override
    public void step(float dt){
        checkShiftExit();
    }

    public boolean checkIsAvailable(){

        // Unlocking is attempted here, so calling this is what opens a lock whose condition has
        // since been met; when open, the status is overwritten with UNLOCKED.
        lockable.tryToUnlock();

        if (lockable.isLocked())
            return false;
        else{
            statusController.setStatus(EXIT_STATUS_UNLOCKED);
            return true;
        }

    }

    public void exit(Player player){

        if (type == ExitType.Simple) {

            levelFinisher.startCutsceneOrLevelComplete();

        } else if (type == ExitType.Shift) {

            statusController.setStatus(EXIT_STATUS_ACTIVATED);
            player.setShift(isLeft, shiftXCoordinate);

            // Kept so step can compare this body's x with shiftXCoordinate each frame.
            playerBody  = player.getBody();

        }
        else{
            statusController.setStatus(EXIT_STATUS_ACTIVATED);
            player.enableDrawing(false);
            player.enableMovement(false);

            CNGame.getMusicPlayer().playSound(sound);

        }

    }


    public ExitType getExitType(){
        return this.type;
    }

    private void checkShiftExit(){

        // Does not make sense to check anything if status is not Activated yet
        if (statusController.getStatus() == EXIT_STATUS_ACTIVATED) {

            if (isLeft){
                // Example: a left shift at 10 finishes once the centre reaches 9.9; resetting to
                // UNLOCKED stops the finish from firing again on later steps.
                if (playerBody.getWorldCenter().x < shiftXCoordinate) {
                    levelFinisher.startCutsceneOrLevelComplete();
                    statusController.setStatus(EXIT_STATUS_UNLOCKED);
                }
            }else {
                if (playerBody.getWorldCenter().x > shiftXCoordinate) {
                    levelFinisher.startCutsceneOrLevelComplete();
                    statusController.setStatus(EXIT_STATUS_UNLOCKED);
                }
            }
        }
    }


    @Override
    public Rectangle getActiveZone() {
        return activeZone;
    }

    @Override
    public Rectangle getRenderZone() {
        return renderZone;
    }

    @Override
    public boolean isForceSkeletonUpdate() {

        // For activated exit - always update

        return statusController.getStatus() == EXIT_STATUS_ACTIVATED;
    }
}
