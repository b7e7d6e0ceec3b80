/*
 * Read-only holder for what ContactsActivity needs: the logger, app config, social media handler,
 * analytics and button animation. ContactsActivityDependenciesBuilder fills it in one constructor
 * call, and because every field is final, the set never changes after creation.
 */
package net.pelmetra.captainnathan;

import android.view.animation.AlphaAnimation;

import com.badlogic.gdx.ApplicationLogger;

import net.pelmetra.captainnathan.platformspecific.analytics.IAnalytics;
import net.pelmetra.captainnathan.settings.config.IAppConfiguration;
import net.pelmetra.captainnathan.utils.SocialMediaHandler;

/**
 * Related to {@link ContactsActivity}
 */
public class ContactsActivityDependencies {
    private final ApplicationLogger logger;
    private final IAppConfiguration config;
    private final SocialMediaHandler socialMediaHandler;
    private final IAnalytics analytics;
    /**
     * One animation instance is returned to every caller, so all buttons in the activity start the
     * same object.
     */
    private final AlphaAnimation buttonAnimation;

    public ContactsActivityDependencies(
            ApplicationLogger logger,
            IAppConfiguration config,
            SocialMediaHandler socialMediaHandler,
            IAnalytics analytics,
            AlphaAnimation buttonAnimation) {
        this.logger = logger;
        this.config = config;
        this.socialMediaHandler = socialMediaHandler;
        this.analytics = analytics;
        this.buttonAnimation = buttonAnimation;
    }

    public ApplicationLogger getLogger() {
        return logger;
    }

    public IAppConfiguration getConfig() {
        return config;
    }

    public SocialMediaHandler getSocialMediaHandler() {
        return socialMediaHandler;
    }

    public IAnalytics getAnalytics() {
        return analytics;
    }

    public AlphaAnimation getButtonAnimation() {
        return buttonAnimation;
    }
}
