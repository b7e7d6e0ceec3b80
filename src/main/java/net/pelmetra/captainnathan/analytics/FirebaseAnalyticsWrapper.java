/*
 * Adapts the app's IAnalytics interface to Firebase Analytics. Events have their string parameters
 * copied into a Bundle and are logged under the event name. User properties are passed through as
 * name and value pairs. Analytics identifiers are fetched asynchronously and delivered through the
 * success or failure callback.
 */
package net.pelmetra.captainnathan.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import net.pelmetra.captainnathan.platformspecific.analytics.AnalyticsIds;
import net.pelmetra.captainnathan.platformspecific.analytics.IAnalytics;
import net.pelmetra.captainnathan.platformspecific.analytics.events.AnalyticsEvent;
import net.pelmetra.captainnathan.platformspecific.analytics.userproperties.UserProperty;
import net.pelmetra.captainnathan.utils.functional.IActionWithResult;

public class FirebaseAnalyticsWrapper implements IAnalytics {

    private FirebaseAnalytics analytics;

    public FirebaseAnalyticsWrapper(FirebaseAnalytics analytics) {
        this.analytics = analytics;
    }

    public void logEvent(AnalyticsEvent event) {
        // Every parameter is sent as a string; an event with no parameters is logged with an empty
        // bundle.
        Bundle bundle = new Bundle();
        Map<String, String> parameters = event.getParameters();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        this.analytics.logEvent(event.getName(), bundle);
    }

    public void setUserProperty(UserProperty property) {
        this.analytics.setUserProperty(property.getName(), property.getValue());
    }

    @Override
    public void getAnalyticsIdsAsync(IActionWithResult<AnalyticsIds> successCallback, IActionWithResult<Exception> failureCallback) {
        // On success, the app instance id from the task is paired with the Firebase instance id
        // read at that moment; on failure, the task's exception goes to failureCallback instead.
        analytics.getAppInstanceId().addOnSuccessListener(appInstanceId ->
                successCallback.execute(
                        new AnalyticsIds(appInstanceId, analytics.getFirebaseInstanceId())
                )).addOnFailureListener(failureCallback::execute);
    }
}
