/*
 * Adds no members to IPSSignInHandler; LegalPsSignInHandler implements it as the consent-checking
 * sign-in wrapper.
 */
package net.pelmetra.captainnathan.platformspecific;

public interface ILegalPsSignInHandler extends IPSSignInHandler { }
