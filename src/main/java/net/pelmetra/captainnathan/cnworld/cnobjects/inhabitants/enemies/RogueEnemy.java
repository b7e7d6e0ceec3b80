package net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.enemies;

import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.movement.MovementInterface;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;

/**
 * Rogue enemy. Pursues player and periodically becomes invisible.
 * While invisible, or while becoming (in)visible, it cannot be damaged.
 */
public class RogueEnemy extends PursuingEnemy {

	private float maxInvisibleTime;
	private float timeBeforeInvisibility;
	private float rogueDelta;

	/**
	 * Constructor. Rogue enemy needs to pursue player
	 * @param body - enemy's box2d body
	 * @param movement - enemy's movement mechanic
	 * @param damage - enemy's damage
	 * @param maxInvisibleTime - max enemy's invisible time
	 */
	public RogueEnemy(Body body, MovementInterface movement, int damage, float maxInvisibleTime){
		super(body, movement, damage);

		this.maxInvisibleTime = maxInvisibleTime;
		// The first invisibility comes after maxInvisibleTime seconds of visibility. Later gaps
		// come from finishInvisibility().
		timeBeforeInvisibility = maxInvisibleTime; //Enemy stands visible for max invisible time at start
		rogueDelta = 0;
	}

	/**
	 * Every frame step for rogue enemy
	 * @param delta - timeStep in seconds
	 */
	@Override
	public void step(float delta){
		updateSensor(delta);

		//While chasing, delta counts time until next invisibility
		//While invisible, delta counts time until invisibility is over
		rogueDelta += delta;

		// Invisibility cycle: chase (3) sets 8, the animation event moves 8 to 10, time moves 10
		// to 9, and the animation event finishes 9. rogueDelta is reset only when 8 and 9 are set.
		// So time spent in 8 counts toward maxInvisibleTime, and time in 9 counts toward the next
		// visible period.
		if(statusController.getStatus() == INHABITANT_STATUS_PURSUIT){ //Chase
			// On the frame the enemy turns invisible, pursue() is skipped.
			if(rogueDelta > timeBeforeInvisibility){
				statusController.setStatus(INHABITANT_STATUS_INVISIBLE_START); //Invisibility start
				rogueDelta = 0;
			}
			else
				pursue();
		}
		else if(statusController.getStatus() == INHABITANT_STATUS_INVISIBLE_IDLE && rogueDelta > maxInvisibleTime){ //Invisible
			statusController.setStatus(INHABITANT_STATUS_INVISIBLE_FINISH); //Invisibility finish
			rogueDelta = 0;
		}

		// Movement runs every frame in every status, including while invisible.
		movement.move(getBody());
	}

	/**
	 * As it sounds. Rogue enemy needs to change status to invisibility
	 */
	void startInvisibility(){
		statusController.setStatus(INHABITANT_STATUS_INVISIBLE_IDLE);
	}

	/**
	 * As it sounds. Rogue enemy needs to change status to other to be visible
	 */
	void finishInvisibility(){
		// Math.random() is in [0, 1), so the visible time is in [5, 15) seconds.
		actionFinished();

		//Enemy stays visible for random time between 5 and 15 seconds
		timeBeforeInvisibility = 5 + (float)Math.random() * 10;
	}

	/**
	 * Damages rogue enemy. It cannot be damaged while invisible or while invisibility starts or finishes.
	 * @param damage - damage, which needs to be dealt
	 */
	@Override
	public void damage(int damage){
		int status = statusController.getStatus();
		if(status != INHABITANT_STATUS_INVISIBLE_IDLE && status != INHABITANT_STATUS_INVISIBLE_START && status != INHABITANT_STATUS_INVISIBLE_FINISH)
			super.damage(damage);
	}

	/**
	 * As it sounds. Rogue enemy can be damaged by player footDamage, except while invisible, while invisibility starts or finishes, or while attacking.
	 * @param player - player, who damaged this enemy
	 */
	@Override
	public void footDamage(Player player){
		int status = statusController.getStatus();
		// This also ignores foot damage while attacking (6), which damage() does not do.
		if(status != INHABITANT_STATUS_INVISIBLE_IDLE && status != INHABITANT_STATUS_INVISIBLE_START && status != INHABITANT_STATUS_INVISIBLE_FINISH && status != INHABITANT_STATUS_ATTACK)
			super.footDamage(player);
	}

	/**
	 * Checks if skeleton needs to be updated in current status.
	 * @return true if skeleton needs to be updated, false otherwise
	 */
	@Override
	public boolean isForceSkeletonUpdate(){
		return statusController.getStatus() == INHABITANT_STATUS_DEAD || statusController.getStatus() == INHABITANT_STATUS_DAMAGED || statusController.getStatus() == INHABITANT_STATUS_ATTACK;
	}

	/**
	 * As it sounds. Damaging player in wait or chase statuses
	 * @param player - player to damage
	 */
	@Override
	public void damagePlayer(Player player){
		// The attack starts only from wait (0) or chase (3), so a running attack or invisibility
		// phase is never restarted.
		if(statusController.getStatus() == INHABITANT_STATUS_NORMAL || statusController.getStatus() == INHABITANT_STATUS_PURSUIT){
			this.player = player;
			movement.moveToBody(getBody(), player.getBody());
			movement.blockMovement();
			statusController.setStatus(INHABITANT_STATUS_ATTACK); //Attack
			attack();
		}
	}
}
