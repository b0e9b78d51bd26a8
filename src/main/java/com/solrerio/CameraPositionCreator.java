/*
 * Rebuilds a Maps CameraPosition from a safe-parcel. It reads the object header to learn where the
 * object ends, then walks each field header until that point, decoding target, zoom, tilt and
 * bearing by field id.
 */
package com.solrerio;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraPositionCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        LatLng latLng = null;
        // Zoom, tilt and bearing all start at 0 and keep that value when their field is absent
        // from the parcel; the target stays null in the same case.
        float tilt = 0;
        float zoom = tilt;
        float bearing = zoom;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 2) {
                latLng = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
            } else if (fieldId == 3) {
                zoom = SafeParcelReader.readFloat(parcel, header);
            } else if (fieldId == 4) {
                tilt = SafeParcelReader.readFloat(parcel, header);
            } else if (fieldId != 5) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                bearing = SafeParcelReader.readFloat(parcel, header);
            }
        }
        // Checks that reading stopped exactly at the object's end before the result is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new CameraPosition(latLng, zoom, tilt, bearing);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new CameraPosition[i];
    }
}
