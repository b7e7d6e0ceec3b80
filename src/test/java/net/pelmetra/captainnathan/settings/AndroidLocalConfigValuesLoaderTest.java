/*
 * Checks that AndroidLocalConfigValuesLoader passes its three file names, in order, to the inner
 * IConfigValuesLoader and caches the map it gets back. The mock is stubbed only for those exact
 * three names, so a change in their order or values would make it return Mockito's default empty
 * map instead of expectedResult.
 */
package net.pelmetra.captainnathan.settings;

import java.util.HashMap;
import java.util.Map;

import net.pelmetra.captainnathan.settings.config.IConfigValuesLoader;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;

public class AndroidLocalConfigValuesLoaderTest {
    private final static String EXPECTED_CORE_PROPERTIES_FILE_NAME = "TEST1";
    private final static String EXPECTED_ANDROID_PROPERTIES_FILE_NAME = "TEST2";
    private final static String EXPECTED_PRICES_PROPERTIES_FILE_NAME = "TEST3";

    @Mock
    private IConfigValuesLoader innerLoader;

    private Map<String, String> expectedResult;
    private AndroidLocalConfigValuesLoader loader;

    @Before
    public void setUp() {
        MockitoAnnotations.initMocks(this);

        expectedResult = new HashMap<>();
        // The map must hold at least one entry, because the loader caches only non-empty results;
        // with an empty map the second call would load again and the caching test would fail.
        expectedResult.put("TEST", "TEST");

        Mockito.when(innerLoader.loadAsMap(EXPECTED_CORE_PROPERTIES_FILE_NAME,
                                   EXPECTED_ANDROID_PROPERTIES_FILE_NAME,
                                   EXPECTED_PRICES_PROPERTIES_FILE_NAME))
                .thenReturn(expectedResult);

        loader = new AndroidLocalConfigValuesLoader(innerLoader,
                                                    EXPECTED_CORE_PROPERTIES_FILE_NAME,
                                                    EXPECTED_ANDROID_PROPERTIES_FILE_NAME,
                                                    EXPECTED_PRICES_PROPERTIES_FILE_NAME);
    }

    @Test
    public void loadLocalConfigValues_CorrectResult() {
        Map<String, String> result = loader.loadLocalConfigValues();
        Assert.assertSame(expectedResult, result);
        Mockito.verify(innerLoader, Mockito.times(1)).loadAsMap(EXPECTED_CORE_PROPERTIES_FILE_NAME,
                                                EXPECTED_ANDROID_PROPERTIES_FILE_NAME,
                                                EXPECTED_PRICES_PROPERTIES_FILE_NAME);
    }

    @Test
    public void loadLocalConfigValues_UsesCachedResult() {
        // The first call loads through the mock exactly once. The second call must return the
        // identical instance, and verifyNoMoreInteractions confirms that it came from the cache,
        // with no further loadAsMap call.
        Map<String, String> result = loader.loadLocalConfigValues();
        Assert.assertSame(expectedResult, result);
        Mockito.verify(innerLoader, Mockito.times(1)).loadAsMap(EXPECTED_CORE_PROPERTIES_FILE_NAME,
                                                EXPECTED_ANDROID_PROPERTIES_FILE_NAME,
                                                EXPECTED_PRICES_PROPERTIES_FILE_NAME);

        Map<String, String> newResult = loader.loadLocalConfigValues();
        Assert.assertSame(expectedResult, newResult);
        Assert.assertSame(result, newResult);

        Mockito.verifyNoMoreInteractions(innerLoader);
    }
}
