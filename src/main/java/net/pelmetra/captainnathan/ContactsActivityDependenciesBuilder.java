/*
 * Assembles a ContactsActivityDependencies instance from a Context. build creates the logger first
 * because the config provider needs it. It then makes the config, core prefs and an analytics
 * mediator wrapped around DummyAnalytics, hands these to initializeFirebaseIfAllowed, and last
 * builds the social media handler and button animation. Every call to build creates a fresh set of
 * objects.
 */
package net.pelmetra.captainnathan;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import net.pelmetra.captainnathan.logging.LoggerMediator;
import net.pelmetra.captainnathan.platformspecific.analytics.AnalyticsMediator;
import net.pelmetra.captainnathan.platformspecific.analytics.DummyAnalytics;
import net.pelmetra.captainnathan.settings.CorePrefsForAndroid;
import net.pelmetra.captainnathan.settings.IAndroidConfigProvider;
import net.pelmetra.captainnathan.settings.config.ConfigMediator;
import net.pelmetra.captainnathan.utils.SocialMediaHandler;

@SuppressWarnings("WeakerAccess")
public class ContactsActivityDependenciesBuilder extends AbstractActivityDependenciesBuilder {

    /**
     * Kept here because CorePrefsForAndroid and SocialMediaHandler are built from it in build.
     */
    private final Context context;

    public ContactsActivityDependenciesBuilder(Context context) {
        super(context);
        this.context = context;
    }

    public ContactsActivityDependencies build() {
        LoggerMediator logger = createLoggerMediator();
        IAndroidConfigProvider configProvider = createAndroidConfigProvider(logger);
        ConfigMediator config = new ConfigMediator(configProvider.createConfigWithLocalSource());
        CorePrefsForAndroid corePrefs = new CorePrefsForAndroid(context);
        // The same mediator goes both into the Firebase initializer and into the returned bundle,
        // so both hold one shared analytics object.
        AnalyticsMediator analytics = new AnalyticsMediator(new DummyAnalytics());

        initializeFirebaseIfAllowed(
                corePrefs,
                createFirebaseInitializer(configProvider, config, logger, analytics));

        SocialMediaHandler socialMediaHandler = new SocialMediaHandler(context, config, logger);
        AlphaAnimation buttonAnimation = createButtonAnimation();
        return new ContactsActivityDependencies(
                logger,
                config,
                socialMediaHandler,
                analytics,
                buttonAnimation);
    }

    /**
     * Returns a new instance on each call, so separate builds never share animation state.
     */
    private AlphaAnimation createButtonAnimation() {
        // Fades from full opacity to 80% over 300 ms. Each repeat plays the fade backwards.
        AlphaAnimation buttonAnimation = new AlphaAnimation(1.0f, 0.8f);
        buttonAnimation.setDuration(300);
        buttonAnimation.setRepeatMode(Animation.REVERSE);
        return buttonAnimation;
    }
}
