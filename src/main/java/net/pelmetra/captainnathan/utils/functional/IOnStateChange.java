/*
 * Callback told an on or off state through the boolean passed to stateChanged.
 */
package net.pelmetra.captainnathan.utils.functional;

public interface IOnStateChange {
    void stateChanged(boolean isOn);
}
