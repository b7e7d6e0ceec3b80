package net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.enemies;

import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.movement.MovementInterface;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;

/**
 * Spike enemy. Can have spikes or not
 * If he has spikes, he attacks player who jumps on him
 */
public class Spike extends PursuingEnemy {

	/**
	 * Off by default, so jumping on a spike only stuns it unless setHasSpikes(true) is called.
	 */
	private boolean hasSpikes = false;

	/**
	 * Enemy-spike constructor
	 * @param body - enemy's box2d body
	 * @param movement - enemy's movement mechanic
	 * @param damage - enemy's damage
	 */
	public Spike(Body body, MovementInterface movement, int damage){
		super(body, movement, damage);
	}

	/**
	 * Sets spike enemy's hasSpikes
	 * @param hasSpikes - identifies if spike enemy has spikes, or not
	 */
	public void setHasSpikes(boolean hasSpikes){
		this.hasSpikes = hasSpikes;
	}

	/**
	 * Actions, which needs to be done to damage player
	 * @param player - player, who needs to be damaged
	 */
	@Override
	public void damagePlayer(Player player) {
		// The attack starts only from wait (0) or chase (3), so a running attack is not restarted.
		if(statusController.getStatus() == INHABITANT_STATUS_NORMAL || statusController.getStatus() == INHABITANT_STATUS_PURSUIT){
			this.player = player;
			movement.moveToBody(getBody(), player.getBody());
			movement.blockMovement();
			statusController.setStatus(INHABITANT_STATUS_ATTACK);
			attack();
		}
	}

	/**
	 * As it sounds. Spike needs to be jumped on in wait or chase statuses
	 * @param player - player who tries to jump on spike
	 */
	@Override
	public void footDamage(Player player){
		// This uses the same falling speed and 0.4625 height test as Shooter. Status 7 is set and
		// movement blocked whether or not the spike has spikes. Only spikes also damage the
		// player.
		if((statusController.getStatus() == INHABITANT_STATUS_NORMAL || statusController.getStatus() == INHABITANT_STATUS_PURSUIT)
				&& player.getBody().getLinearVelocity().y < CNGame.VELOCITY_DOWN_TO_DAMAGE && player.getBody().getWorldCenter().y - Player.PLAYER_BODY_HALF_HEIGHT_PTM > getBody().getWorldCenter().y){
			this.player = player;
			statusController.setStatus(INHABITANT_STATUS_DEFENCE);
			movement.blockMovement();
			if(hasSpikes)
				attack();
		}
	}


	@Override
	public boolean isForceSkeletonUpdate(){
		return statusController.getStatus() == INHABITANT_STATUS_DEAD || statusController.getStatus() == INHABITANT_STATUS_DAMAGED || statusController.getStatus() == INHABITANT_STATUS_ATTACK ||  statusController.getStatus() == INHABITANT_STATUS_DEFENCE; //Status 7 is set on footdamage
	}
}
