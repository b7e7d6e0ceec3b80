/*
 * Lets a switch drive a physical door: switchOn moves a closed door into the opening status, and
 * switchOff moves an open one into the closing status while making its fixture solid again at
 * once. The animation events handled in Door then settle either move into an idle status.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.doors;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;

import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Controllable;

public class ControllableDoor extends PhysicalDoor implements Controllable {

    public ControllableDoor(Body body, Fixture mainFixture) {
        super(body, mainFixture);
    }

    @Override
    public void switchOn() {
        if(!isOpen) {
            isOpen = true;
            statusController.setStatus(DOOR_STATUS_OPEN);
        }
    }

    @Override
    public void switchOff() {
        if(isOpen) {
            statusController.setStatus(DOOR_STATUS_CLOSED);
            isOpen = false;
            mainFixture.setFilterData(normalFilter);
        }
    }

    @Override
    public void startOpen() {

    }

    @Override
    public void startClose() {

    }
}
