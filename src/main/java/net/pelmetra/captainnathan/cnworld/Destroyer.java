/*
 * Defers the removal of Box2D bodies and joints. Callers queue them through the add and destroy
 * methods at any time, and step() later destroys them in the Box2D world; CNWorldController calls
 * step() after its fixed-rate physics loop, outside the world step, where Box2D allows bodies and
 * joints to be destroyed. The destroy methods also take the object out of CNWorld's collections at
 * once, so it stops being stepped or drawn before its body is gone.
 */
package net.pelmetra.captainnathan.cnworld;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;

import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.BodyData;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.vulnerable.VulnerableInhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.Box;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.FallingPlatform;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.wrapper.MapItem;

public class Destroyer {
    /**
     * A DelayedRemovalArray, so removals made between begin() and end() wait until end().
     */
    private DelayedRemovalArray<Body> bodiesToRemove = new DelayedRemovalArray<Body>();
    private Array<Joint> jointsToRemove = new Array<Joint>();

    private CNWorld cnWorld;

    public Destroyer(CNWorld cnWorld){
        this.cnWorld = cnWorld;
    }

    public void clear(){
        bodiesToRemove.clear();
        jointsToRemove.clear();
    }

    public void step(){
        removeBodies();
        removeJoints();
    }

    private void removeBodies() {
        bodiesToRemove.begin();
        // removeIndex only records the index while the array is begun, so the size and indices
        // stay fixed and the loop visits each body exactly once; end() then removes them all.
        // Without begin(), each removal would shift the array and every second body would be
        // skipped.
        for (int i = 0; i < bodiesToRemove.size; i++) {
            Body body = bodiesToRemove.get(i);
            cnWorld.getBox2DWorld().destroyBody(body);
            bodiesToRemove.removeIndex(i);
        }

        bodiesToRemove.end();
    }

    /**
     * Only the first fixture of each jointed body is refiltered, so each body needs at least one
     * fixture. The queue is cleared after the loop, so every joint is destroyed once.
     */
    private void removeJoints() {
        for (int i = 0; i < jointsToRemove.size; i++) {
            // refilter the first fixture of both bodies before the joint is destroyed
            jointsToRemove.get(i).getBodyA().getFixtureList().first().refilter();
            jointsToRemove.get(i).getBodyB().getFixtureList().first().refilter();

            cnWorld.getBox2DWorld().destroyJoint(jointsToRemove.get(i));
        }
        jointsToRemove.clear();
    }

    public void addBodyToRemove(Body body){
        bodiesToRemove.add(body);
    }

    public void addJointToRemove(Joint joint) { jointsToRemove.add(joint); }

    /**
     * When this runs during CNWorldController's loop over inhabitants, that loop has called
     * begin(), so removeValue waits until end() and the loop is not disturbed.
     */
    public void destroyInhabitant(VulnerableInhabitant inhabitant){
        cnWorld.getInhabitants().removeValue(inhabitant, true);
        addBodyToRemove(inhabitant.getBody());
    }

    /**
     * Items are removed from the world's items by the item's body data key, and the item is
     * removed from the drawable list by identity.
     */
    public void destroyItem(MapItem item){
        cnWorld.getItems().remove(item.getBodyDataKey());
        cnWorld.getDrawableObjects().removeValue(item, true);
        addBodyToRemove(item.getBody());
    }

    public void destroyFallingPlatform(FallingPlatform fallingPlatform){
        cnWorld.getActiveObjects().removeValue(fallingPlatform, true);
        cnWorld.getDrawableObjects().removeValue(fallingPlatform, true);
        addBodyToRemove(fallingPlatform.getBody());
    }

    /**
     * The box is found from the fixture: the body's BodyData key is its index in
     * cnWorld.getBoxes().
     */
    public void destroyBox(Fixture fixture){
        BodyData bd = (BodyData)fixture.getBody().getUserData();
        Box box = cnWorld.getBoxes()[bd.key];
        cnWorld.getDrawableObjects().removeValue(box, true);
        addBodyToRemove(box.getBody());
    }
}
