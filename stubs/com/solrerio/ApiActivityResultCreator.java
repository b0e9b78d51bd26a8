package com.solrerio;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Stand-in for Play services' creator of its activity result: reads back the version (field 1),
 * the result code (2) and the intent (3) that ApiActivityResult writes.
 */
public final class ApiActivityResultCreator implements Parcelable.Creator<ApiActivityResult> {
    @Override
    public ApiActivityResult createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        int resultCode = 0;
        Intent intent = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    resultCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    intent = SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ApiActivityResult(version, resultCode, intent);
    }

    @Override
    public ApiActivityResult[] newArray(int size) {
        return new ApiActivityResult[size];
    }
}
