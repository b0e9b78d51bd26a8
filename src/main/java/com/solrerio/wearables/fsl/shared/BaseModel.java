package com.solrerio.wearables.fsl.shared;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * The base of the local data entities: the row id that the database gives each one.
 */
public class BaseModel implements Serializable {
    @DatabaseField(generatedId = true)
    protected int dbRowId;

    public int getDbRowId() {
        return dbRowId;
    }

    public void setDbRowId(int dbRowId) {
        this.dbRowId = dbRowId;
    }
}
