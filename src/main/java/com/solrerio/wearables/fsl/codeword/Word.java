/*
 * Maps a code word to its row: the text to look for in a message, and the group that it belongs
 * to.
 */
package com.solrerio.wearables.fsl.codeword;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.solrerio.wearables.fsl.shared.BaseFeatureModel;
import com.solrerio.wearables.fsl.shared.BaseModel;

/**
 * A code word: a notification whose text holds it plays its group.
 */
@DatabaseTable(tableName = "word")
public class Word extends BaseModel {
    @DatabaseField
    protected String value;
    /**
     * Stored as the group's row id; foreignAutoRefresh loads the group's own fields whenever a
     * word is read, so getGroup returns a filled group.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    protected WordGroup group;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returned as the base type; CodeWordProvider casts it back to WordGroup.
     */
    public BaseFeatureModel getGroup() {
        return group;
    }

    public void setGroup(WordGroup group) {
        this.group = group;
    }
}
