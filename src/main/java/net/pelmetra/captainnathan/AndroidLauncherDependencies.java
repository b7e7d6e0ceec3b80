/*
 * Carries the objects AndroidLauncher uses after startup: a logger, app configuration, Play
 * Services sign-in and save handlers, the CNAndroid bridge, the connectivity broadcast receiver
 * and core preferences. Every reference is final and set once in the constructor, then read
 * through plain getters, so the launcher and its callbacks all share the same instances for the
 * activity's lifetime.
 */
package net.pelmetra.captainnathan;

import com.badlogic.gdx.ApplicationLogger;

import net.pelmetra.captainnathan.playservices.PSSaveHandler;
import net.pelmetra.captainnathan.playservices.PSSignInHandler;
import net.pelmetra.captainnathan.settings.ICorePrefsForAndroid;
import net.pelmetra.captainnathan.settings.config.IAppConfiguration;
import net.pelmetra.captainnathan.utils.CNBroadcastReceiver;

public class AndroidLauncherDependencies {
    private final ApplicationLogger logger;
    private final IAppConfiguration config;
    private final PSSignInHandler signInHandler;
    private final PSSaveHandler saveHandler;
    private final CNAndroid cnAndroid;
    private final CNBroadcastReceiver broadcastReceiver;
    private final ICorePrefsForAndroid prefs;

    /**
     * The parameter named loggers is stored as the single logger field; no null checks are made,
     * so each getter returns exactly what the caller passed in.
     */
    public AndroidLauncherDependencies(ApplicationLogger loggers, IAppConfiguration config, PSSignInHandler signInHandler, PSSaveHandler saveHandler, CNAndroid cnAndroid, CNBroadcastReceiver broadcastReceiver, ICorePrefsForAndroid prefs) {
        this.logger = loggers;
        this.config = config;
        this.signInHandler = signInHandler;
        this.saveHandler = saveHandler;
        this.cnAndroid = cnAndroid;
        this.broadcastReceiver = broadcastReceiver;
        this.prefs = prefs;
    }

    public ApplicationLogger getLogger() {
        return logger;
    }

    public IAppConfiguration getConfig() {
        return config;
    }

    public PSSignInHandler getSignInHandler() {
        return signInHandler;
    }

    public PSSaveHandler getSaveHandler() {
        return saveHandler;
    }

    public CNAndroid getCnAndroid() {
        return cnAndroid;
    }

    public CNBroadcastReceiver getBroadcastReceiver() {
        return broadcastReceiver;
    }

    public ICorePrefsForAndroid getPrefs() {
        return prefs;
    }
}
