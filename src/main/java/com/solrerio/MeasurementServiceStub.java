/*
 * Unpacks incoming Binder transactions for the measurement service interface and passes them to
 * abstract handlers that a subclass supplies. dispatchTransaction picks a case by transaction
 * code, reads that call's arguments from data in a fixed order, calls the matching handler, then
 * writes the no-exception marker followed by any result into reply. The order of reads in each
 * case has to match the order in which the caller wrote the arguments, because a Parcel is read
 * sequentially.
 */
package com.solrerio;

import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class MeasurementServiceStub extends BinderStub implements MeasurementServiceInterface {
    public MeasurementServiceStub() {
        // The descriptor string names the service interface this stub answers for.
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes 3 and 8 have no case, so like any other unlisted code they reach the default and
        // return false.
        switch (code) {
            case 1:
                // The command is read before the listener, matching the order the caller wrote
                // them.
                handleCommand(ParcelUtil.createParcelable(data, DeviceCommand.CREATOR), ParcelUtil.createParcelable(data, Listener.CREATOR));
                reply.writeNoException();
                break;
            case 2:
                handleSyncRequest(ParcelUtil.createParcelable(data, SyncRequest.CREATOR), ParcelUtil.createParcelable(data, Listener.CREATOR));
                reply.writeNoException();
                break;
            case 4:
                handleListener(ParcelUtil.createParcelable(data, Listener.CREATOR));
                reply.writeNoException();
                break;
            case 5:
                // A command followed by two strings, read in that order.
                handleCommandForApp(ParcelUtil.createParcelable(data, DeviceCommand.CREATOR), data.readString(), data.readString());
                reply.writeNoException();
                break;
            case 6:
                resetListener(ParcelUtil.createParcelable(data, Listener.CREATOR));
                reply.writeNoException();
                break;
            case 7: {
                // The list is written after the no-exception marker, so the caller must read the
                // marker first and then the typed list.
                List result = getUserAttributes(ParcelUtil.createParcelable(data, Listener.CREATOR), ParcelUtil.readBoolean(data));
                reply.writeNoException();
                reply.writeTypedList(result);
                break;
            }
            case 9: {
                // The handler's byte array is returned as the reply body after the marker.
                byte[] bytes = serializeCommand(ParcelUtil.createParcelable(data, DeviceCommand.CREATOR), data.readString());
                reply.writeNoException();
                reply.writeByteArray(bytes);
                break;
            }
            case 10:
                // A long followed by three strings; the handler returns nothing, so only the
                // marker is written.
                handleEvent(data.readLong(), data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                break;
            case 11: {
                String value = getListenerId(ParcelUtil.createParcelable(data, Listener.CREATOR));
                reply.writeNoException();
                reply.writeString(value);
                break;
            }
            case 12:
                handleProperty(ParcelUtil.createParcelable(data, PropertyParcel.CREATOR), ParcelUtil.createParcelable(data, Listener.CREATOR));
                reply.writeNoException();
                break;
            case 13:
                handlePropertyForApp(ParcelUtil.createParcelable(data, PropertyParcel.CREATOR));
                reply.writeNoException();
                break;
            case 14: {
                List result = getUserAttributesByName(data.readString(), data.readString(), ParcelUtil.readBoolean(data), ParcelUtil.createParcelable(data, Listener.CREATOR));
                reply.writeNoException();
                reply.writeTypedList(result);
                break;
            }
            case 15: {
                List result = getUserAttributesForApp(data.readString(), data.readString(), data.readString(), ParcelUtil.readBoolean(data));
                reply.writeNoException();
                reply.writeTypedList(result);
                break;
            }
            case 16: {
                List result = getProperties(data.readString(), data.readString(), ParcelUtil.createParcelable(data, Listener.CREATOR));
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
                updateListener(ParcelUtil.createParcelable(data, Listener.CREATOR));
                reply.writeNoException();
                break;
            default:
                return false;
        }
        // Returning true reports that the code was recognized and the reply has been filled.
        return true;
    }
}
