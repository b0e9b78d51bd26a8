/*
 * Rebuilds a ParcelResult from a Parcel written in the SafeParcel layout. The object header gives
 * the end offset, and field headers are read until that offset is reached. Field ids 1, 2 and 3
 * fill a ParcelableValue, a typed list of ParcelableItem2 and a string. Any other id is skipped,
 * so a parcel with extra fields still parses.
 */
package com.solrerio;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.List;

public final class ParcelResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Ids missing from the parcel keep these defaults, and str stays null.
        ParcelableValue parcelableValue = ParcelResult.DEFAULT_VALUE;
        List list = ParcelResult.DEFAULT_LIST;
        String str = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    parcelableValue = SafeParcelReader.createParcelable(parcel, header, ParcelableValue.CREATOR);
                    break;
                case 2:
                    list = SafeParcelReader.createTypedList(parcel, header, ParcelableItem2.CREATOR);
                    break;
                case 3:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ParcelResult(parcelableValue, list, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelResult[i];
    }
}
