/*
 * Carries the five settings an ads provider is created with: two age-related tags, the
 * personalization flag, a content rating ceiling and test mode. AdsInitializationContextBuilder
 * fills it from legal prefs and device state, and Ads hands it to the provider builder.
 */
package net.pelmetra.captainnathan.ads;

/**
 * Immutable object with essential data required for Ads initialization
 */
public class AdsInitializationContext {
    /**
     * The builder sets this to the negation of the over-age-of-consent pref, and sets the next
     * field the same way.
     */
    private final boolean tagForChildDirectedTreatment;
    private final boolean tagForUnderAgeOfConsent;
    private final boolean personalized;
    private final MaxAdContentRating maxAdContentRating;
    private final boolean testMode;

    public AdsInitializationContext(
            boolean tagForChildDirectedTreatment,
            boolean tagForUnderAgeOfConsent,
            boolean personalized,
            MaxAdContentRating maxAdContentRating,
            boolean testMode) {
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
        this.personalized = personalized;
        this.maxAdContentRating = maxAdContentRating;
        this.testMode = testMode;
    }

    public boolean isTagForChildDirectedTreatment() {
        return tagForChildDirectedTreatment;
    }

    public boolean isTagForUnderAgeOfConsent() {
        return tagForUnderAgeOfConsent;
    }

    public boolean isPersonalized() {
        return personalized;
    }

    public MaxAdContentRating getMaxAdContentRating() {
        return maxAdContentRating;
    }

    public boolean isTestMode() {
        return testMode;
    }

    @Override
    public String toString() {
        // Joins all five values into one line, for example "TagForChildDirectedTreatment: false.
        // TagForUnderAgeOfConsent: false. Personalized: true. MaxAdContentRating: PG. TestMode:
        // false".
        return "TagForChildDirectedTreatment: " + tagForChildDirectedTreatment
                + ". TagForUnderAgeOfConsent: " + tagForUnderAgeOfConsent
                + ". Personalized: " + personalized
                + ". MaxAdContentRating: " + maxAdContentRating
                + ". TestMode: " + testMode;
    }
}
