/*
 * Wraps a liquid body as an active world object that plays a collision sound and, when built with
 * a LiquidController, passes stepping, waking, sleeping and fixture entry and exit on to it.
 * setActive and setInactive toggle playSound, which gates the sound in addFixtureToLiquid; without
 * a controller, step and removeFixtureFromLiquid do nothing.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.scenery.liquids;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.CNObject;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Active;

public class Liquid extends CNObject implements Active {

    private Sound collisionSound;
    /**
     * True only between setActive and setInactive; it starts false, so nothing sounds before the
     * first activation.
     */
    private boolean playSound;

    /**
     * Set by whichever constructor runs; every controller call is guarded by it, so the
     * two-argument constructor's null controller is never touched.
     */
    private boolean isControllerDefined;
    private LiquidController controller;

    public Liquid(Body liquidBody, Sound collisionSound) {
        super(liquidBody);
        this.collisionSound = collisionSound;
        playSound = false;
        isControllerDefined = false;
    }

    public Liquid(Body liquidBody, LiquidController controller, Sound collisionSound) {
        super(liquidBody);
        this.controller = controller;
        this.collisionSound = collisionSound;
        isControllerDefined = true;
        playSound = false;
    }

    @Override
    public void step(float deltaTime) {
        if (isControllerDefined)
            controller.step();
    }

    @Override
    public Rectangle getActiveZone() {
        return activeZone;
    }

    @Override
    public void setActive() {
        playSound = true;
        if (isControllerDefined)
            controller.awake();
    }

    @Override
    public void setInactive() {
        playSound = false;
        if (isControllerDefined)
            controller.sleep();
    }

    public void addFixtureToLiquid(Fixture fixture) {
        if (isControllerDefined) {
            // With a controller, the sound plays only when addFixture returns true: a new polygon
            // fixture with more than two vertices. A repeated entry stays silent.
            if (controller.addFixture(fixture)) {
                if (playSound) {
                    CNGame.getMusicPlayer().playSound(collisionSound);
                }
            }
        } else {
            if (playSound)
                CNGame.getMusicPlayer().playSound(collisionSound);
        }
    }

    public void collisionWithPlayer() {
        // Unlike addFixtureToLiquid, this ignores playSound and sounds even while inactive.
        CNGame.getMusicPlayer().playSound(collisionSound);
    }

    public void removeFixtureFromLiquid(Fixture fixture) {
        if (isControllerDefined) {
            controller.removeFixture(fixture);
        }
    }
}
