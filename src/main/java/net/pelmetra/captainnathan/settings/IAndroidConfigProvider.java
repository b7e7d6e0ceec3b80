/*
 * Declares two ways to build the app configuration: from local values alone, or from remote and
 * local values together.
 */
package net.pelmetra.captainnathan.settings;

import net.pelmetra.captainnathan.settings.config.IAppConfiguration;

/**
 * Interface of Android's config providing class.
 */
public interface IAndroidConfigProvider {
    IAppConfiguration createConfigWithLocalSource();

    IAppConfiguration createConfigWithRemoteAndLocalSources();
}
