package net.pelmetra.captainnathan.cnworld;

import com.badlogic.gdx.utils.DelayedRemovalArray;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.Inhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Active;

public class CNWorldController {
    private static final float FPS_CAP = 1/60f;

    private CNWorld cnWorld;
    private CNWorldCamera worldCamera;
    private Destroyer destroyer;

    /* Accumulates delta time. When the accumulator is higher than 'fpsCap', the world is step and
     * the fpsCap value is subtract from the accumulator.
     * In other words, the world is step with the fpsCap rate regardless
     * the real frame rate of the application.
    * */
    private float accumulator = 0;

    CNWorldController(CNWorld cnWorld, CNWorldCamera worldCamera, Destroyer destroyer){
        this.cnWorld = cnWorld;
        this.worldCamera = worldCamera;
        this.destroyer = destroyer;
    }

    public void update(float delta){
        if (!cnWorld.isPaused()) {
            accumulator += delta;
            // Fixed-step catch-up. With delta 0.04, the loop runs twice (0.04 → 0.0233 → 0.0067)
            // and the remainder carries over to the next frame. While paused nothing accumulates,
            // so unpausing does not replay the missed time.
            while (accumulator > FPS_CAP) {
                worldCamera.updatePositionAndZoom();

                cnWorld.step(FPS_CAP, 6, 2);
                accumulator -= FPS_CAP;

                cnWorld.getPlayer().step(FPS_CAP);
                cnWorld.getBulletHandler().step(FPS_CAP);

                updateActiveCNObjects();
                updateInhabitants();

                cnWorld.getMonologueHandler().update(FPS_CAP);
                CNGame.getMusicPlayer().update(FPS_CAP);
            }

            // Runs once per update, after all steps, so queued bodies and joints are never
            // destroyed in the middle of a world step.
            destroyer.step();
        }
    }

    /** Updates Active CNObjects.
     * If an object is activated, then their step function are called as well.
     * If an object was deactivated previously but their flag 'forceStep' is set to true, their step
     * function are called.*/
    private void updateActiveCNObjects(){
        // begin/end defer removals made while stepping, such as Destroyer.destroyFallingPlatform,
        // until the loop finishes, so the iteration never skips an element.
        cnWorld.getActiveObjects().begin();
        for (Active activeCNObject : cnWorld.getActiveObjects()) {
            activeCNObject.updateActiveZone();
            if (worldCamera.isRectangleInViewZone(activeCNObject.getActiveZone())){
                activeCNObject.setActive();
                activeCNObject.step(FPS_CAP);
            }
            else {
                // A force-stepped object outside the view keeps its current active flag.
                if (activeCNObject.isForceStep())
                    activeCNObject.step(FPS_CAP);
                else
                    activeCNObject.setInactive();
            }
        }
        cnWorld.getActiveObjects().end();
    }

    private void updateInhabitants(){
        DelayedRemovalArray<Inhabitant> inhabitants = cnWorld.getInhabitants();
        // Same deferral as for active objects, since Destroyer.destroyInhabitant removes from this
        // array during a step. Inhabitants outside the view are not stepped at all.
        inhabitants.begin();
        for (Inhabitant inhabitant : inhabitants) {
            inhabitant.updateActiveZone();
            if (worldCamera.isRectangleInViewZone(inhabitant.getActiveZone())) {
                inhabitant.setActive();
                inhabitant.step(FPS_CAP);
            }
            else
                inhabitant.setInactive();
        }
        inhabitants.end();
    }
}
