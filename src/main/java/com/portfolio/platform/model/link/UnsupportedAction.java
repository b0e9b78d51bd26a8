package com.portfolio.platform.model.link;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The link actions that a device can't take, as the server lists them, with the list's checksum.
 */
@DatabaseTable(tableName = "unsupportedAction")
public class UnsupportedAction {
    @DatabaseField(id = true)
    private String deviceSerial;
    @DatabaseField
    private String checksum;
    @DatabaseField
    private String unsupportedAction;

    public UnsupportedAction() {
    }

    public UnsupportedAction(String deviceSerial, String checksum, String unsupportedAction) {
        this.deviceSerial = deviceSerial;
        this.checksum = checksum;
        this.unsupportedAction = unsupportedAction;
    }

    public String getChecksum() {
        return checksum;
    }

    /** The actions, comma separated. */
    public String getUnsupportedAction() {
        return unsupportedAction;
    }
}
