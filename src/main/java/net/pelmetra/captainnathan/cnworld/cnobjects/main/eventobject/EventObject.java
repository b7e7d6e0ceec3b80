/*
 * Physics-backed world object that holds one pluggable Event and runs it when startEvent is
 * called.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main.eventobject;

import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.cnworld.cnobjects.CNObject;

public class EventObject extends CNObject{
    private Event event;

    public EventObject(Body body) {
        super(body);
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    /**
     * setEvent must have been called first, because the event field starts out null.
     */
    public void startEvent() {
        event.start();
    }
}
