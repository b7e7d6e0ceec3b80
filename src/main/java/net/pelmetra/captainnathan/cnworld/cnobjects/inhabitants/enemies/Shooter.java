package net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.enemies;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.BodyData;
import net.pelmetra.captainnathan.cnworld.cnobjects.bullet.BulletHandler;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.movement.MovementInterface;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;

/**
 * Shooter enemy. Shoots at player when he is detected, or attacks him when he is close.
 * Can have spikes, to attack player who jumps on it
 */
public class Shooter extends EnemyInhabitant{

	public interface GunInterface{
		void shot();
	}


	public class UpShooterInterface implements GunInterface{
		@Override
		public void shot(){
			// Fires from the body center raised by bulletOffsetY. bulletOffsetX is not used for
			// vertical shots.
			bulletHandler.createBullet(bulletSprite, damage, filter, getBody().getWorldCenter().x, getBody().getWorldCenter().y + bulletOffsetY, CNGame.DIRECTION_UP, CNGame.ENEMY_BULLET_VELOCITY, bulletLifeTime);
		}
	}

	public class DownShooterInterface implements GunInterface{
		@Override
		public void shot(){
			bulletHandler.createBullet(bulletSprite, damage, filter, getBody().getWorldCenter().x, getBody().getWorldCenter().y + bulletOffsetY, CNGame.DIRECTION_DOWN, CNGame.ENEMY_BULLET_VELOCITY, bulletLifeTime);
		}
	}

	public class HorizontalShooterInterface implements  GunInterface{
		@Override
		public void shot(){
			// The X offset goes to the facing side: direction 0 when looking left, 1 otherwise.
			if(movement.isLookingLeft())
				bulletHandler.createBullet(bulletSprite, damage, filter, getBody().getWorldCenter().x - bulletOffsetX, getBody().getWorldCenter().y + bulletOffsetY, CNGame.DIRECTION_LEFT, CNGame.ENEMY_BULLET_VELOCITY, bulletLifeTime);
			else
				bulletHandler.createBullet(bulletSprite, damage, filter, getBody().getWorldCenter().x + bulletOffsetX, getBody().getWorldCenter().y + bulletOffsetY, CNGame.DIRECTION_RIGHT, CNGame.ENEMY_BULLET_VELOCITY, bulletLifeTime);
		}
	}

	public class HorizontalAndDownInterface implements GunInterface{
		@Override
		public void shot(){
			// All three bullets start at the same point, with no X offset, in directions 0, 1 and
			// 3.
			bulletHandler.createBullet(bulletSprite, damage, filter, getBody().getWorldCenter().x, getBody().getWorldCenter().y + bulletOffsetY, CNGame.DIRECTION_LEFT, CNGame.ENEMY_BULLET_VELOCITY, bulletLifeTime);
			bulletHandler.createBullet(bulletSprite, damage, filter, getBody().getWorldCenter().x, getBody().getWorldCenter().y + bulletOffsetY, CNGame.DIRECTION_RIGHT, CNGame.ENEMY_BULLET_VELOCITY, bulletLifeTime);
			bulletHandler.createBullet(bulletSprite, damage, filter, getBody().getWorldCenter().x, getBody().getWorldCenter().y + bulletOffsetY, CNGame.DIRECTION_DOWN, CNGame.ENEMY_BULLET_VELOCITY, bulletLifeTime);
		}
	}


	private BulletHandler bulletHandler;
	private GunInterface gun;
	private boolean isBlockedWhileShooting;
	private int damage;
	private boolean hasSpikes;
	private Filter filter;
	private Sprite bulletSprite;
	private float bulletLifeTime;
	private float activeZoneYOffset;

	private float halfBodyWidthPTM;
	private float halfBodyHeightPTM;
	private float bulletOffsetX;
	private float bulletOffsetY;


