/*
 * Drives a player character whose Box2D body is moved by impulses and speed caps, using a small
 * state machine of idle, movement, jump, fall, climb, push, pull and shooting states. The
 * constructor sets per-character stats and helper controllers. `initialize` must run before
 * `step`, because it supplies the input controller, UI, destroyer and sounds that `step` and the
 * state checks use. Each frame, `step` copies the body's velocity into `v`, refreshes the controls
 * and the grounded/jump flags, chooses the next state, applies movement for that state, then
 * pushes state, health and ability changes to the animation. Outside code reports contacts and
 * interaction targets (foot contacts, ladders, boxes, teleports, talkers, exits) through the
 * public setters. Those flags are then read during the next `step`.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main.player;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.IntMap;
import com.esotericsoftware.spine.Skeleton;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.CNWorld;
import net.pelmetra.captainnathan.cnworld.CNWorldSounds;
import net.pelmetra.captainnathan.cnworld.Destroyer;
import net.pelmetra.captainnathan.cnworld.cnobjects.CNObject;
import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.BodyData;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.Talking;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities.Ability;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.Box;
import net.pelmetra.captainnathan.cnworld.cnobjects.teleports.Teleport;
import net.pelmetra.captainnathan.input.gamescreen.AbstractGameScreenInputController;
import net.pelmetra.captainnathan.ui.game.GameScreenUI;

/**
 * Shared per-frame order: the state controller, HP controller and ability controller each hold a
 * changed flag. Only `updateAnimation` reads and resets these flags, once per frame.
 */
public class Player extends CNObject {
    public static final float PLAYER_BODY_WIDTH = 70f;
    public static final float PLAYER_BODY_HEIGHT = 185f;

    /**
     * Half sizes in pixels. `updateAnimation` subtracts these from the body centre to place the
     * skeleton at the body's side and bottom edge.
     */
    public static final float PLAYER_BODY_HALF_WIDTH = 35f;
    private static final float PLAYER_BODY_HALF_HEIGHT = 92.5f;
    public static final float PLAYER_FOOT_SENSOR_WIDTH = 70f;
    public static final float PLAYER_FOOT_SENSOR_HEIGHT = 25f;
    public static final float PLAYER_BULLET_SIZE = 8f;

    /**
     * The _PTM values are the pixel sizes above divided by 200, for example 70 / 200 = 0.35 and
     * 185 / 200 = 0.925.
     */
    public static final float PLAYER_BODY_WIDTH_PTM = 0.35f;
    public static final float PLAYER_BODY_HEIGHT_PTM = 0.925f;
    public static final float PLAYER_BODY_HALF_WIDTH_PTM = 0.175f;
    public static final float PLAYER_BODY_HALF_HEIGHT_PTM = 0.4625f;
    public static final float FOOT_DAMAGE_PUSH_POWER = 0.18f;

    /**
     * Horizontal impulses applied each frame by `moveLeft` and `moveRight` while the speed is
     * under its cap. Pulling and pushing use a stronger impulse, and a stronger one still when
     * `increasePullPush` is set.
     */
    private static final float PLAYER_LEFT_RIGHT_MOVEMENT_FORCE = 0.015f;
    private static final float PLAYER_LEFT_RIGHT_PULL_PUSH_FORCE = 0.03f;
    private static final float PLAYER_LEFT_RIGHT_PULL_PUSH_FORCE_INCREASED = 0.044999998f;
    private static final float PLAYER_UP_DOWN_FORCE = 0.01f;

    /**
     * Speed caps that `enableAccelerationEffect` switches in. `disableAccelerationEffect` restores
     * the caps from the next group.
     */
    private static final float PLAYER_NORMAL_VELOCITY_WITH_ACCELERATION = 2.6f;
    private static final float PLAYER_INCREASED_VELOCITY_WITH_ACCELERATION = 2.8f;
    private static final float PLAYER_NORMAL_CLIMBING_VELOCITY_WITH_ACCELERATION = 2f;
    private static final float PLAYER_INCREASED_CLIMBING_VELOCITY_WITH_ACCELERATION = 2f;
    private static final float PLAYER_PULL_PUSH_VELOCITY_WITH_ACCELERATION = 1.4f;

    private static final float PLAYER_NORMAL_VELOCITY = 2f;
    private static final float PLAYER_INCREASED_VELOCITY = 2.2f;
    private static final float PLAYER_NORMAL_CLIMBING_VELOCITY = 1.0f;
    private static final float PLAYER_INCREASED_CLIMBING_VELOCITY = 1.2f;
    private static final float PLAYER_PULL_PUSH_VELOCITY = 0.8f;

    /**
     * The plain values are the vertical impulse of a jump. The climbing values are sideways
     * impulses used when jumping off a ladder to the left or right.
     */
    private static final float PLAYER_NORMAL_JUMP_POWER = 0.24f;
    private static final float PLAYER_INCREASED_JUMP_POWER = 0.3f;
    private static final float PLAYER_NORMAL_CLIMBING_JUMP_POWER = 0.12f;
    private static final float PLAYER_INCREASED_CLIMBING_JUMP_POWER = 0.2f;

    public static final int PLAYER_NORMAL_HEALTH_POINTS = 2;
    public static final int PLAYER_INCREASED_HEALTH_POINTS = 3;
    public static final int PLAYER_NORMAL_AMMO = 4;
    public static final int PLAYER_INCREASED_AMMO = 6;

    /**
     * Bullet stats are picked in the constructor by character and read by the shooting controller
     * through the package-private getters.
     */
    private static final float PLAYER_NORMAL_BULLET_VELOCITY = 3f;
    private static final float PLAYER_INCREASED_BULLET_VELOCITY = 4f;
    private static final int PLAYER_NORMAL_BULLET_DAMAGE = 1;
    private static final int PLAYER_INCREASED_BULLET_DAMAGE = 2;
    private static final int PLAYER_NORMAL_SUPER_BULLET_DAMAGE = 2;
    private static final int PLAYER_INCREASED_SUPER_BULLET_DAMAGE = 4;

    /**
     * Restored by `interruptClimbing` after `startClimb` has set gravity to zero.
     */
    public static final float PLAYER_GRAVITY_SCALE = 2f;

    /**
     * The base speeds are picked per character in the constructor. The current* fields hold the
     * cap in force, which the acceleration effect swaps.
     */
    private float velocityWithAcceleration;
    private float climbingVelocityWithAcceleration;
    private float normalVelocity;
    private float currentVelocity;
    private float climbingVelocity;
    private float currentClimbingVelocity;
    private float jumpPower;
    private float climbingJumpPower;
    /**
     * Thresholds in seconds of falling, compared with `fallDeltaTime` on landing.
     * `fallTimeTo1Damage` switches between the normal and double-jump value in
     * `setDoubleJumpEffectActive`.
     */
    private float fallTimeTo1Damage;
    private float fallTimeTo1DamageNormal;
    private float fallTimeTo1DamageDoubleJump;
    private float fallTimeToDeath;
    private int bulletDamage;
    private int superBulletsDamage;
    private float bulletVelocity;
    private float currentPullPushVelocity;

