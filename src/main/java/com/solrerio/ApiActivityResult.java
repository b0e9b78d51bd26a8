/*
 * Carries an activity's result code and Intent as an ApiResult, together with a version number.
 * getStatus turns the code into a Status, and writeToParcel writes all three fields as a safe
 * parcel that CREATOR reads back.
 */
package com.solrerio;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ApiActivityResult extends AbstractSafeParcelable implements ApiResult {
    public static final Parcelable.Creator<ApiActivityResult> CREATOR = new ApiActivityResultCreator();
    public int resultCode;
    public Intent intent;
    public final int version;

    public ApiActivityResult(int version, int resultCode, Intent intent) {
        this.version = version;
        this.resultCode = resultCode;
        this.intent = intent;
    }

    @Override
    public final Status getStatus() {
        // Only code 0 counts as success; any other value, such as -1 or 1, yields RESULT_CANCELED.
        return this.resultCode == 0 ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position from beginObjectHeader goes to finishObjectHeader, which records the
        // object's size once fields 1 to 3 are written.
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeInt(parcel, 2, this.resultCode);
        SafeParcelWriter.writeParcelable(parcel, 3, this.intent, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    /**
     * Chains through the two-argument constructor, so a default result has version 2, code 0 and
     * no intent.
     */
    public ApiActivityResult() {
        this(0, null);
    }

    // The arguments are ignored.
    public ApiActivityResult(int i, Intent intent) {
        this(2, 0, null);
    }
}
