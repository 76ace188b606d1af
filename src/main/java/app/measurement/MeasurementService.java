/*
 * Declares the operations a measurement service exposes over Binder, as it extends IInterface;
 * MeasurementServiceStub decodes incoming transactions and calls these methods. Most take the
 * caller's AppMetadata, and the ones returning a list, byte array or string have that result
 * written back into the reply.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.measurement.internal.AppMetadata;
import com.google.android.gms.measurement.internal.ConditionalUserPropertyParcel;
import com.google.android.gms.measurement.internal.EventParcel;
import com.google.android.gms.measurement.internal.UserAttributeParcel;

import java.util.List;

public interface MeasurementService extends IInterface {

    void logEvent(EventParcel event, AppMetadata appMetadata);

    void deleteAllUserData(AppMetadata appMetadata);

    /**
     * Reached through transaction code 10, whose arguments arrive as one long followed by three
     * strings in this order.
     */
    void logEventAtTime(long timestamp, String first, String second, String third);

    String getAppInstanceId(AppMetadata appMetadata);

    List getAllUserProperties(AppMetadata appMetadata, boolean flag);

    void resetAnalyticsData(AppMetadata appMetadata);

    /**
     * Reached through code 9; the returned array, null included, is written to the reply after the
     * no-exception header.
     */
    byte[] getBytesForEvent(EventParcel event, String first);

    void setDefaultEventParameters(Bundle bundle, AppMetadata appMetadata);

    void setConditionalUserProperty(ConditionalUserPropertyParcel property, AppMetadata appMetadata);

    List getConditionalUserPropertiesByOrigin(String first, String second, String third);

    void storeEvent(UserAttributeParcel attribute, AppMetadata appMetadata);

    void setEventListener(EventParcel event, String first, String second);

    List getConditionalUserPropertiesForApp(String first, String second, AppMetadata appMetadata);

    void unregisterListener(ConditionalUserPropertyParcel property);

    List getUserPropertiesWithSystem(String first, String second, String third, boolean flag);

    void startSession(AppMetadata appMetadata);

    void initialize(AppMetadata appMetadata);

    List getUserPropertiesFiltered(String first, String second, boolean flag, AppMetadata appMetadata);
}