    private AbstractGameScreenInputController inputController;
    private Destroyer destroyer;
    private CNWorldSounds cnWorldSounds;
    private GameScreenUI gameScreenUI;
    /**
     * Velocity snapshot copied from the body at the start of each `step`. The movement and
     * climbing helpers read it against their caps and edit it before writing it back to the body.
     */
    private Vector2 v;
    /**
     * Joint tying the player to a grabbed box. It is set by `setPulling` and nulled in
     * `interruptPullingState` after being passed to the destroyer.
     */
    private PrismaticJoint pullJoint;

    /**
     * `boxToPull` is the last box that `checkIsCanPull` found grabbable. `boxesToPull` is filled
     * from outside through `getBoxesToPull` and scanned every grounded frame.
     */
    private Box boxToPull;
    private IntMap<Box> boxesToPull;

    private PlayerStateController stateController;
    private PlayerShootingController shootingController;
    private PlayerHPController hpController;
    private PlayerAbilityController abilityController;
    private PlayerInventoryController inventoryController;
    private PlayerFilterController filtersController;
    private PlayerAnimationController animation;
    private PlayerSounds sounds;

    private Teleport activeTeleport;
    private Talking talkingToTalk;

    /**
     * X position the body snaps to in `startClimb`. It is stored by `setIsCanClimb` together with
     * the ladder flag.
     */
    private float climbCoordinateX;
    /**
     * Seconds accumulated in FALL. It is reset by a jump, by `pushUp`, on landing and when
     * grabbing a ladder in the air.
     */
    private float fallDeltaTime;
    /**
     * Target X of a scripted shift, in body world units, compared with the body's world centre.
     */
    private float shiftToXCoordinate;

    /**
     * Number of ground fixtures touching the foot sensor, kept by `incrementFootContacts` and
     * `decrementFootContacts`. A count rather than a flag means leaving one of two overlapping
     * surfaces keeps the player grounded.
     */
    private int numOfFootContacts;

    private boolean isLookingToTheLeft;
    private boolean isShiftLeft;
    private boolean isGrounded;
    private boolean isCanJump;
    private boolean isPlayerFootCollideWithOneSidePlatform;
    private boolean isCanClimb;
    private boolean isCanTalk;
    private boolean isCanPull;
    private boolean isCanExit;
    private boolean isBoxJointCreated;
    private boolean isBoxOnTheLeft;
    private boolean isDoubleJumpEffectActive;
    private boolean isDoubleJumpAvailable;
    private boolean isInvisibilityActive;
    private boolean isShieldActive;
    private boolean isCanTeleport;
    private boolean isAlive;
    private boolean increasePullPush;
    private boolean isPainTime;

    /**
     * `isMovementAllowed` gates the whole input, state and movement block of `step`. `isShifting`
     * replaces input-driven movement with a walk to `shiftToXCoordinate`.
     */
    private boolean isMovementAllowed;
    private boolean isDrawingAllowed;
    private boolean isShifting;

    private boolean isUpClimbAllowed;
    private boolean isDownClimbAllowed;

    /**
     * Builds the helper controllers. HP and ammo are taken from `CNGame`'s user result for
     * `numberOfPlayer`. The filter controller only receives fixtures whose category bits match the
     * player body or foot categories exactly.
     */
    public Player(Body playerBody, int numberOfPlayer, float shotLevel, boolean isLookingToTheLeft, PlayerAnimationController animation, PlayerSounds sounds) {
        super(playerBody);

        this.isLookingToTheLeft = isLookingToTheLeft;
        this.sounds = sounds;
        this.animation = animation;
        // All interaction options start off. The player starts alive, movable and drawable, with
        // both climbing directions allowed.
        isCanExit = false;
        isCanTalk = false;
        isCanPull = false;
        isPlayerFootCollideWithOneSidePlatform = false;
        isCanTeleport = false;
        isGrounded = false;
        isAlive = true;
        isMovementAllowed = true;
        isDrawingAllowed = true;
        isShifting = false;
        isPainTime = false;
        isUpClimbAllowed = true;
        isDownClimbAllowed = true;
        numOfFootContacts = 0;

        v = new Vector2();

        boxesToPull = new IntMap<>();

        stateController = new PlayerStateController();
        hpController = new PlayerHPController(this, CNGame.getUserResult().getHP(numberOfPlayer), sounds);
        abilityController = new PlayerAbilityController(this);
        filtersController = new PlayerFilterController();
        inventoryController = new PlayerInventoryController(this);
        shootingController = new PlayerShootingController(CNGame.getUserResult().getAmmo(numberOfPlayer), shotLevel, this, sounds);

        // Category 2 is the player's body fixture, category 4 its foot sensor
        for (Fixture fixture : getBody().getFixtureList()) {
            if (fixture.getFilterData().categoryBits == BodyData.CATEGORY_PLAYER_BODY) {
                filtersController.setBody(fixture);
            } else if (fixture.getFilterData().categoryBits == BodyData.CATEGORY_PLAYER_FOOT) {
                filtersController.setFoot(fixture);
            }
        }

        // FOX gets higher run and climb speeds and stronger jumps. FOX can also fall longer before
        // taking damage: 0.7 s instead of 0.6 s, or 0.8 s instead of 0.7 s with the double-jump
        // effect.
        if (numberOfPlayer == CNGame.FOX) {
            normalVelocity = PLAYER_INCREASED_VELOCITY;
            currentVelocity = normalVelocity;
            climbingVelocity = PLAYER_INCREASED_CLIMBING_VELOCITY;
            currentClimbingVelocity = climbingVelocity;
            velocityWithAcceleration = PLAYER_INCREASED_VELOCITY_WITH_ACCELERATION;
            climbingVelocityWithAcceleration = PLAYER_INCREASED_CLIMBING_VELOCITY_WITH_ACCELERATION;
            jumpPower = PLAYER_INCREASED_JUMP_POWER;
            climbingJumpPower = PLAYER_INCREASED_CLIMBING_JUMP_POWER;
            fallTimeTo1Damage = 0.7f;
            fallTimeTo1DamageNormal = 0.7f;
            fallTimeTo1DamageDoubleJump = 0.8f;
        } else {
            normalVelocity = PLAYER_NORMAL_VELOCITY;
            currentVelocity = normalVelocity;
            climbingVelocity = PLAYER_NORMAL_CLIMBING_VELOCITY;
            currentClimbingVelocity = climbingVelocity;
            velocityWithAcceleration = PLAYER_NORMAL_VELOCITY_WITH_ACCELERATION;
            climbingVelocityWithAcceleration = PLAYER_NORMAL_CLIMBING_VELOCITY_WITH_ACCELERATION;
            jumpPower = PLAYER_NORMAL_JUMP_POWER;
            climbingJumpPower = PLAYER_NORMAL_CLIMBING_JUMP_POWER;
            fallTimeTo1Damage = 0.6f;
            fallTimeTo1DamageNormal = 0.6f;
            fallTimeTo1DamageDoubleJump = 0.7f;
        }

        // One second of falling kills every character, whatever the double-jump state.
        fallTimeToDeath = 1f;

        // ROSE gets bullets with damage 2, super damage 4 and speed 4, against 1, 2 and 3 for the
        // others.
        if (numberOfPlayer == CNGame.ROSE) {
            bulletDamage = PLAYER_INCREASED_BULLET_DAMAGE;
            superBulletsDamage = PLAYER_INCREASED_SUPER_BULLET_DAMAGE;
            bulletVelocity = PLAYER_INCREASED_BULLET_VELOCITY;
        } else {
            bulletDamage = PLAYER_NORMAL_BULLET_DAMAGE;
            superBulletsDamage = PLAYER_NORMAL_SUPER_BULLET_DAMAGE;
            bulletVelocity = PLAYER_NORMAL_BULLET_VELOCITY;

        }

        currentPullPushVelocity = PLAYER_PULL_PUSH_VELOCITY;
    }

