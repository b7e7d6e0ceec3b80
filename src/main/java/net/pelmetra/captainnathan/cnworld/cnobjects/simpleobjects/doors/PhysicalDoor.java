/*
 * Door backed by a Box2D fixture whose filter is swapped: normalFilter while it blocks, and
 * openFilter only once the opening animation has ended in open(), so the door stays solid for the
 * whole opening. Subclasses put normalFilter back when closing starts.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.doors;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;

import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.BodyData;

abstract class PhysicalDoor extends Door {
    /**
     * Set true when opening starts, not when it ends; subclasses check it to skip a repeated
     * request.
     */
    boolean isOpen;

    Filter normalFilter;        /* Used while the door blocks the way */
    Fixture mainFixture;
    private Filter openFilter;  /* Used once the door is open, collides with nothing */

    PhysicalDoor(Body body, Fixture mainFixture) {
        super(body);

        this.mainFixture = mainFixture;

        normalFilter = new Filter();
        normalFilter.categoryBits = BodyData.CATEGORY_SCENERY;
        normalFilter.maskBits = BodyData.MASK_ALWAYS_COLLIDE;

        openFilter = new Filter();
        openFilter.categoryBits = BodyData.CATEGORY_NO_COLLISIONS;
        openFilter.maskBits = BodyData.MASK_NO_COLLISIONS;

        isOpen = false;
    }

    /* Called when the opening animation has finished */
    @Override
    public void open() {
        mainFixture.setFilterData(openFilter);
        statusController.setStatus(DOOR_STATUS_OPEN_IDLE);
    }

    @Override
    public void close() {
        statusController.setStatus(DOOR_STATUS_CLOSED_IDLE);
    }
}