	/**
	 * Constructor.
	 * @param body - shooter's box2d body
	 * @param movement - shooter's movement mechanic
	 * @param damage - shooter's bullets damage
	 * @param hasSpikes - indetifies if shooter has spikes, to attack player in jump
	 */
	public Shooter(Body body, MovementInterface movement, int damage, boolean hasSpikes) {
		super(body, movement);

		this.damage = damage;
		this.hasSpikes = hasSpikes;

		// The filter is built here so it is never null before setGun. setGun builds an identical
		// one, so both must keep the same bits.
		filter = new Filter();
		filter.categoryBits = BodyData.CATEGORY_ENEMY_BULLET;
		filter.maskBits = BodyData.MASK_ENEMY_BULLET;

		activeZoneYOffset = 0;
		// Dividing by 200 converts to meters: a half width of 50 gives 0.25.
		halfBodyWidthPTM = getHalfBodyWidth()/ CNGame.PTM;
		halfBodyHeightPTM = getBodyHeight()/2f/CNGame.PTM; /* Half of enemy's body height in meters */
		bulletOffsetY = 0;
		bulletOffsetX = 0;
	}

	public void setBulletOffset(float offsetX, float offsetY){
		// Offsets are given in the same units as the body size and stored in meters: 40 becomes
		// 0.2.
		bulletOffsetX = offsetX / CNGame.PTM;
		bulletOffsetY = offsetY / CNGame.PTM;
	}

	/**
	 * Sets shooter's gun.
	 * @param gun - shooter's gun
	 * @param bulletHandler - shooter's bullet handler
	 * @param bulletSprite - shooter's bullet sprite
	 * @param isBlockedWhileShooting - identifies if shooters gonna be blocked while shooting, or not
	 * @param bulletLifeTime - identifies for how much time his bullet exists
	 */
	public void setGun(GunInterface gun, BulletHandler bulletHandler, Sprite bulletSprite, boolean isBlockedWhileShooting, float bulletLifeTime){
		this.gun = gun;
		this.bulletHandler = bulletHandler;
		this.bulletLifeTime = bulletLifeTime;
		this.bulletSprite = bulletSprite;
		this.isBlockedWhileShooting = isBlockedWhileShooting;

		filter = new Filter();
		filter.categoryBits = BodyData.CATEGORY_ENEMY_BULLET;
		filter.maskBits = BodyData.MASK_ENEMY_BULLET;
	}

	/**
	 * activeZoneOffset is not divided by 200. It is added directly to the zone position.
	 */
	public void setActiveZone(Rectangle activeZone, float activeZoneOffset){
		super.setActiveZone(activeZone);
		this.activeZoneYOffset = activeZoneOffset;
	}

	/**
	 * Every frame step for shooter.
	 * @param delta - timestep in seconds
	 */
	@Override
	public void step(float delta) {
		updateSensor(delta);
		// Tracks the player only while aiming (4). The body is woken so that a sleeping Box2D body
		// still moves.
		if(isPlayerDetected() && statusController.getStatus() == INHABITANT_STATUS_AIMING){ //Aiming
			movement.moveToBody(getBody(), player.getBody(), halfBodyWidthPTM);
			getBody().setAwake(true);
		}

		movement.move(getBody());
	}

	/**
	 * Updates shooter's activezone
	 */
	@Override
	public void updateActiveZone(){
		// Position in meters times 200, centered on the body, then shifted by activeZoneYOffset.
		activeZone.setPosition(getBody().getPosition().x * CNGame.PTM - halfActiveZoneWidth, getBody().getPosition().y * CNGame.PTM - halfActiveZoneHeight + activeZoneYOffset);
	}

	/**
	 * Makes shot from shooter, if he sees player
	 */
	void shot(){
		// Detection is checked again because the player may be lost between aiming and the shot
		// event.
		if(isPlayerDetected())
			gun.shot();
	}

	/**
	 * Finish damaging
	 */
	void damageFinished(){
		// Movement is unblocked after the damaged status (2) before choosing aiming or idle.
		movement.unblockMovement();
		if(isPlayerDetected())
			startAiming();
		else
			stopShooting();
	}

