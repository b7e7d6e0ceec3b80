/*
 * Sets "is_gpgs_user" to the flag rendered by Boolean.toString, "true" or "false".
 */
package net.pelmetra.captainnathan.platformspecific.analytics.userproperties;

public class IsGpgsUserProperty extends UserProperty {
    public IsGpgsUserProperty(boolean isGpgsUser) {
        super("is_gpgs_user", Boolean.toString(isGpgsUser));
    }
}
