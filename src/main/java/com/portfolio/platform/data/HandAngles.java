/*
 * ORMLite row for the handAngles table that holds a list of HandAnglesSetting for one product code
 * and can also travel in a Parcel. Only the Gson JSON of the list is stored as a column:
 * setHandAnglesSettingList writes the JSON, and getHandAnglesSettingList or setSettingsJsonToList
 * rebuild the list from it after a load. The primary key is the first five characters of the
 * serial number, set by setSerialNumber and the four-argument constructor. The serial number has
 * no column, so it exists only in memory and in parcels.
 */
package com.portfolio.platform.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "handAngles")
public class HandAngles implements Parcelable {
    public static final String COLUMN_PRODUCT_CODE = "productCode";
    public static final String COLUMN_CREATED_TIME = "createdTime";
    public static final String COLUMN_UPDATED_TIME = "updatedTime";
    public static final String COLUMN_SETTINGS_JSON = "settingsJson";


    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        mSerialNumber = serialNumber;
        // Example: serial "ABCDE12345" gives product code "ABCDE". A serial shorter than five
        // characters throws StringIndexOutOfBoundsException, and a null serial throws
        // NullPointerException.
        mProductCode = mSerialNumber.substring(0, 5);
    }

    public String mSerialNumber;

    public List<HandAnglesSetting> getHandAnglesSettingList() {
        // The list is rebuilt only when it is null or empty and JSON exists. A stored empty list
        // ("[]") is therefore parsed again on every call.
        if((mHandAnglesSettingList == null || mHandAnglesSettingList.size() == 0) && !TextUtils.isEmpty(settingsJsonString)){
            mHandAnglesSettingList = getHandAnglesSettingsFromJson();
        }
        return mHandAnglesSettingList;
    }

    public void setHandAnglesSettingList(List<HandAnglesSetting> handAnglesSettingList) {
        mHandAnglesSettingList = handAnglesSettingList;
        // Gson writes a null list as "null", which is read back as JsonNull and becomes an empty
        // list. Timestamps are not changed here.
        Gson gsonHelper = new Gson();
        settingsJsonString = gsonHelper.toJson(mHandAnglesSettingList);
    }

    public List<HandAnglesSetting> mHandAnglesSettingList;

    /**
     * The product code is the primary key, so it must be set before a row is saved.
     */
    @DatabaseField(columnName = COLUMN_PRODUCT_CODE, id = true)
    public String mProductCode;
    @DatabaseField(columnName = COLUMN_CREATED_TIME)
    public long mCreatedTime;
    @DatabaseField(columnName = COLUMN_UPDATED_TIME)
    public long mUpdateTime;
    @DatabaseField(columnName = COLUMN_SETTINGS_JSON)
    public String settingsJsonString;

    private List<HandAnglesSetting> getHandAnglesSettingsFromJson() {
        Gson gsonHelper = new Gson();
        JsonParser mJsonParser = new JsonParser();
        List<HandAnglesSetting> list = new ArrayList<>();
        if (settingsJsonString != null && !settingsJsonString.isEmpty()) {
            JsonElement rootNode = mJsonParser.parse(settingsJsonString);
            if (!rootNode.isJsonNull()) {
                // The root must be a JSON array, otherwise getAsJsonArray throws
                // IllegalStateException. Each element is converted on its own.
                for (JsonElement node : rootNode.getAsJsonArray()) {
                    list.add(gsonHelper.fromJson(node, HandAnglesSetting.class));
                }
            }
        }
        return list;
    }

    /**
     * ORMLite creates rows through this no-argument constructor.
     */
    public HandAngles() {
    }

    /**
     * Leaves settingsJsonString null, so the settings column stays empty until
     * setHandAnglesSettingList is called.
     */
    public HandAngles(String serialNumber, long createdTime, long updateTime, List<HandAnglesSetting> handAnglesSettings) {
        mSerialNumber = serialNumber;
        mCreatedTime = createdTime;
        mUpdateTime = updateTime;
        mHandAnglesSettingList = handAnglesSettings;
        mProductCode = serialNumber.substring(0, 5);
    }

    public String getProductCode() {
        return mProductCode;
    }

    public long getCreatedTime() {
        return mCreatedTime;
    }

    public void setCreatedTime(long createdTime) {
        mCreatedTime = createdTime;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }

    public void setSettingsJsonToList() {
        mHandAnglesSettingList = getHandAnglesSettingsFromJson();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order that HandAngles(Parcel) reads them back, so the two must
        // change together.
        dest.writeString(mSerialNumber);
        // A null list is written as a length of -1, and createTypedArrayList reads that back as
        // null.
        dest.writeTypedList(mHandAnglesSettingList);
        dest.writeString(mProductCode);
        dest.writeLong(mCreatedTime);
        dest.writeLong(mUpdateTime);
        dest.writeString(settingsJsonString);
    }

    public HandAngles(Parcel in) {

        mSerialNumber = in.readString();
        mHandAnglesSettingList = in.createTypedArrayList(HandAnglesSetting.CREATOR);
        mProductCode = in.readString();
        mCreatedTime = in.readLong();
        mUpdateTime = in.readLong();
        settingsJsonString = in.readString();

    }

    public static final Creator<HandAngles> CREATOR = new Creator<HandAngles>() {
        @Override
        public HandAngles createFromParcel(Parcel in) {
            return new HandAngles(in);
        }

        @Override
        public HandAngles[] newArray(int size) {
            return new HandAngles[size];
        }
    };
}