	/**
	 * Respond on player foot damage. If shooter has spikes, player falling on it while it aims or shoots gets attacked
	 * @param player - player, who tries to do footdamage on this shooter
	 */
	@Override
	public void footDamage(Player player) {
		if(hasSpikes) {
			// With spikes, only while aiming (4) or shooting (5): the player must be falling
			// faster than 0.1 and have a center more than 0.4625 above the shooter's center.
			// Without spikes, the base class handles every case.
			if ((statusController.getStatus() == INHABITANT_STATUS_AIMING || statusController.getStatus() == INHABITANT_STATUS_SHOOTING)
					&& player.getBody().getLinearVelocity().y < CNGame.VELOCITY_DOWN_TO_DAMAGE
					&& player.getBody().getWorldCenter().y - Player.PLAYER_BODY_HALF_HEIGHT_PTM > getBody().getWorldCenter().y) {
				this.player = player;
				statusController.setStatus(INHABITANT_STATUS_ATTACK);
				movement.blockMovement();
				attack();
			}
		}
		else
			super.footDamage(player);
	}

	private void startAiming(){
		// Movement is blocked only if setGun asked for it. stopShooting and damageFinished unblock
		// it.
		if(isBlockedWhileShooting) {
			movement.blockMovement();
		}
		statusController.setStatus(INHABITANT_STATUS_AIMING);
	}

	void aimingFinished(){
		// "Close" means the horizontal distance is less than bulletOffsetX and the vertical
		// distance is less than half the body height, both in meters. With bulletOffsetX at 0, the
		// shooter always shoots.
		if(isPlayerDetected()) {
            /* Compares if player is close to enemy, to attack him, or shoot at him*/
			if (Math.abs(player.getBody().getPosition().x - getBody().getPosition().x) < bulletOffsetX && Math.abs(player.getBody().getPosition().y - getBody().getPosition().y) < halfBodyHeightPTM)
				attack();
			else
				startShooting();
		}
		else
			stopShooting();
	}

	void shootingOrAttackFinished(){
		if(isPlayerDetected())
			startAiming();
		else
			stopShooting();
	}

	private void stopShooting(){
		movement.unblockMovement();
		statusController.setStatus(INHABITANT_STATUS_NORMAL);
	}

	private void startShooting(){
		statusController.setStatus(INHABITANT_STATUS_SHOOTING);
	}

	/**
	 * Damage is dealt at once. The attack_finished event later returns the shooter to aiming or
	 * idle.
	 */
	private void attack(){
		statusController.setStatus(INHABITANT_STATUS_ATTACK);
		player.consequencesOfDamage();
		player.getHPController().damage(damage);
	}

	/**
	 * Call-back method, when player is detected.
	 * @param player - detected player
	 */
	@Override
	public void onPlayerDetected(Player player) {
		super.onPlayerDetected(player);
		startAiming();
	}

	/**
	 * Call-back method, when player is lost.
	 */
	@Override
	public void onPlayerLost() {
		// Statuses 1 and 2 are left to finish. damageFinished checks detection again afterwards.
		if(statusController.getStatus() != INHABITANT_STATUS_DAMAGED && statusController.getStatus() != INHABITANT_STATUS_DEAD)
			stopShooting();
	}

	@Override
	protected void kill(){
		playerLost();
		super.kill();
	}

	/**
	 * Checks if skeleton needs to be updated in current status.
	 * @return true if skeleton needs to be updated, false otherwise
	 */
	@Override
	public boolean isForceSkeletonUpdate(){
		return statusController.getStatus() == INHABITANT_STATUS_DEAD || statusController.getStatus() == INHABITANT_STATUS_DAMAGED || statusController.getStatus() == INHABITANT_STATUS_AIMING || statusController.getStatus() == INHABITANT_STATUS_SHOOTING;
	}

	/**
	 * Left empty, so body contact alone never hurts the player.
	 */
	@Override
	public void damagePlayer(Player player) {
		//Shooter damages player only with shots and its own attack
	}
}
