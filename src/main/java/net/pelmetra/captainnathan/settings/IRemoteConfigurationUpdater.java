package net.pelmetra.captainnathan.settings;

import net.pelmetra.captainnathan.utils.functional.IAction;

/**
 * Interface for remote config updater instance.
 */
public interface IRemoteConfigurationUpdater {
    /**
     * The Android implementation runs the callback once the fetch ends, whether it succeeded or
     * failed.
     */
    void fetchAndActivateAsync(IAction completeCallback);
}