    /**
     * Second setup phase, supplying the world services, input and UI that the constructor does not
     * have. A `setShift` made before this call found `gameScreenUI` still null, so the UI is
     * hidden here instead. The final `updateAnimation(0)` applies the initial state's animation
     * and places the skeleton before the first frame.
     */
    public void initialize(AbstractGameScreenInputController inputController, GameScreenUI gameScreenUI, CNWorld cnWorld) {
        this.destroyer = cnWorld.getDestroyer();

        animation.addListener(new PlayerAnimationStateListener(cnWorld));
        this.inputController = inputController;
        this.cnWorldSounds = cnWorld.getSounds();
        this.gameScreenUI = gameScreenUI;

        if (isShifting) {
            gameScreenUI.getRoot().setTouchable(Touchable.disabled);
            gameScreenUI.getRoot().setVisible(false);
        }

        abilityController.setGameScreenUI(gameScreenUI);
        inventoryController.setGameScreenUI(gameScreenUI);
        shootingController.setBulletHandler(cnWorld.getBulletHandler());
        shootingController.setGameScreenUI(gameScreenUI);
        shootingController.setSprites(animation.getNormalBulletSprite(), animation.getSuperBulletSprite());
        hpController.setGameScreenUI(gameScreenUI);

        updateAnimation(0);
    }

    public void step(float deltaTime) {
        // The snapshot is taken first so the caps in `moveLeft`, `moveRight`, `climbUp` and
        // `climbDown` compare against this frame's body speed.
        v.set(getBody().getLinearVelocity().x, getBody().getLinearVelocity().y);

        abilityController.update(deltaTime);

        if (isMovementAllowed) {
            inputController.updateControls();

            // Grounding must be recomputed before the state checks, because nearly every branch of
            // `updateState` and `jump` reads `isGrounded` or `isCanJump`.
            checkIsCanJump();

            if (isShifting) {
                updateShiftState();
                movementShift();
            } else {
                // The state is updated before movement, so the forces below act on the state
                // chosen this frame.
                updateState(deltaTime);
                movement();
            }
        } else {
            // With movement disabled the body is held still on both axes, but the animation below
            // still advances.
            noMovement();
        }

        updateAnimation(deltaTime);
    }

    /**
     * IDLE, MOVEMENT and PUSH branch on the joint flag because pushing happens both with and
     * without a grabbed box. SHOOTING has no case here, so the player leaves it only through
     * `stopShooting`.
     */
    private void updateState(float timeStep) {
        switch (stateController.getState()) {
            case IDLE:
            case MOVEMENT:
            case PUSH:
                if (isBoxJointCreated) {

                    checkPullAndPushStatesWithJoint();

                } else {

                    checkRunIdlePushStates();

                }
                break;
            case PULL_IDLE:
            case PULL:
                checkPullAndPushStatesWithJoint();
                break;
            case CLIMB_IDLE:
                checkClimbStop();
                break;
            case CLIMB_ACTIVE:
                checkClimbActive();
                break;
            case FALL:
                checkFallState(timeStep);
                // A fatal landing breaks out here so that `checkJumpState` cannot replace the
                // state that `setDead` left behind.
                if (!isAlive) {
                    break;
                }
                // falling also goes through the jump checks
            case JUMP:
                checkJumpState();
                break;
        }
    }

    /**
     * Applies forces for the state just chosen. IDLE and SHOOTING zero only the horizontal speed,
     * so gravity still acts. PULL_IDLE has no case, so the body keeps its current velocity.
     */
    private void movement() {
        switch (stateController.getState()) {
            case IDLE:
            case SHOOTING:
                noMovementX();
                break;
            case MOVEMENT:
                movementRun();
                break;
            case JUMP:
            case FALL:
                movementInAir();
                break;
            case CLIMB_ACTIVE:
                movementClimbing();
                break;
            case CLIMB_IDLE:
                noMovement();
                break;
            case PUSH:
                movementPush();
                break;
            case PULL:
                movementPull();
                break;
        }

    }

    private void updateAnimation(float timeStep) {
        // Each changed flag is read and then reset below, so one change produces exactly one
        // animation switch.
        if (stateController.isStateChanged()) {
            animation.changeMainAnimation(stateController.getState());
        }

        if (hpController.isStateChanged()) {
            animation.changeHealthAnimation(hpController.getState());
        }

        if (abilityController.isStateChanged()) {
            animation.changeEffectAnimation(abilityController.getState());
        }

        stateController.resetState();
        hpController.resetState();
        abilityController.resetState();

        // The skeleton is anchored half a body width to the side the player faces. Its Y is the
        // body centre minus half the height, which is the bottom of the body in pixels.
        float bodyCenterX = isLookingToTheLeft ? (getBody().getWorldCenter().x * CNGame.PTM - PLAYER_BODY_HALF_WIDTH) :
                (getBody().getWorldCenter().x * CNGame.PTM + PLAYER_BODY_HALF_WIDTH);

        animation.update(timeStep, isLookingToTheLeft, bodyCenterX, getBody().getWorldCenter().y * CNGame.PTM - PLAYER_BODY_HALF_HEIGHT);
    }

