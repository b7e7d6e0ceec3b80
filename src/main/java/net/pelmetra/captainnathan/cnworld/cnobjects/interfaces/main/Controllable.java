package net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main;

/**
 * Object switched on and off by a button.
 */
public interface Controllable {

    void switchOn();

    void switchOff();
}
