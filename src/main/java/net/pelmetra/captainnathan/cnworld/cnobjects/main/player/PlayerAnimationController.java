/*
 * Drives the player's Spine skeleton through one AnimationState using layered tracks: a body-state
 * animation, a health overlay cleared on track 1, and an ability effect overlay cleared on track
 * 2. Each change method looks up a CNAnimation (track, animation and loop flag) for its key and
 * sets it on that entry's track. update advances the animation state, applies it to the skeleton
 * and positions the skeleton. The class also holds the two bullet sprites and registers animation
 * listeners.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main.player;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;

import net.pelmetra.captainnathan.cnworld.CNAnimation;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.PlayerHPController.PlayerHealthState;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.PlayerStateController.PlayerState;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.Ability;

public class PlayerAnimationController {
    private Skeleton skeleton;
    private AnimationState animationState;

    private Sprite normalBulletSprite;
    private Sprite superBulletSprite;

    private ObjectMap<PlayerState, CNAnimation> mainAnimations;
    private ObjectMap<PlayerHealthState, CNAnimation> healthAnimations;
    private IntMap<CNAnimation> effectAnimations;

    public PlayerAnimationController(Skeleton skeleton, AnimationState animationState, Sprite normalBulletSprite, Sprite superBulletSprite, ObjectMap<PlayerState, CNAnimation> mainAnimations, ObjectMap<PlayerHealthState, CNAnimation> healthAnimations, IntMap<CNAnimation> effectAnimations) {
        this.skeleton = skeleton;
        this.animationState = animationState;
        this.normalBulletSprite = normalBulletSprite;
        this.superBulletSprite = superBulletSprite;
        this.mainAnimations = mainAnimations;
        this.healthAnimations = healthAnimations;
        this.effectAnimations = effectAnimations;
    }

    void changeMainAnimation(PlayerState state) {
        // Every PlayerState passed here needs an entry in mainAnimations, because a missing key
        // yields a null animation.
        CNAnimation animation = mainAnimations.get(state);
        animationState.setAnimation(animation.track, animation.animation, animation.loop);
    }

    void changeHealthAnimation(PlayerHealthState state) {
        // NORMAL has no overlay, so track 1 is emptied with a zero mix duration and the health
        // animation stops at once; every other state needs an entry in healthAnimations.
        if(state == PlayerHealthState.NORMAL) {
            animationState.setEmptyAnimation(1, 0);
        }
        else {
            CNAnimation animation = healthAnimations.get(state);
            animationState.setAnimation(animation.track, animation.animation, animation.loop);
        }
    }

    void changeEffectAnimation(int id) {
        // The dummy ability id clears effect track 2 with a zero mix duration; every other id must
        // map to an entry in effectAnimations.
        if (id == Ability.ABILITY_ID_DUMMY) {
            animationState.setEmptyAnimation(2, 0);
        }
        else {
            CNAnimation animation = effectAnimations.get(id);
            animationState.setAnimation(animation.track, animation.animation, animation.loop);
        }
    }

    public void update(float delta, boolean flipX, float x, float y) {
        // Order matters: time is advanced first, then the tracks are applied to the bones, then
        // flip and position are set. World transforms are computed last so that rendering sees
        // this frame's pose.
        animationState.update(delta);
        animationState.apply(skeleton);
        skeleton.setFlipX(flipX);
        skeleton.setPosition(x, y);
        skeleton.updateWorldTransform();
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    void addListener(PlayerAnimationStateListener listener) {
        animationState.addListener(listener);
    }

    Sprite getNormalBulletSprite() {
        return normalBulletSprite;
    }

    public Sprite getSuperBulletSprite() {
        return superBulletSprite;
    }
}
