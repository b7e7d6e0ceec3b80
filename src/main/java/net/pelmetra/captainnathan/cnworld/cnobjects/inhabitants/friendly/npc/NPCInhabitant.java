/*
 * NPC that learns of the player through a sensor and holds a monologue queue. If it is normal when
 * playerDetected runs, it moves toward the player's body, blocks its own movement and becomes
 * ready to talk. step keeps calling moveToBody with the stored player while detection lasts, and
 * playerLost releases the NPC unless a monologue is still active. setMonologueQueueWrapper must
 * run before isCanTalk or playerLost, because both dereference the wrapper.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.friendly.npc;

import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.Inhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.SensorInterface;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.Talking;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.movement.MovementInterface;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.cnworld.monologuesystem.wrappers.MonologueQueueWrapper;

public class NPCInhabitant extends Inhabitant implements Talking, SensorInterface {

    private MonologueQueueWrapper monologueQueueWrapper;

    private boolean isPlayerDetected = false;
    private Player player;

    public NPCInhabitant(Body body, MovementInterface movement) {
        super(body, movement);
    }

    public void setMonologueQueueWrapper(MonologueQueueWrapper monologueQueueWrapper) {
        this.monologueQueueWrapper = monologueQueueWrapper;
    }

    @Override
    public void step(float delta) {
        if (isPlayerDetected) {
            // moveToBody runs before move on every frame of detection, so it uses the player's
            // current body position.
            movement.moveToBody(getBody(), player.getBody());
        }
        movement.move(getBody());
    }

    @Override
    public boolean isCanTalk() {
        return monologueQueueWrapper.hasNextMonologue();
    }

    @Override
    public void playerDetected(Player player) {
        isPlayerDetected = true;
        this.player = player;
        // When talking or already ready to talk, a repeated detection only updates the stored
        // player.
        if (statusController.getStatus() == INHABITANT_STATUS_NORMAL) {
            movement.moveToBody(getBody(), player.getBody());
            movement.blockMovement();
            statusController.setStatus(INHABITANT_STATUS_READY_TO_TALK);
        }
    }

    @Override
    public void startTalking() {
        statusController.setStatus(INHABITANT_STATUS_TALKING);
    }

    @Override
    public void playerLost() {
        isPlayerDetected = false;
        player = null;
        // While a monologue is active, the NPC stays blocked in its current status, so walking
        // away mid-conversation does not reset it to normal.
        if (!monologueQueueWrapper.isActive()) {
            movement.unblockMovement();
            statusController.setStatus(INHABITANT_STATUS_NORMAL);
        }
    }

    @Override
    public boolean isPlayerDetected() {
        return isPlayerDetected;
    }

    @Override
    public MonologueQueueWrapper getMonologueQueueWrapper() {
        return monologueQueueWrapper;
    }
}
