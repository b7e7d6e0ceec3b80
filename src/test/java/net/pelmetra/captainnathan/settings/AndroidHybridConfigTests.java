/*
 * Unit tests for the lookup order in AndroidHybridConfig, with mocks for the remote source, the
 * local config and the logger. For each of the three getters there are three cases: a usable
 * remote value, an empty remote value, and (for boolean and integer) a remote string that cannot
 * be converted. Each test checks the result and also the exact calls made to every mock. So the
 * remote source must be read exactly once per lookup, the local config must be used only on
 * fallback, and an error must be logged only on a conversion failure.
 */
package net.pelmetra.captainnathan.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.anyString;
import static org.mockito.Mockito.eq;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoMoreInteractions;
import static org.mockito.Mockito.verifyZeroInteractions;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationLogger;

import net.pelmetra.captainnathan.settings.config.IAppConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;

public class AndroidHybridConfigTests {

    private static final String EXPECTED_KEY = "test-key";
    /**
     * Boolean.parseBoolean ignores case, so "TRUE" parses to true. Because the test also expects
     * no logger calls, the format check must accept the uppercase form without falling back.
     */
    private static final String EXPECTED_BOOLEAN = "TRUE";
    private static final String EXPECTED_INTEGER = "123456";
    private static final String EXPECTED_STRING = "TEST STRING";

    @Mock
    private IAppConfiguration localConfigMock;

    @Mock
    private IRemoteConfiguration remoteConfigMock;

    @Mock
    private ApplicationLogger loggerMock;

    private AndroidHybridConfig config;

    @Before
    public void init() {
        MockitoAnnotations.initMocks(this);
        config = new AndroidHybridConfig(localConfigMock, remoteConfigMock, loggerMock);
    }

    /**
     * Remote value present and valid: the result comes from remote alone, and the local config and
     * logger are never touched.
     */
    @Test
    public void getBoolean_RemoteConfigValue_Ok() {
        //given
        when(remoteConfigMock.getString(EXPECTED_KEY)).thenReturn(EXPECTED_BOOLEAN);

        //when
        boolean value = config.getBoolean(EXPECTED_KEY);

        //then
        assertTrue(value);
        verify(remoteConfigMock, times(1)).getString(EXPECTED_KEY);
        // verifyNoMoreInteractions fails if the config queried the remote source a second time or
        // through another method.
        verifyNoMoreInteractions(remoteConfigMock);
        verifyZeroInteractions(localConfigMock);
        verifyZeroInteractions(loggerMock);
    }

    /**
     * An empty string counts the same as no remote value: the config falls back to local silently,
     * with no error logged.
     */
    @Test
    public void getBoolean_EmptyRemoteConfigValue_LocalValue() {
        //given
        when(remoteConfigMock.getString(EXPECTED_KEY)).thenReturn("");
        when(localConfigMock.getBoolean(EXPECTED_KEY)).thenReturn(true);

        //when
        boolean value = config.getBoolean(EXPECTED_KEY);

        //then
        assertTrue(value);
        verify(remoteConfigMock, times(1)).getString(EXPECTED_KEY);
        verifyNoMoreInteractions(remoteConfigMock);
        verify(localConfigMock, times(1)).getBoolean(EXPECTED_KEY);
        verifyNoMoreInteractions(localConfigMock);
        verifyZeroInteractions(loggerMock);
    }

    /**
     * A remote value that is present but invalid falls back to local, and the logger gets exactly
     * one error.
     */
    @Test
    public void getBoolean_NotBooleanRemoteConfigValue_LocalValueLogsError() {
        //given
        when(remoteConfigMock.getString(EXPECTED_KEY)).thenReturn("NOT A BOOLEAN");
        when(localConfigMock.getBoolean(EXPECTED_KEY)).thenReturn(true);

        //when
        boolean value = config.getBoolean(EXPECTED_KEY);

        //then
        assertTrue(value);
        verify(remoteConfigMock, times(1)).getString(EXPECTED_KEY);
        verifyNoMoreInteractions(remoteConfigMock);
        verify(localConfigMock, times(1)).getBoolean(EXPECTED_KEY);
        verifyNoMoreInteractions(localConfigMock);
        // Only the "CN" tag is fixed; anyString leaves the message wording free.
        verify(loggerMock, times(1)).error(eq("CN"), anyString());
        verifyNoMoreInteractions(loggerMock);
    }

