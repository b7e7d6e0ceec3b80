package net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.enemies;

import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.vulnerable.VulnerableInhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.DamagingPlayer;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.SensorInterface;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.movement.MovementInterface;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.sound.CNSound;

/**
 * Vulnerable inhabitant which damages the Player.
 * Enemies keep a {@link Player} reference while the Player is detected.
 */
public abstract class EnemyInhabitant extends VulnerableInhabitant implements DamagingPlayer, SensorInterface {
	
	protected Player player;
	private boolean isPlayerInvisible = false;
	private boolean isMuted = false;
	private boolean isPlayerDetected = false;
	private float blindnessTime = 0;
	private float blindnessTimer = 0;

	private CNSound detectedSound;
	
	public EnemyInhabitant(Body body, MovementInterface movement) {
		super(body, movement);
	}

	public void updateSensor(float deltaTime) {
		// The timer may end below zero; isBlind only checks that it is above zero.
		if(blindnessTimer > 0) {
			blindnessTimer -= deltaTime;
		}
		if(isPlayerDetected) {
			// Reacts only to changes: visible again fires detection, newly invisible fires loss.
			if(isPlayerInvisible != player.isInvisibilityActive()) {
				if(!player.isInvisibilityActive()) {
					onPlayerDetected(player);
				}
				else onPlayerLost();
				isPlayerInvisible = player.isInvisibilityActive();
			}
		}
	}

	/**
	 * Sets sound which have to be played when enemy detects player.
	 * @param sound {@link CNSound} which will be played when enemy detects player.
	 */
	public void setDetectedSound(CNSound sound){
		detectedSound = sound;
	}
	
	/**
	 * Sets period of time for which the enemy stays blind.
	 * @param blindnessTime Time of blindness.
	 */
	public void setBlindnessTime(float blindnessTime) {
		this.blindnessTime = blindnessTime;
	}
	
	/**
	 * Makes the enemy blind for the set blindness time.
	 */
	public void setBlind() {
		// With a blindness time of zero or less this has no effect.
		blindnessTimer = blindnessTime;
	}
	
	/**
	 * Returns whether current enemy is blind or not.
	 * @return <pre>true</pre> if enemy is blind or <pre>false</pre> if it isn't.
	 */
	public boolean isBlind() {
		return blindnessTimer > 0;
	}

	@Override
	public void playerDetected(Player player) {
		this.player = player;
		isPlayerDetected = true;
		isPlayerInvisible = player.isInvisibilityActive();
		if(!isPlayerInvisible) {
			onPlayerDetected(player);
		}
	}

	@Override
	public void playerLost() {
		isPlayerDetected = false;
		player = null;

		// Runs even when the player was already invisible, so onPlayerLost can be called twice in
		// a row.
		onPlayerLost();
	}

	/**
	 * Called when new Player was detected. Plays sound on every other call by default. 
	 * @param player {@link Player} found by current Enemy.
	 */
	public void onPlayerDetected(Player player) {
		// Plays on alternate calls, including calls from visibility changes; detectedSound must be
		// set before the first detection.
		if(!isMuted){
			isMuted = true;
			detectedSound.play();
		}
		else isMuted=false;
	}

	@Override
	public boolean isPlayerDetected() {
		return isPlayerDetected && !isPlayerInvisible;
	}

	/**
	 * Called when player was lost by the Enemy
	 */
	public abstract void onPlayerLost();
}
