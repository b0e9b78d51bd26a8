package com.portfolio.platform.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A model of device (SKU) and the group of default button mappings that it ships with.
 */
@DatabaseTable(tableName = "sku")
public class SKUModel {
    @DatabaseField(id = true)
    private String sku;
    @DatabaseField
    private String groupName;

    public SKUModel() {
    }

    public SKUModel(String sku, String groupName) {
        this.sku = sku;
        this.groupName = groupName;
    }

    public String getSku() {
        return sku;
    }

    public String getGroupName() {
        return groupName;
    }
}
