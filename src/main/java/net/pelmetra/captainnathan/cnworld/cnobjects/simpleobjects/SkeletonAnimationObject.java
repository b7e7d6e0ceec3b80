/*
 * Holds a Spine skeleton and its animation state for drawing, plus a render zone the caller sets
 * for visibility checks.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects;

import com.badlogic.gdx.math.Rectangle;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;

import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.SkeletonDrawable;

/**
 * A Spine skeleton animation object.
 */
public class SkeletonAnimationObject implements SkeletonDrawable {

    private Skeleton skeleton;
    private AnimationState animationState;
    private Rectangle renderZone;

    public SkeletonAnimationObject(Skeleton skeleton, AnimationState animationState) {
        this.skeleton = skeleton;
        this.animationState = animationState;
    }

    /**
     * Poses the skeleton from the current state and then advances time, so each frame shows the
     * state from before this delta; world transforms must follow apply for the bones to reflect
     * it.
     */
    @Override
    public void updateSkeleton(float delta) {
        animationState.apply(skeleton);
        skeleton.updateWorldTransform();
        animationState.update(delta);
    }

    @Override
    public Skeleton getSkeleton() {
        return skeleton;
    }

    public void setRenderZone(Rectangle renderZone) {
        this.renderZone = renderZone;
    }

    public void setPosition(float x, float y) {
        skeleton.setPosition(x, y);
    }

    @Override
    public Rectangle getRenderZone() {
        return renderZone;
    }
}
