/*
 * Tests how AdsFrequencyHandlerProvider picks an ad frequency from the mode in the configuration,
 * with the configuration, user result and preferences mocked. frequency() stubs only the mode and
 * builds a new provider and handler on each call, so changes to the launch count stub take effect
 * between calls. The frequency levels "5,4,3" are chosen by progress or by how many launch levels
 * the launch count has passed. An unknown mode string makes the handler throw.
 */
package net.pelmetra.captainnathan.ads.availability.frequency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import net.pelmetra.captainnathan.data.save.IUserResult;
import net.pelmetra.captainnathan.settings.config.ConfigKey;
import net.pelmetra.captainnathan.settings.config.IAppConfiguration;
import net.pelmetra.captainnathan.settings.prefs.IPreferencesHandler;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;

import org.junit.Test;

public class AdsFrequencyHandlerProviderTest {
    private final IAppConfiguration config = mock(IAppConfiguration.class);
    private final IUserResult userResult = mock(IUserResult.class);
    private final IPreferencesHandler prefs = mock(IPreferencesHandler.class);

    private int frequency(String mode) {
        when(config.getString(ConfigKey.AdsFrequencyMode.toString())).thenReturn(mode);
        return new AdsFrequencyHandlerProvider(config, userResult, prefs).createAdsFrequencyHandler().getAdsFrequency();
    }

    @Test
    public void eachModeTakesItsFrequencyLevel() {
        when(config.getString(ConfigKey.AdsFrequencyLevels.toString())).thenReturn("5,4,3");
        when(config.getString(ConfigKey.LaunchLevelsForAdsFrequency.toString())).thenReturn("3,10");
        // Packs 1 and 3 open but 2 closed: the scan stops at pack 2, so Progress gives level 1.
        when(userResult.isPackOpen(1)).thenReturn(true);
        when(userResult.isPackOpen(3)).thenReturn(true);
        // With 11 launches, both launch levels 3 and 10 are passed, giving the third level, 3.
        when(prefs.getInteger(PrefsKey.CountOfAppLaunches)).thenReturn(11);

        assertEquals(4, frequency("Progress"));
        // 11 launches pass both launch levels.
        assertEquals(3, frequency("LaunchCount"));
        // Mixed takes the smaller (more frequent) of the two.
        assertEquals(3, frequency("Mixed"));
        // With 3 launches, LaunchCount gives 5, so reaching a launch level does not count as
        // passing it; Mixed then takes the smaller of 4 and 5.
        when(prefs.getInteger(PrefsKey.CountOfAppLaunches)).thenReturn(3);
        assertEquals(5, frequency("LaunchCount"));
        assertEquals(4, frequency("Mixed"));

        // The mode is matched case-sensitively: "mixed" is rejected while "Mixed" works.
        assertThrows(IllegalArgumentException.class, () -> frequency("mixed"));
    }
}
