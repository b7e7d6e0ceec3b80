/*
 * Exercises each typed getter of AndroidLocalConfiguration over 100 generated entries, and checks
 * that each getter throws CNException for a key that is missing from an empty map.
 */
package net.pelmetra.captainnathan.settings;

import java.util.HashMap;
import java.util.Map;

import net.pelmetra.captainnathan.utils.CNException;

import org.junit.Assert;
import org.junit.Test;

public class AndroidLocalConfigurationTests {
    @Test
    public void getBoolean_Success() {
        Map<String, String> values = new HashMap<>();

        for (int i = 0; i < 100; ++i) {
            // Even indexes store "true" and odd ones "false", so TestKey_3 maps to "false"; this
            // covers both parse results.
            values.put("TestKey_" + i, Boolean.toString(i % 2 == 0));
        }

        AndroidLocalConfiguration config = new AndroidLocalConfiguration(values);

        for (int i = 0; i < 100; ++i) {
            boolean val = config.getBoolean("TestKey_" + i);
            Assert.assertEquals(i % 2 == 0, val);
        }
    }

    @Test(expected = CNException.class)
    public void getBoolean_Failure() {
        Map<String, String> values = new HashMap<>();
        AndroidLocalConfiguration config = new AndroidLocalConfiguration(values);
        // A missing key fails with CNException during the lookup, before any parsing happens;
        // getInteger and getString below fail the same way.
        config.getBoolean("NotExistingValue");
    }

    @Test
    public void getInteger_Success() {
        Map<String, String> values = new HashMap<>();

        for (int i = 0; i < 100; ++i) {
            // Values are the decimal strings 0 to 99, so Integer.parseInt gives back the loop
            // index itself, for example "42" becomes 42.
            values.put("TestKey_" + i, Integer.toString(i));
        }

        AndroidLocalConfiguration config = new AndroidLocalConfiguration(values);

        for (int i = 0; i < 100; ++i) {
            int val = config.getInteger("TestKey_" + i);
            Assert.assertEquals(i, val);
        }
    }

    @Test(expected = CNException.class)
    public void getInteger_Failure() {
        Map<String, String> values = new HashMap<>();
        AndroidLocalConfiguration config = new AndroidLocalConfiguration(values);
        config.getInteger("NotExistingValue");
    }

    @Test
    public void getString_Success() {
        Map<String, String> values = new HashMap<>();

        for (int i = 0; i < 100; ++i) {
            values.put("TestKey_" + i, "TestValue_" + i);
        }

        AndroidLocalConfiguration config = new AndroidLocalConfiguration(values);

        for (int i = 0; i < 100; ++i) {
            String val = config.getString("TestKey_" + i);
            Assert.assertEquals("TestValue_" + i, val);
        }
    }

    @Test(expected = CNException.class)
    public void getString_Failure() {
        Map<String, String> values = new HashMap<>();
        AndroidLocalConfiguration config = new AndroidLocalConfiguration(values);
        config.getString("NotExistingValue");
    }
}