    private void noMovementX() {
        // Vertical speed is kept, so a fall or jump continues while horizontal motion stops.
        v.x = 0;

        getBody().setLinearVelocity(v);
    }

    private void noMovement() {
        v.set(0, 0);

        getBody().setLinearVelocity(v);
    }

    /**
     * Walks toward the target at the current run cap with no input. Once the target is reached or
     * passed, the normal filters return and the state is chosen from the held keys.
     * `updateShiftState` is what ends the shift itself.
     */
    private void movementShift() {
        if (isShiftLeft) {
            isLookingToTheLeft = true;

            if (shiftToXCoordinate < getBody().getWorldCenter().x) {
                moveLeft(currentVelocity, PLAYER_LEFT_RIGHT_MOVEMENT_FORCE);
            } else {
                filtersController.setNormalBodyAndFoot();
                checkIdleOrRun();
            }
        } else {
            isLookingToTheLeft = false;

            if (shiftToXCoordinate > getBody().getWorldCenter().x) {
                moveRight(currentVelocity, PLAYER_LEFT_RIGHT_MOVEMENT_FORCE);
            } else {
                filtersController.setNormalBodyAndFoot();
                checkIdleOrRun();
            }
        }
    }

    // Pressed keys: 0 - left, 1 - right, 2 - up, 3 - down
    private void movementInAir() {
        // With no horizontal key held the velocity is not touched, so the player keeps momentum in
        // the air.
        switch (inputController.getPressedKey()) {
            case CNGame.DIRECTION_RIGHT:
                isLookingToTheLeft = false;
                moveRight(currentVelocity, PLAYER_LEFT_RIGHT_MOVEMENT_FORCE);
                break;
            case CNGame.DIRECTION_LEFT:
                isLookingToTheLeft = true;
                moveLeft(currentVelocity, PLAYER_LEFT_RIGHT_MOVEMENT_FORCE);
                break;
        }
    }

    private void movementRun() {
        switch (inputController.getPressedKey()) {
            case CNGame.DIRECTION_LEFT:
                isLookingToTheLeft = true;
                moveLeft(currentVelocity, PLAYER_LEFT_RIGHT_MOVEMENT_FORCE);
                break;
            case CNGame.DIRECTION_RIGHT:
                isLookingToTheLeft = false;
                moveRight(currentVelocity, PLAYER_LEFT_RIGHT_MOVEMENT_FORCE);
                break;
            default:
                // Unlike the air case, releasing keys on the ground stops both axes at once.
                noMovement();
        }
    }

    /**
     * While pulling, the player keeps facing the box whichever way it moves. In boosted mode the
     * cap is 1.5 times larger, for example 0.8 × 1.5 = 1.2, or 1.4 × 1.5 = 2.1 with acceleration.
     */
    private void movementPull() {
        isLookingToTheLeft = isBoxOnTheLeft;

        switch (inputController.getPressedKey()) {
            case CNGame.DIRECTION_LEFT:
                if (increasePullPush) {
                    moveLeft(currentPullPushVelocity * 1.5f, PLAYER_LEFT_RIGHT_PULL_PUSH_FORCE_INCREASED);
                } else {
                    moveLeft(currentPullPushVelocity, PLAYER_LEFT_RIGHT_PULL_PUSH_FORCE);
                }
                break;
            case CNGame.DIRECTION_RIGHT:
                if (increasePullPush) {
                    moveRight(currentPullPushVelocity * 1.5f, PLAYER_LEFT_RIGHT_PULL_PUSH_FORCE_INCREASED);
                } else {
                    moveRight(currentPullPushVelocity, PLAYER_LEFT_RIGHT_PULL_PUSH_FORCE);
                }
                break;
            default:
                noMovement();
        }
    }

    /**
     * Unlike pulling, pushing turns the player toward the direction of travel, using the same caps
     * and impulses.
     */
    private void movementPush() {
        switch (inputController.getPressedKey()) {
            case CNGame.DIRECTION_LEFT:
                isLookingToTheLeft = true;
                if (increasePullPush) {
                    moveLeft(currentPullPushVelocity * 1.5f, PLAYER_LEFT_RIGHT_PULL_PUSH_FORCE_INCREASED);
                } else {
                    moveLeft(currentPullPushVelocity, PLAYER_LEFT_RIGHT_PULL_PUSH_FORCE);
                }
                break;
            case CNGame.DIRECTION_RIGHT:
                isLookingToTheLeft = false;
                if (increasePullPush) {
                    moveRight(currentPullPushVelocity * 1.5f, PLAYER_LEFT_RIGHT_PULL_PUSH_FORCE_INCREASED);
                } else {
                    moveRight(currentPullPushVelocity, PLAYER_LEFT_RIGHT_PULL_PUSH_FORCE);
                }
                break;
            default:
                noMovement();
        }
    }

    /**
     * On a ladder the player always faces right. When neither up nor down is the pressed key the
     * velocity is left as is, and stopping is handled through CLIMB_IDLE.
     */
    private void movementClimbing() {
        isLookingToTheLeft = false;

        switch (inputController.getPressedKey()) {
            case CNGame.DIRECTION_UP:
                climbUp(currentClimbingVelocity);
                break;
            case CNGame.DIRECTION_DOWN:
                climbDown(currentClimbingVelocity);
                break;
        }
    }

    /**
     * Gravity is zero while climbing, so speed builds only from these impulses. Below the cap an
     * upward impulse is applied and X is zeroed. At or above the cap Y is clamped. Example with
     * limit 1.0: v.y = 0.6 gets an impulse, and v.y = 1.05 is set to 1.0.
     */
    private void climbUp(float limit) {
        v.x = 0;

        if (v.y < limit) {
            getBody().applyLinearImpulse(0, PLAYER_UP_DOWN_FORCE, getBody().getWorldCenter().x, getBody().getWorldCenter().y, true);
            getBody().setLinearVelocity(v.x, getBody().getLinearVelocity().y);
        } else {
            v.y = limit;
            getBody().setLinearVelocity(v.x, v.y);
        }
    }

    /**
     * Mirror of `climbUp` with the sign reversed. Example with limit 1.0: v.y = -1.1 is set to
     * -1.0.
     */
    private void climbDown(float limit) {
        v.x = 0;

        if (v.y > -limit) {
            getBody().applyLinearImpulse(0, -PLAYER_UP_DOWN_FORCE, getBody().getWorldCenter().x, getBody().getWorldCenter().y, true);
            getBody().setLinearVelocity(v.x, getBody().getLinearVelocity().y);
        } else {
            v.y = -limit;
            getBody().setLinearVelocity(v.x, v.y);
        }
    }