    /**
     * "123456" parses directly, so the local config is not consulted.
     */
    @Test
    public void getInteger_RemoteConfigValue_Ok() {
        //given
        when(remoteConfigMock.getString(EXPECTED_KEY)).thenReturn(EXPECTED_INTEGER);

        final int expectedValue = Integer.parseInt(EXPECTED_INTEGER);

        //when
        int value = config.getInteger(EXPECTED_KEY);

        //then
        assertEquals(expectedValue, value);
        verify(remoteConfigMock, times(1)).getString(EXPECTED_KEY);
        verifyNoMoreInteractions(remoteConfigMock);
        verifyZeroInteractions(localConfigMock);
        verifyZeroInteractions(loggerMock);
    }

    @Test
    public void getInteger_EmptyRemoteConfigValue_LocalValue() {
        //given
        final int expectedValue = Integer.parseInt(EXPECTED_INTEGER);
        // The local mock returns the same number the remote string would give, so the assertion
        // alone cannot tell the sources apart; the verify calls below do that.
        when(remoteConfigMock.getString(EXPECTED_KEY)).thenReturn("");
        when(localConfigMock.getInteger(EXPECTED_KEY)).thenReturn(expectedValue);

        //when
        int value = config.getInteger(EXPECTED_KEY);

        //then
        assertEquals(expectedValue, value);
        verify(remoteConfigMock, times(1)).getString(EXPECTED_KEY);
        verifyNoMoreInteractions(remoteConfigMock);
        verify(localConfigMock, times(1)).getInteger(EXPECTED_KEY);
        verifyNoMoreInteractions(localConfigMock);
        verifyZeroInteractions(loggerMock);
    }

    /**
     * Integer.parseInt throws NumberFormatException on "NOT AN INTEGER", and that path returns the
     * local value and logs one error.
     */
    @Test
    public void getInteger_NotIntegerRemoteConfigValue_LocalValueLogsError() {
        //given
        final int expectedValue = Integer.parseInt(EXPECTED_INTEGER);
        when(remoteConfigMock.getString(EXPECTED_KEY)).thenReturn("NOT AN INTEGER");
        when(localConfigMock.getInteger(EXPECTED_KEY)).thenReturn(expectedValue);

        //when
        int value = config.getInteger(EXPECTED_KEY);

        //then
        assertEquals(expectedValue, value);
        verify(remoteConfigMock, times(1)).getString(EXPECTED_KEY);
        verifyNoMoreInteractions(remoteConfigMock);
        verify(localConfigMock, times(1)).getInteger(EXPECTED_KEY);
        verifyNoMoreInteractions(localConfigMock);
        verify(loggerMock, times(1)).error(eq("CN"), anyString());
        verifyNoMoreInteractions(loggerMock);
    }

    /**
     * getString has no conversion step, so any non-empty remote string is returned as is and the
     * logger can never be called.
     */
    @Test
    public void getString_RemoteConfigValue_Ok() {
        //given
        when(remoteConfigMock.getString(EXPECTED_KEY)).thenReturn(EXPECTED_STRING);

        //when
        String value = config.getString(EXPECTED_KEY);

        //then
        assertEquals(EXPECTED_STRING, value);
        verify(remoteConfigMock, times(1)).getString(EXPECTED_KEY);
        verifyNoMoreInteractions(remoteConfigMock);
        verifyZeroInteractions(localConfigMock);
        verifyZeroInteractions(loggerMock);
    }

    /**
     * Empty remote string: the local string is returned instead.
     */
    @Test
    public void getString_EmptyRemoteConfigValue_LocalValue() {
        //given
        when(remoteConfigMock.getString(EXPECTED_KEY)).thenReturn("");
        when(localConfigMock.getString(EXPECTED_KEY)).thenReturn(EXPECTED_STRING);

        //when
        String value = config.getString(EXPECTED_KEY);

        //then
        assertEquals(EXPECTED_STRING, value);
        verify(remoteConfigMock, times(1)).getString(EXPECTED_KEY);
        verifyNoMoreInteractions(remoteConfigMock);
        verify(localConfigMock, times(1)).getString(EXPECTED_KEY);
        verifyZeroInteractions(localConfigMock);
        verifyZeroInteractions(loggerMock);
    }
}
