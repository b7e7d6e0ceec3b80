/*
 * Runs the same start, update and stop cycle as the above-body wrapper, and also tells a Talking
 * object when speech starts and ends. setTalking must run before startNextMonologue, draw or
 * stopCurrentMonologue, because the talking object and body are null and the height is zero until
 * then.
 */
package net.pelmetra.captainnathan.cnworld.monologuesystem.wrappers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.cnworld.LevelFinisher;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.Talking;
import net.pelmetra.captainnathan.cnworld.monologuesystem.monologues.Monologue;
import net.pelmetra.captainnathan.cnworld.monologuesystem.queues.MonologueQueue;

public class TalkingMonologueQueueWrapper implements MonologueQueueWrapper {
    private Monologue currentMonologue;
    private Body body;
    private float bodyHeight;
    private Talking talking;
    private MonologueQueue monologueQueue;
    private LevelFinisher levelFinisher;
    private boolean isActive;
    private boolean isMonologueInterrupted;

    public void setTalking(Talking talking, Body body, float height) {
        this.talking = talking;
        this.body = body;
        bodyHeight = height;
    }

    public TalkingMonologueQueueWrapper(MonologueQueue monologueQueue, LevelFinisher levelFinisher) {
        this.monologueQueue = monologueQueue;
        this.levelFinisher = levelFinisher;
        isActive = false;
        isMonologueInterrupted = false;
    }

    @Override
    public void startNextMonologue() {
        if(!isMonologueInterrupted) currentMonologue = monologueQueue.next();
        else currentMonologue.reset();
        // startTalking is called on every start, whether the monologue is fresh or replayed.
        talking.startTalking();
        isActive = true;
    }

    @Override
    public void update(float deltaTime) {
        if(isActive) {
            if(!currentMonologue.isMonologueOver()) {
                currentMonologue.update(deltaTime);
            } else {
                isActive = false;
                // playerLost marks the end of a monologue that ran out; after that the level is
                // finished if the monologue's flag is set.
                talking.playerLost();
                if (currentMonologue.isFinishLevel()) levelFinisher.startCutsceneOrLevelComplete();
            }
        }
    }

    @Override
    public void draw(SpriteBatch spriteBatch) {
        // Draws whenever the current monologue is not over, even while stopped; currentMonologue
        // is null until the first start.
        if(!currentMonologue.isMonologueOver()) currentMonologue.draw(spriteBatch, body, bodyHeight);
    }

    @Override
    public boolean hasNextMonologue() {
        return monologueQueue.hasNext() || isMonologueInterrupted;
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public void stopCurrentMonologue() {
        isMonologueInterrupted = isActive;
        isActive = false;
        // playerLost is called even if nothing was active, and an idle stop also clears the
        // interrupted flag.
        talking.playerLost();
    }
}