    /**
     * Impulse acceleration with a hard cap. While the snapshot speed is above -limit an impulse of
     * -force is applied at the centre. At or past it the X speed is set to exactly -limit, keeping
     * Y. Example with limit 2.0: v.x = -2.3 becomes -2.0.
     */
    private void moveLeft(float limit, float force) {
        if (v.x > -limit) {
            getBody().applyLinearImpulse(-force, 0, getBody().getWorldCenter().x, getBody().getWorldCenter().y, true);
        } else {
            v.x = -limit;
            getBody().setLinearVelocity(v.x, v.y);
        }
    }

    /**
     * Mirror of `moveLeft`. Example with limit 2.2: v.x = 1.0 gets an impulse, and v.x = 2.4
     * becomes 2.2.
     */
    private void moveRight(float limit, float force) {
        if (v.x < limit) {
            getBody().applyLinearImpulse(force, 0, getBody().getWorldCenter().x, getBody().getWorldCenter().y, true);
        } else {
            v.x = limit;
            getBody().setLinearVelocity(v.x, v.y);
        }
    }

    /**
     * Ends the shift once the body is beyond the target on the approach side, restoring the UI,
     * touch input and normal filters. IDLE is forced only when no horizontal key is held;
     * otherwise the previous state stays. Until the shift ends, the state shows walking on the
     * ground or falling in the air.
     */
    private void updateShiftState() {
        if ((isShiftLeft && shiftToXCoordinate > getBody().getWorldCenter().x) || (!isShiftLeft && shiftToXCoordinate < getBody().getWorldCenter().x)) {
            isShifting = false;
            gameScreenUI.getRoot().setVisible(true);
            gameScreenUI.getRoot().setTouchable(Touchable.enabled);

            if (!inputController.areSomeHorizontalKeysActive()) {
                stateController.setState(PlayerStateController.PlayerState.IDLE);
            }

            filtersController.setNormalBodyAndFoot();
        } else if (isGrounded) {
            stateController.setState(PlayerStateController.PlayerState.MOVEMENT);
        } else {
            stateController.setState(PlayerStateController.PlayerState.FALL);
        }
    }

    /**
     * Ground logic without a joint. A ladder with an allowed up or down key wins first. Next, a
     * grabbable box shows the pull button, and holding a horizontal key pushes it. Otherwise the
     * player idles or runs. In the air the player falls and loses the pull option.
     */
    private void checkRunIdlePushStates() {
        if (isGrounded) {
            if (isCanClimb()) {
                startClimb();
            } else {
                if (checkIsCanPull()) {
                    setIsCanPull();
                    if (inputController.areSomeHorizontalKeysActive()) {
                        stateController.setState(PlayerStateController.PlayerState.PUSH);
                    } else {
                        checkIdleOrRun();
                    }
                } else {
                    setIsCanNotPull();
                    checkIdleOrRun();
                }
            }
        } else {
            stateController.setState(PlayerStateController.PlayerState.FALL);
            setIsCanNotPull();
        }
    }

    /**
     * Needs `pullJoint` to be set. The grab ends when the joint hits either translation limit or
     * the player leaves the ground. Otherwise, a key toward the box gives PUSH, a key away from it
     * gives PULL, and no key gives PULL_IDLE.
     */
    private void checkPullAndPushStatesWithJoint() {
        if (isGrounded) {
            if ((pullJoint.getJointTranslation() <= pullJoint.getLowerLimit()) ||
                    (pullJoint.getJointTranslation() >= pullJoint.getUpperLimit())) {

                interruptPullingState();

            } else {
                if (inputController.areSomeHorizontalKeysActive()) {
                    if (inputController.getPressedKey() == CNGame.DIRECTION_LEFT) {
                        if (isBoxOnTheLeft) {
                            stateController.setState(PlayerStateController.PlayerState.PUSH);
                        } else {
                            stateController.setState(PlayerStateController.PlayerState.PULL);
                        }
                    } else {
                        if (isBoxOnTheLeft) {
                            stateController.setState(PlayerStateController.PlayerState.PULL);
                        } else {
                            stateController.setState(PlayerStateController.PlayerState.PUSH);
                        }
                    }
                } else {
                    stateController.setState(PlayerStateController.PlayerState.PULL_IDLE);
                }
            }
        } else {
            interruptPullingState();
        }
    }

    /**
     * Landing damage by time in the air, shown for the default character. A 0.5 s fall does
     * nothing, 0.65 s costs 1 HP, and 1.2 s kills. Grabbing a ladder in the air resets the timer
     * with no damage.
     */
    private void checkFallState(float timeStep) {
        fallDeltaTime += timeStep;

        if (isGrounded) {
            if (fallDeltaTime > fallTimeToDeath) {
                setDead(PlayerHPController.PlayerHealthState.DEAD_NORMAL);
            } else {
                if (fallDeltaTime > fallTimeTo1Damage) {
                    hpController.damage(1);
                }
                fallDeltaTime = 0;
                checkIdleOrRun();
            }
        } else if (isCanClimbInAir()) {
            startClimb();
            fallDeltaTime = 0;
        }
    }

    private void checkJumpState() {
        // Landing counts only once vertical speed is not upward. This keeps the first frames of a
        // jump, while the foot sensor still touches ground, from ending the jump at once.
        if (isGrounded && getBody().getLinearVelocity().y <= 0) {
            checkIdleOrRun();
        } else if (isCanClimbInAir()) {
            startClimb();
        } else if (getBody().getLinearVelocity().y <= 0) {
            // At the top of the arc the player switches to FALL. This is where `checkFallState`
            // starts counting fall time.
            stateController.setState(PlayerStateController.PlayerState.FALL);
        }
    }

    private void checkIdleOrRun() {
        if (inputController.areSomeHorizontalKeysActive()) {
            stateController.setState(PlayerStateController.PlayerState.MOVEMENT);
        } else {
            stateController.setState(PlayerStateController.PlayerState.IDLE);
        }
    }

    /**
     * From the ground a ladder is taken with up or down, each only if that direction is allowed,
     * and never during pain time.
     */
    private boolean isCanClimb() {
        if (isCanClimb && !isPainTime && ((isUpClimbAllowed && inputController.getPressedKey() == CNGame.DIRECTION_UP) ||
                (isDownClimbAllowed && inputController.getPressedKey() == CNGame.DIRECTION_DOWN))) {
            return true;
        }

        return false;
    }

    /**
     * In the air, only an allowed up key grabs a ladder.
     */
    private boolean isCanClimbInAir() {
        return isCanClimb && !isPainTime && isUpClimbAllowed && inputController.getPressedKey() == CNGame.DIRECTION_UP;
    }

