package net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.CNObjectWithSkeleton;
import net.pelmetra.captainnathan.cnworld.cnobjects.StatusController;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Active;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.movement.MovementInterface;

/**
 * Abstract class for moving inhabitants.
 */
public abstract class Inhabitant extends CNObjectWithSkeleton implements Active {

	/**
	 * Inhabitant state: normal or idle. The one that object should be set in the most cases.
	 * */
	public static final int INHABITANT_STATUS_NORMAL = 0;

	/**
	 * Inhabitant state: dead. It means that Inhabitant has died. It can't get any damage in this case.
	 * */
	public static final int INHABITANT_STATUS_DEAD = 1;

	/**
	 * Inhabitant state: damaged. It means that Inhabitant got some damage and won't get any damage for some time.
	 * */
	public static final int INHABITANT_STATUS_DAMAGED = 2;

	/**
	 * Enemy Inhabitant state: pursuit. It means that Enemy sees Player and follows him.
	 * */
	public static final int INHABITANT_STATUS_PURSUIT = 3;

	/**
	 * Inhabitant state: aiming. It means that Inhabitant does nothing and just looking at Player before reaction.
	 * */
	public static final int INHABITANT_STATUS_AIMING = 4;

	/**
	 * Inhabitant state: shooting. It means that Inhabitant doing something connected with range or melee attack.
	 * */
	public static final int INHABITANT_STATUS_SHOOTING = 5;

	/**
	 * Inhabitant state: melee attack. It means that Inhabitant is being in closest attack mode.
	 * */
	public static final int INHABITANT_STATUS_ATTACK = 6;

	/**
	 * Inhabitant state: defence. It means that Inhabitant does nothing and gets ready to get the blow.
	 * */
	public static final int INHABITANT_STATUS_DEFENCE = 7;

	/**
	 * Inhabitant state: start becoming invisible. It means that Inhabitant action just started.
	 */
	public static final int INHABITANT_STATUS_INVISIBLE_START = 8;
	/**
	 * Inhabitant state: finish becoming invisible. It means that Inhabitant is going to appear somewhere.
	 */
	public static final int INHABITANT_STATUS_INVISIBLE_FINISH = 9;
	/**
	 * Inhabitant state: invisible idle. It means that Inhabitant is doing something or waits for a moment  to appear.
	 */
	public static final int INHABITANT_STATUS_INVISIBLE_IDLE = 10;
	
	/**
	 * Inhabitant state: ready to talk. It means that Inhabitant has letter "?" above his head to appear. 
	 */
	public static final int INHABITANT_STATUS_READY_TO_TALK = 11;
	
	/**
	 * Inhabitant state: talking. It means that Inhabitant is talking to Player now. 
	 */
	public static final int INHABITANT_STATUS_TALKING = 12;

	/**
	 * {@link MovementInterface} implementation for current inhabitant.
	 * */
	protected MovementInterface movement;

	/**
	 * Sets initial data of the Inhabitant and creates {@link StatusController}
	 * @param body {@link Body} of current Inhabitant.
	 * @param movement {@link MovementInterface} implementation for current Inhabitant.
	 * */
	public Inhabitant(Body body, MovementInterface movement) {
		super(body);
		this.movement = movement;
		// Every inhabitant starts in INHABITANT_STATUS_NORMAL; subclasses that need another
		// starting status must replace the controller or change its status after this constructor.
		setStatusController(new StatusController(INHABITANT_STATUS_NORMAL));
	}

	@Override
	public void step(float deltaTime) {
		// The only per-step work here is moving the body; subclasses overriding step must call
		// super or movement stops being applied.
		movement.move(getBody());
	}

	@Override
	public void updateRenderZone() {
		// Body position is scaled by 200 to zone units, then shifted by half the zone size so the
		// zone is centred on the body. Example: x = 1.5 and halfRenderZoneWidth = 50 give a left
		// edge of 250.
		renderZone.setPosition(
				getBody().getPosition().x * CNGame.PTM - halfRenderZoneWidth,
				getBody().getPosition().y * CNGame.PTM - halfRenderZoneHeight);
	}

	@Override
	public void updateActiveZone() {
		// Uses the same 200 scale and centring as the render zone, so both zones stay aligned on
		// the body.
		activeZone.setPosition(
				getBody().getPosition().x * CNGame.PTM - halfActiveZoneWidth,
				getBody().getPosition().y * CNGame.PTM - halfActiveZoneHeight);
	}

	@Override
	public void updateSkeleton(float deltaTime) {
		// Facing and position are taken from movement and the body every frame, before the base
		// skeleton update runs.
		skeleton.setFlipX(movement.isLookingLeft());
		updateSkeletonPosition();
		super.updateSkeleton(deltaTime);
	}

	/**
	 * Returns {@link MovementInterface} implementation of current Inhabitant.
	 * */
	public MovementInterface getMovementInterface() {
		return movement;
	}

	/**
	 * Returns {@link StatusController} of current Inhabitant.
	 * */
	public StatusController getStatusController() {
		return statusController;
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
	public void setActive() {
		// Activation only toggles the physics body; status and movement keep their values.
		setBodyActive();
	}

	@Override
	public void setInactive() {
		setBodyInactive();
	}
}
