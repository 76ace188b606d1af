/*
 * Serves the measurement Binder interface: it passes the interface descriptor to BaseBinderStub
 * and turns each incoming transaction into a call on the MeasurementService methods a subclass
 * supplies. dispatchTransaction picks the method by transaction code, reads that method's
 * arguments from the data parcel in a fixed order, then writes the reply. Methods without a result
 * share one tail that writes only the no-exception header, while those with a result write the
 * header and then the value before returning.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.measurement.BaseBinderStub;
import com.google.android.gms.internal.measurement.ParcelHelper;
import com.google.android.gms.measurement.internal.AppMetadata;
import com.google.android.gms.measurement.internal.ConditionalUserPropertyParcel;
import com.google.android.gms.measurement.internal.EventParcel;
import com.google.android.gms.measurement.internal.UserAttributeParcel;

import java.util.List;

public abstract class MeasurementServiceStub extends BaseBinderStub implements MeasurementService {
    public MeasurementServiceStub() {
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Shared by the cases that return a list; each assigns it just before writing it to the
        // reply.
        List list;
        switch (code) {
            // Code 1 reads an EventParcel and then an AppMetadata, each through
            // ParcelHelper.createTypedObject with that type's CREATOR.
            case 1: {
                EventParcel event = (EventParcel) ParcelHelper.createTypedObject(data, EventParcel.CREATOR);
                AppMetadata appMetadata = (AppMetadata) ParcelHelper.createTypedObject(data, AppMetadata.CREATOR);
                // Called in each case after the last argument is read and before the service
                // method runs, so whatever it checks on the data parcel is checked before any side
                // effect.
                ParcelHelper.enforceNoDataAvail(data);
                logEvent(event, appMetadata);
                // Breaking out, rather than returning, sends void calls to the shared tail that
                // writes the no-exception header.
                break;
            }
            case 2: {
                UserAttributeParcel attribute = (UserAttributeParcel) ParcelHelper.createTypedObject(data, UserAttributeParcel.CREATOR);
                AppMetadata appMetadata = (AppMetadata) ParcelHelper.createTypedObject(data, AppMetadata.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                storeEvent(attribute, appMetadata);
                break;
            }
            case 4: {
                AppMetadata appMetadata = (AppMetadata) ParcelHelper.createTypedObject(data, AppMetadata.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                initialize(appMetadata);
                break;
            }
            case 5: {
                EventParcel event = (EventParcel) ParcelHelper.createTypedObject(data, EventParcel.CREATOR);
                String first = data.readString();
                String second = data.readString();
                ParcelHelper.enforceNoDataAvail(data);
                setEventListener(event, first, second);
                break;
            }
            case 6: {
                AppMetadata appMetadata = (AppMetadata) ParcelHelper.createTypedObject(data, AppMetadata.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                startSession(appMetadata);
                break;
            }
            case 7: {
                AppMetadata appMetadata = (AppMetadata) ParcelHelper.createTypedObject(data, AppMetadata.CREATOR);
                // The boolean comes through ParcelHelper.readBoolean rather than a Parcel method,
                // so its encoding is whatever that helper reads.
                boolean flag = ParcelHelper.readBoolean(data);
                ParcelHelper.enforceNoDataAvail(data);
                list = getAllUserProperties(appMetadata, flag);
                // The no-exception header goes before the list so the caller reads the status
                // first; writeTypedList writes -1 in place of a null list.
                reply.writeNoException();
                reply.writeTypedList(list);
                return true;
            }
            case 9: {
                EventParcel event = (EventParcel) ParcelHelper.createTypedObject(data, EventParcel.CREATOR);
                String first = data.readString();
                ParcelHelper.enforceNoDataAvail(data);
                // For code 9, a null array from getBytesForEvent is written by writeByteArray as
                // length -1.
                byte[] bArr = getBytesForEvent(event, first);
                reply.writeNoException();
                reply.writeByteArray(bArr);
                return true;
            }
            case 10: {
                // Code 10 carries no AppMetadata, only a long followed by three strings, passed to
                // logEventAtTime in the order read.
                long timestamp = data.readLong();
                String first = data.readString();
                String second = data.readString();
                String third = data.readString();
                ParcelHelper.enforceNoDataAvail(data);
                logEventAtTime(timestamp, first, second, third);
                break;
            }
            case 11: {
                AppMetadata appMetadata = (AppMetadata) ParcelHelper.createTypedObject(data, AppMetadata.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                String appInstanceId = getAppInstanceId(appMetadata);
                reply.writeNoException();
                reply.writeString(appInstanceId);
                return true;
            }
            case 12: {
                ConditionalUserPropertyParcel property = (ConditionalUserPropertyParcel) ParcelHelper.createTypedObject(data, ConditionalUserPropertyParcel.CREATOR);
                AppMetadata appMetadata = (AppMetadata) ParcelHelper.createTypedObject(data, AppMetadata.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                setConditionalUserProperty(property, appMetadata);
                break;
            }
            case 13: {
                ConditionalUserPropertyParcel property = (ConditionalUserPropertyParcel) ParcelHelper.createTypedObject(data, ConditionalUserPropertyParcel.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                unregisterListener(property);
                break;
            }
            case 14: {
                // Code 14 reads the AppMetadata last, after two strings and a boolean, whereas
                // code 16 reads it after two strings with no boolean; each order must match the
                // writer for that code.
                String first = data.readString();
                String second = data.readString();
                boolean flag = ParcelHelper.readBoolean(data);
                AppMetadata appMetadata = (AppMetadata) ParcelHelper.createTypedObject(data, AppMetadata.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                list = getUserPropertiesFiltered(first, second, flag, appMetadata);
                reply.writeNoException();
                reply.writeTypedList(list);
                return true;
            }
            case 15: {
                String first = data.readString();
                String second = data.readString();
                String third = data.readString();
                boolean flag = ParcelHelper.readBoolean(data);
                ParcelHelper.enforceNoDataAvail(data);
                list = getUserPropertiesWithSystem(first, second, third, flag);
                reply.writeNoException();
                reply.writeTypedList(list);
                return true;
            }
            case 16: {
                String first = data.readString();
                String second = data.readString();
                AppMetadata appMetadata = (AppMetadata) ParcelHelper.createTypedObject(data, AppMetadata.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                list = getConditionalUserPropertiesForApp(first, second, appMetadata);
                reply.writeNoException();
                reply.writeTypedList(list);
                return true;
            }
            case 17: {
                String first = data.readString();
                String second = data.readString();
                String third = data.readString();
                ParcelHelper.enforceNoDataAvail(data);
                list = getConditionalUserPropertiesByOrigin(first, second, third);
                reply.writeNoException();
                reply.writeTypedList(list);
                return true;
            }
            case 18: {
                AppMetadata appMetadata = (AppMetadata) ParcelHelper.createTypedObject(data, AppMetadata.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                deleteAllUserData(appMetadata);
                break;
            }
            case 19: {
                // Code 19 reads a Bundle with the platform Bundle.CREATOR, then the AppMetadata.
                Bundle bundle = (Bundle) ParcelHelper.createTypedObject(data, Bundle.CREATOR);
                AppMetadata appMetadata = (AppMetadata) ParcelHelper.createTypedObject(data, AppMetadata.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                setDefaultEventParameters(bundle, appMetadata);
                break;
            }
            case 20: {
                AppMetadata appMetadata = (AppMetadata) ParcelHelper.createTypedObject(data, AppMetadata.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                resetAnalyticsData(appMetadata);
                break;
            }
            // Codes 3 and 8, and any code above 20 or below 1, land here and report the
            // transaction as unhandled without touching the reply.
            default:
                return false;
        }
        // Common tail for the void methods: a success reply with no payload.
        reply.writeNoException();
        return true;
    }
}
