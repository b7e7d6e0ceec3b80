/*
 * Contract for building an Award from a score and the rank held before.
 */
package net.pelmetra.captainnathan.data.award;

public interface IAwardHandler {
    Award createAward(AwardBase base, int score, int previousRank);
}
