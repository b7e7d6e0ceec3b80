/*
 * Verifies that CorePrefsForAndroid reads booleans from the named private preferences file,
 * passing each key's string form with a default of false.
 */
package net.pelmetra.captainnathan.settings;

import android.content.Context;
import android.content.SharedPreferences;

import net.pelmetra.captainnathan.settings.prefs.PrefsKey;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;

public class CorePrefsForAndroidTest {
    @Mock
    private Context context;

    @Mock
    private SharedPreferences sharedPrefs;

    private CorePrefsForAndroid prefs;

    @Before
    public void setUp() {
        MockitoAnnotations.initMocks(this);

        // Mode 0 is the value of Context.MODE_PRIVATE, so this stub matches only the exact file
        // name and mode that the class requests.
        Mockito.when(context.getSharedPreferences("net.pelmetra.captainnathan.prefs", 0))
                .thenReturn(sharedPrefs);

        prefs = new CorePrefsForAndroid(context);
    }

    @Test
    public void getBoolean() {
        // The stub matches only a default of false; if the class passed another default, the mock
        // would return false and the assertion would fail.
        Mockito.when(sharedPrefs.getBoolean(PrefsKey.IsUserOverAgeOfConsent.toString(), false))
                .thenReturn(true);

        Assert.assertTrue(prefs.getBoolean(PrefsKey.IsUserOverAgeOfConsent));
    }
}