    /**
     * Snaps to the ladder X, stops the body and removes gravity so that climbing impulses alone
     * move it. Every other interaction option is dropped; each setter does nothing if its option
     * was already off.
     */
    private void startClimb() {
        filtersController.setClimbingBodyAndFoot();
        stateController.setState(PlayerStateController.PlayerState.CLIMB_ACTIVE);
        getBody().setLinearVelocity(0, 0);
        getBody().setTransform(climbCoordinateX, getBody().getPosition().y, 0);
        getBody().setGravityScale(0);

        setIsCanNotPull();
        setIsCanNotExit();
        setIsCanNotTalk();
        setIsCanNotTeleport();
    }

    // Special buttons: 0 - pull, 1 - talk, 2 - exit, 3 - teleport
    private void setIsCanPull() {
        isCanPull = true;
        gameScreenUI.getHUD().showSpecialButton(GameScreenUI.PULL_BUTTON_ID);
    }

    /**
     * Releasing the vertical keys pauses on the ladder. Pain, leaving the ladder, or pressing a
     * disallowed direction drops the player into FALL.
     */
    private void checkClimbActive() {
        if (!inputController.areSomeVerticalKeysActive()) {
            stateController.setState(PlayerStateController.PlayerState.CLIMB_IDLE);
        } else if (isPainTime || !isCanClimb ||
                (!isUpClimbAllowed && inputController.getPressedKey() == CNGame.DIRECTION_UP) ||
                (!isDownClimbAllowed && inputController.getPressedKey() == CNGame.DIRECTION_DOWN)) {

            interruptClimbing();
        }
    }

    /**
     * From a pause, any vertical key resumes climbing. Losing the ladder makes the player fall.
     */
    private void checkClimbStop() {
        if (inputController.areSomeVerticalKeysActive()) {
            stateController.setState(PlayerStateController.PlayerState.CLIMB_ACTIVE);
        } else if (!isCanClimb) {
            interruptClimbing();
        }
    }

    /**
     * Counterpart of `startClimb`: it restores the normal filters and gravity scale and sets FALL.
     */
    private void interruptClimbing() {
        filtersController.setNormalBodyAndFoot();

        stateController.setState(PlayerStateController.PlayerState.FALL);
        getBody().setGravityScale(PLAYER_GRAVITY_SCALE);
    }

    /**
     * Returns false at once in the air, leaving `boxToPull` untouched. Otherwise every candidate
     * is tested, and the last one that passes becomes `boxToPull`. Boxes that fail have their
     * first fixture refiltered, which in Box2D makes its contacts be filtered again on the next
     * world step.
     */
    private boolean checkIsCanPull() {
        boolean isPull = false;

        if (isGrounded) {
            for (Box box : boxesToPull.values()) {
                if (checkBoxCollision(box)) {
                    isPull = true;
                    boxToPull = box;
                } else {
                    box.getBody().getFixtureList().first().refilter();
                }
            }
        }

        return isPull;
    }

    /**
     * With the shield on, a hit changes nothing here. Otherwise, in priority order: a climb is
     * broken off, a jump loses its vertical speed, or a box grab is released.
     */
    public void consequencesOfDamage() {
        if (!isShieldActive) {
            if (stateController.getState() == PlayerStateController.PlayerState.CLIMB_ACTIVE || stateController.getState() == PlayerStateController.PlayerState.CLIMB_IDLE) {
                interruptClimbing();
            } else if (stateController.getState() == PlayerStateController.PlayerState.JUMP) {
                getBody().setLinearVelocity(getBody().getLinearVelocity().x, 0);
            } else if (isBoxJointCreated) {
                interruptPullingState();
            }
        }
    }

    // A box can be grabbed only while it is nearly level and the player faces it at its height
    private boolean checkBoxCollision(Box box) {
        boolean collision = false;

        // The angle is reduced modulo 90°, so only the tilt from the nearest right angle counts.
        // For example, 185° becomes 5° and passes, -5° gives 5° and passes, and 135° gives 45° and
        // fails.
        float boxAngle = Math.abs(box.getBody().getAngle() % (float) (Math.PI / 2f));

        if (boxAngle > CNGame.RADIANS_70_DEGREES || boxAngle < CNGame.RADIANS_20_DEGREES) {
            Vector2 playerPosition = getBody().getWorldCenter();
            Vector2 boxPosition = box.getBody().getWorldCenter();

            // The player's centre must be above the box centre but less than two thirds of a box
            // size above it, and on the side the player faces.
            if (playerPosition.y > boxPosition.y && playerPosition.y < boxPosition.y + Box.TWO_THIRDS_BOX_SIZE_PTM) {
                if ((isLookingToTheLeft && playerPosition.x > boxPosition.x) ||
                        (!isLookingToTheLeft && playerPosition.x < boxPosition.x)) {
                    collision = true;
                }
            }
        }

        return collision;
    }

    private void checkIsCanJump() {
        // A one-sided platform counts as ground through its own flag, separate from the foot
        // contact counter.
        isGrounded = numOfFootContacts > 0 || isPlayerFootCollideWithOneSidePlatform;

        // Touching ground with the effect active re-arms the extra jump. `isCanJump` then stays
        // true for one jump after leaving the ground.
        if (isGrounded && isDoubleJumpEffectActive) {
            isDoubleJumpAvailable = true;
        }

        isCanJump = isGrounded || isDoubleJumpAvailable;
    }

    /**
     * Ends pain time, so climbing is allowed again, while the damaged body filter stays in place.
     * `setNormalAfterDizzy` then restores the filter matching climbing or normal play.
     */
    void setDizzyAfterDamaged() {
        if (isAlive) {
            hpController.setState(PlayerHPController.PlayerHealthState.DAMAGED_DIZZY);
            isPainTime = false;
        }
    }

    void setNormalAfterDizzy() {
        if (isAlive) {
            if (this.stateController.getState() == PlayerStateController.PlayerState.CLIMB_ACTIVE || this.stateController.getState() == PlayerStateController.PlayerState.CLIMB_IDLE) {
                filtersController.setClimbingBodyAndFoot();
            } else {
                filtersController.setNormalBodyAndFoot();
            }
            hpController.setState(PlayerHPController.PlayerHealthState.NORMAL);
        }
    }

