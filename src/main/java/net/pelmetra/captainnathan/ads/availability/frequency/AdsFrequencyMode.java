package net.pelmetra.captainnathan.ads.availability.frequency;

/**
 * Constant names are matched verbatim against the AdsFrequencyMode config value.
 */
public enum AdsFrequencyMode {
    Progress,
    LaunchCount,
    Mixed
}
