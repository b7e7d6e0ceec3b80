/*
 * Decides whether to open the rate-us dialog by reading persistent preferences, an in-memory
 * session cache and app configuration. showRateUsIfAllowed first stops if the preferences say the
 * user already rated or the session flag is false. Otherwise it opens the dialog if the
 * preferences flag for it is set, or if the launch count is an exact multiple of the configured
 * interval.
 */
package net.pelmetra.captainnathan.ui.rateus;

import net.pelmetra.captainnathan.settings.config.ConfigKey;
import net.pelmetra.captainnathan.settings.config.IAppConfiguration;
import net.pelmetra.captainnathan.settings.memory.IMemoryCache;
import net.pelmetra.captainnathan.settings.memory.MemoryCacheKey;
import net.pelmetra.captainnathan.settings.prefs.IPreferencesHandler;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.ui.dialogstage.IDialogStage;

public class RateUsController implements IRateUsController {
    private IPreferencesHandler prefs;
    private IMemoryCache memoryCache;
    private IAppConfiguration config;
    private IDialogStage dialogStage;

    public RateUsController(IPreferencesHandler prefs, IMemoryCache memoryCache,
                            IAppConfiguration config, IDialogStage dialogStage) {

        this.prefs = prefs;
        this.memoryCache = memoryCache;
        this.config = config;
        this.dialogStage = dialogStage;
    }

    @Override public void showRateUsIfAllowed() {
        if (doNotShow()) {
            return;
        }

        showRateUsIfAvailable();
    }

    private boolean doNotShow() {
        return IsUserRatedUs() || doNotShowInThisSession();
    }

    private boolean IsUserRatedUs() {
        return prefs.getBoolean(PrefsKey.IsUserRatedUs);
    }

    private boolean doNotShowInThisSession() {
        // A missing session entry defaults to true, so the dialog stays allowed until something
        // stores false under that key.
        return !memoryCache.getBoolean(MemoryCacheKey.ShowRateUsInThisSession, true);
    }

    private void showRateUsIfAvailable() {
        // The flag check comes first, so the launch-count arithmetic runs only when the flag is
        // unset.
        if (IsShowRateUsBecauseOfFinishedPlanet() || IsShowRateUsBecauseOfAppLaunches()) {

            dialogStage.createRateUsDialog();
        }
    }

    private boolean IsShowRateUsBecauseOfFinishedPlanet() {
        return prefs.getBoolean(PrefsKey.IsShowRateUs);
    }

    private boolean IsShowRateUsBecauseOfAppLaunches() {
        // Example: with an interval of 5, launch counts 0, 5 and 10 qualify and 7 does not; an
        // interval of 0 makes the integer remainder throw ArithmeticException.
        return prefs.getInteger(PrefsKey.CountOfAppLaunches) %
                config.getInteger(ConfigKey.CountOfAppLaunchesToShowRateUs.toString()) == 0;
    }


}