    /**
     * On a ladder, any key but up releases it with a sideways impulse toward a held left or right
     * key, and none for down or no key. Otherwise a jump needs `isCanJump`, no shift, no box grab,
     * no shooting, and health NORMAL or DAMAGED_DIZZY. On the ground with a box grabbed, the jump
     * key only releases the box.
     */
    public void jump() {
        if (stateController.getState() == PlayerStateController.PlayerState.CLIMB_ACTIVE || stateController.getState() == PlayerStateController.PlayerState.CLIMB_IDLE) {
            if (inputController.getPressedKey() != CNGame.DIRECTION_UP) {
                interruptClimbing();
                stateController.setState(PlayerStateController.PlayerState.FALL);
                if (inputController.getPressedKey() == CNGame.DIRECTION_LEFT) {
                    getBody().applyLinearImpulse(-climbingJumpPower, 0, 0, 0, true);
                } else if (inputController.getPressedKey() == CNGame.DIRECTION_RIGHT) {
                    getBody().applyLinearImpulse(climbingJumpPower, 0, 0, 0, true);
                }

                CNGame.getMusicPlayer().playSound(sounds.getJumpSound());
            }
        } else if (isCanJump && !isShifting && !isBoxJointCreated &&
                stateController.getState() != PlayerStateController.PlayerState.SHOOTING &&
                (hpController.getState() == PlayerHPController.PlayerHealthState.NORMAL || hpController.getState() == PlayerHPController.PlayerHealthState.DAMAGED_DIZZY)) {

            fallDeltaTime = 0;

            // A jump started in the air uses up the double jump.
            if (!isGrounded) {
                isDoubleJumpAvailable = false;
            }

            // Vertical speed is zeroed first, so a double jump made while falling gets the same
            // lift as one from standing.
            getBody().setLinearVelocity(getBody().getLinearVelocity().x, 0);
            getBody().applyLinearImpulse(0, jumpPower, 0, 0, true);
            CNGame.getMusicPlayer().playSound(sounds.getJumpSound());

            setIsCanNotPull();

            // When already in JUMP, the state passes through FALL so that the JUMP set next is a
            // transition from a different state.
            if (stateController.getState() == PlayerStateController.PlayerState.JUMP) {
                stateController.setState(PlayerStateController.PlayerState.FALL);
            }
            stateController.setState(PlayerStateController.PlayerState.JUMP);
        } else if (isGrounded && isBoxJointCreated) {
            interruptPullingState();
        }
    }

    /**
     * Shooting starts only if the shooting controller allows it. Its SHOOTING state blocks jumping
     * and horizontal movement.
     */
    public void startShooting() {
        if (shootingController.isCanShoot()) {
            stateController.setState(PlayerStateController.PlayerState.SHOOTING);
        }
    }

    void stopShooting() {
        if (isAlive) {
            stateController.setState(PlayerStateController.PlayerState.IDLE);
        }
    }

    /**
     * Outside launch or drop. A positive velocity, used as the vertical impulse, sets JUMP; zero
     * or negative sets FALL. The body is stopped first so the result does not depend on prior
     * motion, and the fall timer restarts.
     */
    public void pushUp(float velocity, boolean isSoundEnable) {
        if (isSoundEnable) {
            CNGame.getMusicPlayer().playSound(sounds.getJumpSound());
        }

        fallDeltaTime = 0;
        if (velocity > 0) {
            stateController.setState(PlayerStateController.PlayerState.JUMP);
        } else {
            stateController.setState(PlayerStateController.PlayerState.FALL);
        }

        getBody().setLinearVelocity(0, 0);
        getBody().applyLinearImpulse(0, velocity, 0, 0, true);
    }

    public void enableDrawing(boolean isEnable) {
        isDrawingAllowed = isEnable;
    }

    public void enableMovement(boolean isEnable) {
        isMovementAllowed = isEnable;
    }

    /**
     * Starts a scripted walk. If this runs before `initialize`, `gameScreenUI` is still null, and
     * `initialize` hides the UI instead.
     */
    public void setShift(boolean isShiftLeft, float shiftToCoordinate) {
        isShifting = true;

        if (gameScreenUI != null) {
            gameScreenUI.getRoot().setVisible(false);
            gameScreenUI.getRoot().setTouchable(Touchable.disabled);
        }

        this.isShiftLeft = isShiftLeft;

        this.shiftToXCoordinate = shiftToCoordinate;

        filtersController.setShiftingBodyAndFoot();
    }

    /**
     * Runs once; later calls do nothing because `isAlive` is already false. It drops every
     * interaction, disables movement (so `step` holds the body still), switches to the dummy
     * ability and damaged filter, removes gravity, and replaces the music with the game-over
     * sound.
     */
    public void setDead(PlayerHPController.PlayerHealthState state) {
        if (isAlive) {
            isAlive = false;

            setIsCanNotPull();
            setIsCanNotTalk();
            setIsCanNotExit();
            setIsCanNotTeleport();

            hpController.setState(state);
            abilityController.setAbility(Ability.ABILITY_ID_DUMMY);
            enableMovement(false);
            filtersController.setDamagedBody();
            getBody().setGravityScale(0);

            CNGame.getMusicPlayer().pauseMusic();
            CNGame.getMusicPlayer().playSound(cnWorldSounds.getGameOverSound());
        }
    }

    /**
     * Only stores the ladder X and flag. The climb itself starts in the state machine when an up
     * or down key asks for it.
     */
    public void setIsCanClimb(float climbCoordinateX) {
        this.climbCoordinateX = climbCoordinateX;
        isCanClimb = true;
    }

    public void setIsCanNotClimb() {
        isCanClimb = false;
    }

    public void setClimbUpAllowed(boolean isAllowed) {
        isUpClimbAllowed = isAllowed;
    }

    public void setClimbDownAllowed(boolean isAllowed) {
        isDownClimbAllowed = isAllowed;
    }

    /**
     * Starts pain time, which blocks starting or continuing a climb, and applies the damaged body
     * filter.
     */
    void setDamagedState() {
        isPainTime = true;
        filtersController.setDamagedBody();
    }

    /**
     * Takes a joint created elsewhere. From the next frame, `updateState` routes through
     * `checkPullAndPushStatesWithJoint`.
     */
    public void setPulling(PrismaticJoint pullJoint, boolean isBoxOnTheLeft) {
        stateController.setState(PlayerStateController.PlayerState.PULL_IDLE);
        this.pullJoint = pullJoint;
        this.isBoxOnTheLeft = isBoxOnTheLeft;
        isBoxJointCreated = true;
    }

    /**
     * The teleport is offered only in the free-movement states, so climbing, pushing, pulling and
     * shooting players get no button.
     */
    public void setIsCanTeleport(Teleport teleport) {
        if (stateController.getState() == PlayerStateController.PlayerState.IDLE ||
                stateController.getState() == PlayerStateController.PlayerState.MOVEMENT ||
                stateController.getState() == PlayerStateController.PlayerState.JUMP ||
                stateController.getState() == PlayerStateController.PlayerState.FALL) {

            isCanTeleport = true;
            activeTeleport = teleport;
            gameScreenUI.getHUD().showSpecialButton(GameScreenUI.TELEPORT_BUTTON_ID);
        }
    }

    public void teleport() {
        if (isCanTeleport && activeTeleport.isReadyToTeleport()) {
            activeTeleport.startTeleporting(this);
        }
    }

