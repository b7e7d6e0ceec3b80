/*
 * Reads and records the user's age-gate, ads-personalization and terms-of-service answers, plus
 * the maximum ad content rating derived from age.
 */
package net.pelmetra.captainnathan.platformspecific.legal;

import net.pelmetra.captainnathan.ads.MaxAdContentRating;

public interface ILegalPrefs {
    boolean isAgeGatePassed();
    boolean isUserOverAgeOfConsent();
    boolean isAdsPersonalizationQuestionPassed();
    boolean isAdsPersonalizationAccepted();
    MaxAdContentRating getMaxAdContentRating();
    boolean isUserAcceptedTermsOfService();

    /**
     * Takes a raw age rather than a result, leaving thresholds to the implementation.
     */
    void saveAgeGateResult(int age);
    void saveAdsPersonalizationAnswer(boolean isAccepted);
    void saveUserAcceptanceOfTos();
}
