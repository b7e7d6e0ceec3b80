/*
 * Pass-through coder that returns its input unchanged in both directions, with no null or length
 * checks.
 */
package net.pelmetra.captainnathan.data.encoding;

public class FakeCNCoder implements ICNCoder {
    @Override
    public String decode(String input) throws IllegalArgumentException {
        return input;
    }

    @Override
    public String encode(String input) throws IllegalArgumentException {
        return input;
    }
}
