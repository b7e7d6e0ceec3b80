/*
 * Tests AndroidPropertiesLoader against a mocked Context and AssetManager. One test feeds a
 * generated properties stream through the assets, and the other makes opening the asset throw.
 */
package net.pelmetra.captainnathan.settings;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import net.pelmetra.captainnathan.utils.CNException;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;

public class AndroidPropertiesLoaderTests {
    @Mock
    private AssetManager assetManagerMock;

    @Mock
    private Context contextMock;

    private AndroidPropertiesLoader propertiesLoader;

    @Before
    public void init() {
        MockitoAnnotations.initMocks(this);

        Mockito.when(contextMock.getAssets()).thenReturn(assetManagerMock);

        propertiesLoader = new AndroidPropertiesLoader(contextMock);
    }

    @Test
    public void load_Success() throws Exception {
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < 100; ++i) {
            // Builds one line per property, such as "property_7=7", so the parsed Properties map
            // each key to its index as a string.
            String propertyString = String.format("property_%d=%d\n", i, i);
            stringBuilder.append(propertyString);
        }

        InputStream inputStream
                = new ByteArrayInputStream(stringBuilder.toString().getBytes(StandardCharsets.UTF_8));

        Mockito.when(assetManagerMock.open(Mockito.eq("testAssets/test_android.properties"))).thenReturn(
                inputStream);

        final Properties properties = propertiesLoader.load("testAssets/test_android.properties");

        for (int i = 0; i < 100; ++i) {
            int value = Integer.parseInt(properties.getProperty("property_" + i));
            Assert.assertEquals(i, value);
        }

        inputStream.close();
    }

    @Test(expected = CNException.class)
    public void load_FileNotFound() throws IOException {
        // Any exception from AssetManager.open, here an IOException, must reach the caller wrapped
        // in a CNException.
        Mockito.when(assetManagerMock.open(Mockito.eq("not_existing.properties"))).thenThrow(new IOException());

        propertiesLoader.load("not_existing.properties");
    }
}
