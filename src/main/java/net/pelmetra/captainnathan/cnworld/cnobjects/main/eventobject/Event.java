/*
 * Single-method contract for actions an EventObject runs; each implementation does its work in
 * start().
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main.eventobject;

public interface Event {
    void start();
}
