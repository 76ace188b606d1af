/*
 * Declares the measurement calls the app side makes: setting the user id and consent defaults,
 * logging events with or without an origin, reading or clearing conditional user properties, and
 * reading ids, the screen name and class, and the current time.
 */
package app.measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementAppApi {


    void clearConditionalUserProperty(String name);

    void setUserId(String userId);

    void setConsentDefaults(Bundle bundle);
    void logEvent(String first, String second, Bundle bundle);
    void logEventWithOrigin(String first, String second, Bundle bundle);
    List getConditionalUserProperties(String first, String second);
    Map getUserProperties(String first, String second, boolean flag);

    int getMaxUserProperties(String name);
    long getCurrentTimeMillis();
    String getAppInstanceId();
    String getCurrentScreenName();

    String getGmpAppId();

    String getCurrentScreenClass();


}
