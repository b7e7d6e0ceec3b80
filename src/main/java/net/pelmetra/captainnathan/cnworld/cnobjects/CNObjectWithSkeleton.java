/*
 * Base for physics objects drawn with a Spine skeleton. Each updateSkeleton call poses the
 * skeleton, switches the animation when the StatusController reports a new status, then advances
 * time. setStatusController must come before setAnimation, because setAnimation runs a first
 * update.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.IntMap;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.CNAnimation;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.SkeletonDrawable;

public abstract class CNObjectWithSkeleton extends CNObject implements SkeletonDrawable {

    private boolean isMixingEnabled = true;

    protected Skeleton skeleton;
    protected AnimationState animationState;
    protected StatusController statusController;

    protected IntMap<CNAnimation> animations;

    public CNObjectWithSkeleton(Body body) {
        super(body);
    }

    public void setStatusController(StatusController statusController) {
        this.statusController = statusController;
    }

    public void setAnimation(Skeleton skeleton, AnimationState animationState, IntMap<CNAnimation> animations) {
        this.skeleton = skeleton;
        this.animationState = animationState;
        this.animations = animations;
        // The zero-delta update poses the skeleton at once. A new StatusController starts with its
        // changed flag set, so the animation for the initial status is also queued here.
        updateSkeleton(0);
    }

    @Override
    public void updateSkeleton(float delta) {
        // Apply and the world transform run before any track change, so a new animation shows in
        // the pose only from the next call.
        animationState.apply(skeleton);
        skeleton.updateWorldTransform();

        if (statusController.isStatusChanged()) {
            // A status with no entry in the map gives null here and fails on the field access
            // below, so every status in use needs an animation.
            CNAnimation cnAnimation = animations.get(statusController.getStatus());

            if (isMixingEnabled) {
                animationState.setAnimation(
                        cnAnimation.track,
                        cnAnimation.animation,
                        cnAnimation.loop);
            } else {
                // A mix duration of zero makes the new animation replace the current one at once
                // instead of blending.
                animationState.setAnimation(
                        cnAnimation.track,
                        cnAnimation.animation,
                        cnAnimation.loop).setMixDuration(0);
            }
        }

        animationState.update(delta);
        // Clearing the flag after handling means one status change triggers one setAnimation, not
        // one per frame.
        statusController.reset();
    }

    // Places the skeleton at the bottom center of the body, converted to pixels
    protected void updateSkeletonPosition() {
        skeleton.setPosition(
                getBody().getWorldCenter().x * CNGame.PTM,
                getBody().getWorldCenter().y * CNGame.PTM - getHalfBodyHeight());
    }

    @Override
    public void disableMixing() {
        isMixingEnabled = false;
    }

    @Override
    public void enableMixing() {
        isMixingEnabled = true;
    }

    @Override
    public Skeleton getSkeleton() {
        return skeleton;
    }
}
