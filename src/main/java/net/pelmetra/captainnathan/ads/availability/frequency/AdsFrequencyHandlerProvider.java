/*
 * Builds the ads frequency handler chosen by the AdsFrequencyMode string in app configuration.
 * Progress mode yields a handler driven by opened packs, LaunchCount one driven by the stored app
 * launch count, and Mixed one combining both. Frequency tiers and launch thresholds come from
 * comma-separated integer lists in configuration, read and parsed again for each handler built.
 */
package net.pelmetra.captainnathan.ads.availability.frequency;

import net.pelmetra.captainnathan.data.save.IUserResult;
import net.pelmetra.captainnathan.settings.config.ConfigKey;
import net.pelmetra.captainnathan.settings.config.IAppConfiguration;
import net.pelmetra.captainnathan.settings.prefs.IPreferencesHandler;
import net.pelmetra.captainnathan.utils.CNException;
import net.pelmetra.captainnathan.utils.StringUtils;

public class AdsFrequencyHandlerProvider implements IAdsFrequencyHandlerProvider {

    private IAppConfiguration config;
    private IUserResult userResult;
    private IPreferencesHandler prefsHandler;

    public AdsFrequencyHandlerProvider(IAppConfiguration config, IUserResult userResult, IPreferencesHandler prefsHandler) {
        this.config = config;
        this.userResult = userResult;
        this.prefsHandler = prefsHandler;
    }

    public IAdsFrequencyHandler createAdsFrequencyHandler() {
        // valueOf needs the config string to match an enum constant name exactly, including case;
        // any other value throws IllegalArgumentException before the switch is reached.
        AdsFrequencyMode mode = AdsFrequencyMode.valueOf(config.getString(ConfigKey.AdsFrequencyMode.toString()));
        switch (mode) {
            case Progress:
                return createPackDependentFrequencyProvider();
            case LaunchCount:
                return createLaunchDependentFrequencyProvider();
            case Mixed:
                return createMixedFrequencyProvider();
        }
        // Reached only by an enum constant that has no case above; the method also needs a return
        // or throw after the switch to compile.
        throw new CNException("Wrong ads frequency provider type!");
    }

    private PackDependentAdsFrequencyHandler createPackDependentFrequencyProvider() {
        int[] frequencyLevels = getFrequencyLevels();
        return new PackDependentAdsFrequencyHandler(userResult, frequencyLevels);
    }

    private LaunchDependentAdsFrequencyHandler createLaunchDependentFrequencyProvider() {
        int[] launchLevels = getLaunchLevels();
        int[] frequencyLevels = getFrequencyLevels();
        return new LaunchDependentAdsFrequencyHandler(prefsHandler, launchLevels, frequencyLevels);
    }

    /**
     * Both sub-handlers read the same AdsFrequencyLevels list, so launch thresholds and pack
     * progress index into identical frequency values.
     */
    private MixedAdsFrequencyHandler createMixedFrequencyProvider() {
        LaunchDependentAdsFrequencyHandler launchHandler = createLaunchDependentFrequencyProvider();
        PackDependentAdsFrequencyHandler packHandler = createPackDependentFrequencyProvider();
        return new MixedAdsFrequencyHandler(launchHandler, packHandler);
    }

    /**
     * Expects a list such as "5,3,2"; every handler treats index 0 as the base frequency used
     * before any threshold is passed, so the list must not be empty.
     */
    private int[] getFrequencyLevels() {
        return StringUtils.createIntArrayFromString(config.getString(ConfigKey.AdsFrequencyLevels.toString()), ",");
    }

    private int[] getLaunchLevels() {
        return StringUtils.createIntArrayFromString(config.getString(ConfigKey.LaunchLevelsForAdsFrequency.toString()), ",");
    }
}
