/*
 * Tests only the local-only path of AndroidConfigProvider. A mocked loader returns a three-entry
 * map of strings, and the test reads each entry back through the typed getters. It also checks
 * that the returned object is AndroidLocalConfiguration and that the loader was called exactly
 * once.
 */
package net.pelmetra.captainnathan.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationLogger;

import java.util.HashMap;
import java.util.Map;

import net.pelmetra.captainnathan.settings.config.IAppConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;

public class AndroidConfigProviderTest {

    /**
     * Values are stored in the map as strings, the form the loader returns, so the int 12345
     * becomes "12345" and the boolean becomes "true" before they go in.
     */
    private static final String EXPECTED_KEY_STRING = "String";
    private static final String EXPECTED_VALUE_STRING = "StringVal";
    private static final String EXPECTED_KEY_INT = "Int";
    private static final int EXPECTED_VALUE_INT = 12345;
    private static final String EXPECTED_KEY_BOOL = "Bool";
    private static final boolean EXPECTED_VALUE_BOOL = true;

    private AndroidConfigProvider provider;

    @Mock
    private IAndroidLocalConfigValuesLoader valuesLoader;

    @Mock
    private ApplicationLogger logger;

    private Map<String, String> expectedConfigValues;

    @Before
    public void setUp() {
        MockitoAnnotations.initMocks(this);

        expectedConfigValues = new HashMap<>();
        expectedConfigValues.put(EXPECTED_KEY_STRING, EXPECTED_VALUE_STRING);
        expectedConfigValues.put(EXPECTED_KEY_INT, Integer.toString(EXPECTED_VALUE_INT));
        expectedConfigValues.put(EXPECTED_KEY_BOOL, Boolean.toString(EXPECTED_VALUE_BOOL));

        // The stub returns the same map instance on every call, so any create method sees these
        // three entries.
        when(valuesLoader.loadLocalConfigValues()).thenReturn(expectedConfigValues);

        provider = new AndroidConfigProvider(valuesLoader, logger);
    }

    @Test
    public void createConfigWithLocalSource_InitializedCorrectly() {

        // when
        IAppConfiguration config = provider.createConfigWithLocalSource();

        // then
        assertTrue(config instanceof AndroidLocalConfiguration);
        // times(1) shows that one createConfigWithLocalSource call reads local values once.
        verify(valuesLoader, times(1)).loadLocalConfigValues();

        assertEquals(
                expectedConfigValues.get(EXPECTED_KEY_STRING),
                config.getString(EXPECTED_KEY_STRING));

        // The expected values are parsed back from the map strings, so "12345" must come out of
        // getInteger as 12345.
        assertEquals(
                Integer.parseInt(expectedConfigValues.get(EXPECTED_KEY_INT)),
                config.getInteger(EXPECTED_KEY_INT));

        assertEquals(
                Boolean.parseBoolean(expectedConfigValues.get(EXPECTED_KEY_BOOL)),
                config.getBoolean(EXPECTED_KEY_BOOL));
    }
}
