/*
 * Immutable holder pairing a device id and an instance id, both set once in the constructor and
 * returned unchanged by the getters.
 */
package net.pelmetra.captainnathan.platformspecific.analytics;

/**
 * Ids of the user provided by analytics.
 */
public class AnalyticsIds {
    private final String deviceId;
    private final String instanceId;

    public AnalyticsIds(String deviceId, String instanceId) {
        this.deviceId = deviceId;
        this.instanceId = instanceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getInstanceId() {
        return instanceId;
    }
}
