/*
 * Checks that every AndroidConfigKey constant is present as a key in data/android.properties.
 * Mocked Context and AssetManager objects hand AndroidPropertiesLoader a stream opened on the real
 * file, so the test needs no Android runtime.
 */
package net.pelmetra.captainnathan.settings;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.when;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;

public class AndroidConfigKeyTest {

    private final String FILE_NAME = "data/android.properties";
    private FileInputStream inputStream;

    @Mock
    private Context contextMock;

    @Mock
    private AssetManager assetManagerMock;

    @Before
    public void init() throws IOException {
        MockitoAnnotations.initMocks(this);

        // These statements are to bypass android.content.Context requirement of AndroidPropertiesLoader
        inputStream = new FileInputStream(FILE_NAME);
        // The path is relative, so the test resolves it from the process working directory and
        // fails in init if the file is not found there.
        when(assetManagerMock.open(FILE_NAME)).thenReturn(inputStream);
        when(contextMock.getAssets()).thenReturn(assetManagerMock);
    }

    @After
    public void clear() throws IOException {
        inputStream.close();
    }

    @Test
    public void verifyKeysInFile() {

        AndroidPropertiesLoader loader = new AndroidPropertiesLoader(contextMock);
        Properties properties = loader.load(FILE_NAME);

        AndroidConfigKey[] keys = AndroidConfigKey.values();
        for (AndroidConfigKey key : keys) {
            // toString() on an enum gives the constant's exact name, so key spelling and case must
            // match, while extra keys in the file are not checked.
            assertTrue(properties.containsKey(key.toString()));
        }
    }
}
