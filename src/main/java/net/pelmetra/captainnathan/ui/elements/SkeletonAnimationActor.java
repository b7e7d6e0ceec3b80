/*
 * Draws a Spine skeleton inside a scene2d actor and switches its animation whenever a new status
 * is set. setStatus records the status in a StatusController; on the next act the matching
 * animation from the map is started, the state then advances by delta, and the change flag is
 * cleared. setAnimation must be called before the actor acts or draws, since the skeleton, the
 * state and the map start out null.
 */
package net.pelmetra.captainnathan.ui.elements;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.IntMap;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import net.pelmetra.captainnathan.cnworld.CNAnimation;
import net.pelmetra.captainnathan.cnworld.cnobjects.StatusController;

public class SkeletonAnimationActor extends Actor {
    protected SkeletonRenderer skeletonRenderer;
    protected Skeleton skeleton;
    protected AnimationState animationState;
    protected IntMap<CNAnimation> animations;
    protected StatusController statusController;
    private boolean isMixingEnabled;

    public SkeletonAnimationActor(SkeletonRenderer skeletonRenderer, boolean isMixingEnabled, int startStatus) {
        this.skeletonRenderer = skeletonRenderer;
        this.statusController = new StatusController(startStatus);
        this.isMixingEnabled = isMixingEnabled;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Places the skeleton root at the horizontal centre and the bottom edge of the actor.
        skeleton.setPosition(getX() + getWidth() / 2, getY());
        skeleton.updateWorldTransform();
        skeletonRenderer.draw(batch, skeleton);

        // Resets the batch to ordinary alpha blending so later draws are not affected by blend
        // modes set while the skeleton was rendered.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        updateAnimation(delta);
    }

    private void updateAnimation(float delta) {
        animationState.apply(skeleton);

        if (statusController.isStatusChanged()) {
            CNAnimation cnAnimation = animations.get(statusController.getStatus());
            if (isMixingEnabled) {
                animationState.setAnimation(cnAnimation.track, cnAnimation.animation, cnAnimation.loop);
            } else {
                AnimationState.TrackEntry entry = animationState.setAnimation(cnAnimation.track, cnAnimation.animation, cnAnimation.loop);
                // A zero mix duration makes the new animation replace the old one at once instead
                // of blending into it.
                entry.setMixDuration(0f);
            }
        }

        animationState.update(delta);
        statusController.reset();
    }

    public void setAnimation(Skeleton skeleton, AnimationState animationState, IntMap<CNAnimation> animations) {
        this.skeleton = skeleton;
        this.animationState = animationState;
        this.animations = animations;
        // Runs one update with no time passed so that a pending status takes effect immediately.
        updateAnimation(0f);
    }

    public void setStatus(int status) {
        statusController.setStatus(status);
    }
}
