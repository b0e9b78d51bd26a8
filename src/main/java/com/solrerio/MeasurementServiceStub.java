package com.solrerio;

import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder stub that dispatches incoming transactions by code to the abstract handlers; the
 * descriptor must match the one the client writes.
 */
public abstract class MeasurementServiceStub extends BinderStub implements MeasurementServiceInterface {
    public MeasurementServiceStub() {
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Each case must read its arguments in exactly the order the caller wrote them, since a
        // Parcel is read sequentially.
        switch (code) {
            case 1:
                handleCommand(ParcelReader.readParcelable(data, DeviceCommand.CREATOR), ParcelReader.readParcelable(data, Listener.CREATOR));
                // The status is written before any result, because the client reads the exception
                // header first.
                reply.writeNoException();
                break;
            case 2:
                handleSyncRequest(ParcelReader.readParcelable(data, SyncRequest.CREATOR), ParcelReader.readParcelable(data, Listener.CREATOR));
                reply.writeNoException();
                break;
            case 4:
                handleListener(ParcelReader.readParcelable(data, Listener.CREATOR));
                reply.writeNoException();
                break;
            case 5:
                handleCommandForApp(ParcelReader.readParcelable(data, DeviceCommand.CREATOR), data.readString(), data.readString());
                reply.writeNoException();
                break;
            case 6:
                resetListener(ParcelReader.readParcelable(data, Listener.CREATOR));
                reply.writeNoException();
                break;
            case 7: {
                // The result list is written only after the status; a null list is written as a
                // null marker.
                List result = getUserAttributes(ParcelReader.readParcelable(data, Listener.CREATOR), ParcelReader.readBoolean(data));
                reply.writeNoException();
                reply.writeTypedList(result);
                break;
            }
            case 9: {
                byte[] bytes = serializeCommand(ParcelReader.readParcelable(data, DeviceCommand.CREATOR), data.readString());
                reply.writeNoException();
                reply.writeByteArray(bytes);
                break;
            }
            case 10:
                handleEvent(data.readLong(), data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                break;
            case 11: {
                String value = getListenerId(ParcelReader.readParcelable(data, Listener.CREATOR));
                reply.writeNoException();
                reply.writeString(value);
                break;
            }
            case 12:
                handleProperty(ParcelReader.readParcelable(data, PropertyParcel.CREATOR), ParcelReader.readParcelable(data, Listener.CREATOR));
                reply.writeNoException();
                break;
            case 13:
                handlePropertyForApp(ParcelReader.readParcelable(data, PropertyParcel.CREATOR));
                reply.writeNoException();
                break;
            case 14: {
                List result = getUserAttributesByName(data.readString(), data.readString(), ParcelReader.readBoolean(data), ParcelReader.readParcelable(data, Listener.CREATOR));
                reply.writeNoException();
                reply.writeTypedList(result);
                break;
            }
            case 15: {
                List result = getUserAttributesForApp(data.readString(), data.readString(), data.readString(), ParcelReader.readBoolean(data));
                reply.writeNoException();
                reply.writeTypedList(result);
                break;
            }
            case 16: {
                List result = getProperties(data.readString(), data.readString(), ParcelReader.readParcelable(data, Listener.CREATOR));
                reply.writeNoException();
                reply.writeTypedList(result);
                break;
            }
            case 17: {
                List result = getPropertiesForApp(data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                reply.writeTypedList(result);
                break;
            }
            case 18:
                updateListener(ParcelReader.readParcelable(data, Listener.CREATOR));
                reply.writeNoException();
                break;
            // Codes that are not listed, such as 3 and 8, return false, which reports the
            // transaction as not handled.
            default:
                return false;
        }
        return true;
    }
}
