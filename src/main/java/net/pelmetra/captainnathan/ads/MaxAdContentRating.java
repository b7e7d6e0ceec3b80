/*
 * Content rating ceilings that legal prefs supply to the ads initialization context.
 */
package net.pelmetra.captainnathan.ads;

public enum MaxAdContentRating {
    G, PG, T, MA
}
