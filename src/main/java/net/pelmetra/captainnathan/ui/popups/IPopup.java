/*
 * Contract for anything that puts a popup on screen when shown.
 */
package net.pelmetra.captainnathan.ui.popups;

public interface IPopup {
    void show();
}
