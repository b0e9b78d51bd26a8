package com.solrerio.wearables.fsl.history;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.solrerio.wearables.fsl.shared.BaseModel;

/**
 * A notification that the watch played: its type (NotificationType's name), time and time zone,
 * and what it was (a contact, app or code word history), kept as JSON.
 */
@DatabaseTable(tableName = "historyItem")
public class HistoryItem extends BaseModel {
    @DatabaseField
    protected String type;
    @DatabaseField
    protected long timestamp;
    @DatabaseField
    protected String timezoneId;
    @DatabaseField
    protected String extraJson;

    public HistoryItem() {
    }

    public HistoryItem(String type, long timestamp, String timezoneId, Object extra) {
        this.type = type;
        this.timestamp = timestamp;
        this.timezoneId = timezoneId;
        this.extraJson = new Gson().toJson(extra);
    }

    public String getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public <T> T getExtra(Class<T> type) {
        return new Gson().fromJson(extraJson, type);
    }
}
