/*
 * Reads legal prefs, build flags and user prefs and turns them into an AdsInitializationContext.
 * Each call to createAdsInitializationContext queries these sources again, so its result follows
 * their current values.
 */
package net.pelmetra.captainnathan.ads;

import net.pelmetra.captainnathan.platformspecific.IAndroidHelper;
import net.pelmetra.captainnathan.platformspecific.legal.ILegalPrefs;
import net.pelmetra.captainnathan.settings.prefs.IPreferencesHandler;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;

public class AdsInitializationContextBuilder implements IAdsInitializationContextBuilder {

    private final IAndroidHelper androidHelper;
    private final ILegalPrefs legalPrefs;
    private final IPreferencesHandler prefs;

    public AdsInitializationContextBuilder(
            IAndroidHelper androidHelper,
            ILegalPrefs legalPrefs,
            IPreferencesHandler prefs) {
        this.androidHelper = androidHelper;
        this.legalPrefs = legalPrefs;
        this.prefs = prefs;
    }

    @Override
    public AdsInitializationContext createAdsInitializationContext() {
        return new AdsInitializationContext(
                isTagForChildDirectedTreatment(),
                isTagForUnderAgeOfConsent(),
                isAdsPersonalizationAllowed(),
                legalPrefs.getMaxAdContentRating(),
                isTestMode());
    }

    private boolean isAdsPersonalizationAllowed() {
        // Personalization needs all three consents. For example, a user over the age of consent
        // who accepted personalization but not the terms of service gets false.
        return legalPrefs.isUserOverAgeOfConsent()
                && legalPrefs.isAdsPersonalizationAccepted()
                && legalPrefs.isUserAcceptedTermsOfService();
    }

    /**
     * This and isTagForUnderAgeOfConsent derive from the same pref, so the two tags are always
     * equal.
     */
    private boolean isTagForChildDirectedTreatment() {
        return !legalPrefs.isUserOverAgeOfConsent();
    }

    private boolean isTagForUnderAgeOfConsent() {
        return !legalPrefs.isUserOverAgeOfConsent();
    }

    @SuppressWarnings("ConstantConditions")
    private boolean isTestMode() {
        // Test mode is on if any one source says so: a debug build, a test device, or the
        // IsSuperUser pref.
        return androidHelper.isDebugBuild()
                || androidHelper.isTestDevice()
                || prefs.getBoolean(PrefsKey.IsSuperUser);
    }
}
