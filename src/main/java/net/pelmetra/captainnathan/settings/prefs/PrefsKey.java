/*
 * Lists the preference keys. CNPreferencesHandler uses each constant's toString name as its
 * storage key, so renaming a constant loses its saved value.
 */
package net.pelmetra.captainnathan.settings.prefs;

public enum PrefsKey {

    Language,
    MusicVolume,
    SoundVolume,
    IsVibrationOn,
    IsShowRateUs,
    IsUserRatedUs,

    CountOfAppLaunches,
    IsUserPassedAgeGate,
    IsUserOverAgeOfConsent,
    MaxAdContentRating,
    IsAcceptedTermsOfService,
    IsAdsPersonalizationQuestionPassed,
    IsAdsPersonalizationAccepted,

    AttentionTypeSkinCaptain,
    AttentionTypeSkinRose,
    AttentionTypeSkinFox,

    // Super user
    IsSuperUser,
    IsUnlockAll,
    IsDebug,
    IsGodMode,
    IsAmmoInfinite
}
