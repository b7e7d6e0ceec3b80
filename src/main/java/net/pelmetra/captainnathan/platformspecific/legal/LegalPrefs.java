/*
 * Stores legal answers in the preferences store and derives age-based values from configured
 * thresholds. Each save method writes its values, marks the matching question as passed, then
 * calls prefs.save() so the change is persisted; reads come straight back from the same keys. The
 * age gate turns one age into two stored facts, consent and a maximum ad content rating, so those
 * getters reflect the user only after saveAgeGateResult has run.
 */
package net.pelmetra.captainnathan.platformspecific.legal;

import com.badlogic.gdx.ApplicationLogger;

import net.pelmetra.captainnathan.ads.MaxAdContentRating;
import net.pelmetra.captainnathan.settings.config.ConfigKey;
import net.pelmetra.captainnathan.settings.config.IAppConfiguration;
import net.pelmetra.captainnathan.settings.prefs.IPreferencesHandler;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;

/**
 * Handles setting and getting user preferences regarding legal restrictions, such as age and consents
 */
public class LegalPrefs implements ILegalPrefs {
    private final IPreferencesHandler prefs;
    private final IAppConfiguration config;
    private final ApplicationLogger logger;

    public LegalPrefs(IPreferencesHandler prefs, IAppConfiguration config, ApplicationLogger logger) {
        this.prefs = prefs;
        this.config = config;
        this.logger = logger;
    }

    @Override
    public boolean isAgeGatePassed() {
        return prefs.getBoolean(PrefsKey.IsUserPassedAgeGate);
    }

    @Override
    public boolean isUserOverAgeOfConsent() {
        return prefs.getBoolean(PrefsKey.IsUserOverAgeOfConsent);
    }

    @Override
    public boolean isAdsPersonalizationQuestionPassed() {
        return prefs.getBoolean(PrefsKey.IsAdsPersonalizationQuestionPassed);
    }

    @Override
    public boolean isAdsPersonalizationAccepted() {
        return prefs.getBoolean(PrefsKey.IsAdsPersonalizationAccepted);
    }

    @Override
    public MaxAdContentRating getMaxAdContentRating() {
        // valueOf throws IllegalArgumentException for a stored string that names no constant; that
        // case is logged and falls back to G.
        try {
            return MaxAdContentRating.valueOf(prefs.getString(PrefsKey.MaxAdContentRating));
        } catch (IllegalArgumentException e) {
            logger.error("CN", "Wrong saved value for MaxAdContentRating", e);

            return MaxAdContentRating.G;
        }
    }

    @Override
    public boolean isUserAcceptedTermsOfService() {
        return prefs.getBoolean(PrefsKey.IsAcceptedTermsOfService);
    }

    @Override
    public void saveAgeGateResult(int age) {
        prefs.setBoolean(PrefsKey.IsUserOverAgeOfConsent, getIsUserOverAgeOfConsentBasedOnAge(age));
        prefs.setString(PrefsKey.MaxAdContentRating, getAdContentRatingBasedOnAge(age).toString());
        // The passed flag is set only alongside both derived values, so isAgeGatePassed being true
        // implies consent and rating were written too.
        prefs.setBoolean(PrefsKey.IsUserPassedAgeGate, true);
        prefs.save();
    }

    @Override
    public void saveAdsPersonalizationAnswer(boolean isAccepted) {
        prefs.setBoolean(PrefsKey.IsAdsPersonalizationAccepted, isAccepted);
        prefs.setBoolean(PrefsKey.IsAdsPersonalizationQuestionPassed, true);
        prefs.save();
    }

    @Override
    public void saveUserAcceptanceOfTos() {
        prefs.setBoolean(PrefsKey.IsAcceptedTermsOfService, true);
        prefs.save();
    }

    /**
     * Checks thresholds from the highest rating down and returns the first one the age reaches, so
     * the order matters; if the configured ages were 18, 13 and 7, age 15 fails MA and gets T,
     * while age 5 falls through to G. Thresholds are read from config on every call.
     */
    private MaxAdContentRating getAdContentRatingBasedOnAge(int age) {
        if (age >= config.getInteger(ConfigKey.AgeForMAContentRating.toString())) {
            return MaxAdContentRating.MA;
        }

        if (age >= config.getInteger(ConfigKey.AgeForTContentRating.toString())) {
            return MaxAdContentRating.T;
        }

        if (age >= config.getInteger(ConfigKey.AgeForPGContentRating.toString())) {
            return MaxAdContentRating.PG;
        }

        return MaxAdContentRating.G;
    }

    /**
     * An age equal to the configured consent age counts as consenting, since the comparison is >=.
     */
    private boolean getIsUserOverAgeOfConsentBasedOnAge(int age) {
        return age >= config.getInteger(ConfigKey.AgeOfConsent.toString());
    }
}