    /**
     * Guarded so that a call with no teleport offered neither hides the button nor clears
     * anything.
     */
    public void setIsCanNotTeleport() {
        if (isCanTeleport) {

            isCanTeleport = false;
            activeTeleport = null;

            gameScreenUI.getHUD().hideSpecialButton(GameScreenUI.TELEPORT_BUTTON_ID);
        }
    }

    public void setIsCanTalk(Talking talkingObject) {
        isCanTalk = true;
        talkingToTalk = talkingObject;
        gameScreenUI.getHUD().showSpecialButton(GameScreenUI.TALK_BUTTON_ID);
    }

    /**
     * The guard keeps `talkingToTalk` non-null when it is told the player left, before it is
     * forgotten.
     */
    public void setIsCanNotTalk() {
        if (isCanTalk) {

            isCanTalk = false;
            talkingToTalk.playerLost();
            talkingToTalk = null;

            gameScreenUI.getHUD().hideSpecialButton(GameScreenUI.TALK_BUTTON_ID);
        }
    }

    /**
     * Also forgets `boxToPull`, so `getBoxToPull` returns null after the option is lost.
     */
    private void setIsCanNotPull() {
        if (isCanPull) {

            isCanPull = false;
            boxToPull = null;

            gameScreenUI.getHUD().hideSpecialButton(GameScreenUI.PULL_BUTTON_ID);
        }
    }

    public void setIsCanExit() {
        isCanExit = true;
        gameScreenUI.getHUD().showSpecialButton(GameScreenUI.EXIT_BUTTON_ID);
    }

    public void setIsCanNotExit() {
        if (isCanExit) {
            isCanExit = false;
            gameScreenUI.getHUD().hideSpecialButton(GameScreenUI.EXIT_BUTTON_ID);
        }
    }

    /**
     * Does nothing without a joint. Otherwise it drops the pull option, hands the joint to the
     * destroyer and nulls it. The new state is then chosen by the ground and box checks, which can
     * show the pull button again if the player still faces a box. The flag is cleared last.
     */
    public void interruptPullingState() {
        if (isBoxJointCreated) {
            setIsCanNotPull();

            destroyer.addJointToRemove(pullJoint);
            pullJoint = null;
            checkRunIdlePushStates();

            isBoxJointCreated = false;
        }
    }

    /**
     * One-sided platforms report contact through this flag rather than the foot contact counter.
     */
    public void playerFootCollideWithOneSidePlatform() {
        isPlayerFootCollideWithOneSidePlatform = true;
    }

    public void finishFootCollisionWithOneSidePlatform() {
        isPlayerFootCollideWithOneSidePlatform = false;
    }

    public void incrementFootContacts() {
        numOfFootContacts++;
    }

    public void decrementFootContacts() {
        numOfFootContacts--;
    }

    public PlayerStateController getStateController() {
        return stateController;
    }

    public PlayerShootingController getShootingController() {
        return shootingController;
    }

    public PlayerHPController getHPController() {
        return hpController;
    }

    public PlayerInventoryController getInventoryController() {
        return inventoryController;
    }

    public PlayerAbilityController getAbilityController() {
        return abilityController;
    }

    /**
     * Returns the live map, so callers add and remove candidate boxes directly.
     */
    public IntMap<Box> getBoxesToPull() {
        return boxesToPull;
    }

    public boolean isLookingToTheLeft() {
        return isLookingToTheLeft;
    }

    public Box getBoxToPull() {
        return boxToPull;
    }

    /**
     * Ladder contact is reported through the climb flag set by `setIsCanClimb`.
     */
    public boolean isCollideWithLadder() {
        return isCanClimb;
    }

    public boolean isCanTeleport() {
        return isCanTeleport;
    }

    public boolean isCanPull() {
        return isCanPull;
    }

    public PlayerAnimationController getAnimation() {
        return animation;
    }

    public AbstractGameScreenInputController getInputController() {
        return inputController;
    }

    public boolean isBoxJointCreated() {
        return isBoxJointCreated;
    }

    public boolean isGrounded() {
        return isGrounded;
    }

    public boolean isShifting() {
        return isShifting;
    }

    public boolean isClimbing() {
        return stateController.getState() == PlayerStateController.PlayerState.CLIMB_ACTIVE || stateController.getState() == PlayerStateController.PlayerState.CLIMB_IDLE;
    }

    public Skeleton getSkeleton() {
        return animation.getSkeleton();
    }

    public boolean isDrawingAllowed() {
        return isDrawingAllowed;
    }

    public void setShieldActive(boolean shieldActive) {
        isShieldActive = shieldActive;
    }

    /**
     * Switching the effect on also grants the extra jump at once. The fall-damage threshold
     * follows it, for the default character from 0.6 s to 0.7 s and back.
     */
    public void setDoubleJumpEffectActive(boolean isActive) {
        isDoubleJumpEffectActive = isDoubleJumpAvailable = isActive;

        if (isDoubleJumpEffectActive) {
            fallTimeTo1Damage = fallTimeTo1DamageDoubleJump;
        } else {
            fallTimeTo1Damage = fallTimeTo1DamageNormal;
        }
    }

    public void setInvisibilityActive(boolean isInvisibilityActive) {
        this.isInvisibilityActive = isInvisibilityActive;
    }

    /**
     * Example for the default character: the run cap goes from 2 to 2.6, the climb cap from 1 to
     * 2, and the pull/push cap from 0.8 to 1.4.
     */
    public void enableAccelerationEffect() {
        currentVelocity = velocityWithAcceleration;
        currentClimbingVelocity = climbingVelocityWithAcceleration;
        currentPullPushVelocity = PLAYER_PULL_PUSH_VELOCITY_WITH_ACCELERATION;
    }

    public void disableAccelerationEffect() {
        currentVelocity = normalVelocity;
        currentClimbingVelocity = climbingVelocity;
        currentPullPushVelocity = PLAYER_PULL_PUSH_VELOCITY;
    }

    int getBulletDamage() {
        return bulletDamage;
    }

    int getSuperBulletsDamage() {
        return superBulletsDamage;
    }

    float getBulletVelocity() {
        return bulletVelocity;
    }

    public PlayerSounds getSounds() {
        return sounds;
    }

    boolean isShieldActive() {
        return isShieldActive;
    }

    public boolean isInvisibilityActive() {
        return isInvisibilityActive;
    }

    /**
     * Makes pulling and pushing use the 1.5 times larger cap and the stronger impulse.
     */
    public void increasePullPushVelocityAndPower(boolean increasePullPush) {
        this.increasePullPush = increasePullPush;
    }

    public boolean isAlive() {
        return isAlive;
    }

}
