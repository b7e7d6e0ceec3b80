/*
 * A single query for whether the device is currently online.
 */
package net.pelmetra.captainnathan.platformspecific;

public interface INetworkState {

    boolean isOnline();

}
