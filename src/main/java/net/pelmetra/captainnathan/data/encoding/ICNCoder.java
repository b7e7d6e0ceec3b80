/*
 * Pair of string transforms, implemented by CNCoder and the pass-through FakeCNCoder.
 */
package net.pelmetra.captainnathan.data.encoding;

public interface ICNCoder {
    String decode(String input) throws IllegalArgumentException;
    String encode(String input) throws IllegalArgumentException;
}
