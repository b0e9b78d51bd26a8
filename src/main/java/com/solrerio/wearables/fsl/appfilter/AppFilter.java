package com.solrerio.wearables.fsl.appfilter;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.solrerio.wearables.fsl.shared.BaseFeatureModel;

/**
 * An app whose notifications the watch shows, for one user: its type is the app's package name, or
 * ALL_CALLS, ALL_SMS, ALL_EMAIL for every call, SMS or email.
 */
@DatabaseTable(tableName = "appFilter")
public class AppFilter extends BaseFeatureModel {
    @DatabaseField
    protected String type;
    @DatabaseField
    protected String userId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
