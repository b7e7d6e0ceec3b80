/*
 * Plays queued monologues one at a time above a Box2D body. startNextMonologue takes the next one
 * or replays an interrupted one, update runs it until it is over and may then finish the level,
 * and stopCurrentMonologue pauses it so the next start replays it.
 */
package net.pelmetra.captainnathan.cnworld.monologuesystem.wrappers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.cnworld.LevelFinisher;
import net.pelmetra.captainnathan.cnworld.monologuesystem.monologues.Monologue;
import net.pelmetra.captainnathan.cnworld.monologuesystem.queues.MonologueQueue;

public class AboveBodyMonologueWrapper implements MonologueQueueWrapper {
    private Body body;
    private Monologue currentMonologue;
    private float bodyHeight;
    private MonologueQueue monologueQueue;
    private LevelFinisher levelFinisher;
    private boolean isActive;
    private boolean isMonologueInterrupted;

    public AboveBodyMonologueWrapper(MonologueQueue monologueQueue, Body body, float bodyHeight, LevelFinisher levelFinisher) {
        this.body = body;
        this.bodyHeight = bodyHeight;
        this.monologueQueue = monologueQueue;
        this.levelFinisher = levelFinisher;
        isActive = false;
        isMonologueInterrupted = false;
    }

    @Override
    public void startNextMonologue() {
        // The interrupted flag changes only in stopCurrentMonologue, so after a replay it stays
        // set until a stop is called while inactive.
        if (!isMonologueInterrupted) {
            currentMonologue = monologueQueue.next();
        } else {
            currentMonologue.reset();
        }

        isActive = true;
    }

    @Override
    public void update(float deltaTime) {
        if(isActive) {
            if(!currentMonologue.isMonologueOver()) {
                currentMonologue.update(deltaTime);
            } else {
                isActive = false;
                // Reached on the first update after the monologue is over; isActive turns false
                // here, so the level finisher is called once per run.
                if (currentMonologue.isFinishLevel()) levelFinisher.startCutsceneOrLevelComplete();
            }
        }
    }

    @Override
    public void draw(SpriteBatch spriteBatch) {
        // currentMonologue is null until the first start. isActive is not checked, so a stopped
        // monologue that is not over stays drawn at its paused point.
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
        // Only an active monologue counts as interrupted; stopping an idle wrapper clears the
        // flag.
        isMonologueInterrupted = isActive;
        isActive = false;
    }
}
