/*
 * Contract for showing a rate-us prompt when conditions permit it.
 */
package net.pelmetra.captainnathan.ui.rateus;

public interface IRateUsController {
    void showRateUsIfAllowed();
}
