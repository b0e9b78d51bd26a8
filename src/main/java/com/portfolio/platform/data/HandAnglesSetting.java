package com.portfolio.platform.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The hands' angles that show one hour on a watch: the hour hand's, and the sub-eye's (-1 when the
 * hour and minute hands show it).
 */
public class HandAnglesSetting implements Parcelable {
    private int hour;
    private int subEye;

    public int getHour() {
        return hour;
    }

    public int getSubEye() {
        return subEye;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hour);
        dest.writeInt(subEye);
    }

    public static final Creator<HandAnglesSetting> CREATOR = new Creator<HandAnglesSetting>() {
        @Override
        public HandAnglesSetting createFromParcel(Parcel in) {
            HandAnglesSetting setting = new HandAnglesSetting();
            setting.hour = in.readInt();
            setting.subEye = in.readInt();
            return setting;
        }

        @Override
        public HandAnglesSetting[] newArray(int size) {
            return new HandAnglesSetting[size];
        }
    };
}
