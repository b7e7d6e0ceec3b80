/*
 * Reversible scrambling of strings. encode Base64-encodes the input, inserts a random
 * nine-character salt after the third character and reverses the whole string. decode reverses the
 * string back, cuts those nine characters out and Base64-decodes the rest.
 */
package net.pelmetra.captainnathan.data.encoding;

import com.badlogic.gdx.utils.Base64Coder;

import java.util.Random;

public class CNCoder implements ICNCoder {
    private static final int START_POINT = 3;
    private static final int LENGTH = 9;

    @Override
    public String encode(String input) throws IllegalArgumentException {
        verifyInput(input);

        String encoded = Base64Coder.encodeString(input);
        // The random number always has nine decimal digits, so its Base64 form has twelve
        // characters and taking the first nine never goes out of range.
        String salt = Base64Coder.encodeString(Integer.toString(213458679 +
                new Random().nextInt(234165798))).substring(0, LENGTH);

        return new StringBuilder(encoded).insert(START_POINT, salt).reverse().toString();
    }

    @Override
    public String decode(String encoded) throws IllegalArgumentException {
        verifyInput(encoded);

        // Example: encoded ABCDEF with salt sssssssss becomes FEDsssssssssCBA. Reversing it gives
        // ABCsssssssssDEF, and removing indices 3 to 11 restores ABCDEF.
        String removedSalt = new StringBuilder(encoded).reverse().
                replace(START_POINT, START_POINT + LENGTH, "").toString();
        return Base64Coder.decodeString(removedSalt);
    }

    /**
     * Rejects null and any string shorter than four characters; both plain and encoded input are
     * checked this way.
     */
    private void verifyInput(String input) throws IllegalArgumentException {
        if (input == null) {
            throw new IllegalArgumentException("Input string can't be null");
        }
        if (input.length() < START_POINT + 1) {
            throw new IllegalArgumentException("Input string is too short");
        }
    }
}
