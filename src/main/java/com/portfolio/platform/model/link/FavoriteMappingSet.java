/*
 * ORMLite stores each set as a row of favoriteMappingSet keyed by id, which callers pick and set,
 * since the key is not generated. mappingJson is the stored form of the mappings and mappingList
 * the working form. The class never converts one into the other, so the two match only if the
 * caller keeps them in step.
 */
package com.portfolio.platform.model.link;

import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A named set of button mappings for one device family: the family's default and featured sets,
 * the sets the user saved, and the one that is active on the watch. Kept locally with its mappings
 * as JSON; objectId is the server's id of a saved set.
 */
@DatabaseTable(tableName = "favoriteMappingSet")
public class FavoriteMappingSet {
    public enum MappingSetType {
        DEFAULT, FEATURE, USER_SAVED, USER_NOT_SAVED
    }

    /**
     * Primary key set by the caller; the database does not make one.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String objectId;
    @DatabaseField
    private String name;
    @DatabaseField
    private MappingSetType type;
    @DatabaseField
    private MFDeviceFamily deviceFamily;
    /**
     * Nothing here clears active on the family's other sets; setActive changes only this object.
     */
    @DatabaseField
    private boolean active;
    @DatabaseField
    private String checksum;
    /**
     * createAt and updateAt stay 0 until they are set.
     */
    @DatabaseField
    private long createAt;
    @DatabaseField
    private long updateAt;
    @DatabaseField
    public String mappingJson;
    /**
     * Not a column, so a row read back has this empty list, whatever mappingJson holds.
     */
    private List<Mapping> mappingList = new ArrayList<>();

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public long getCreateAt() {
        return createAt;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MappingSetType getType() {
        return type;
    }

    public void setType(MappingSetType type) {
        this.type = type;
    }

    public MFDeviceFamily getDeviceFamily() {
        return deviceFamily;
    }

    public void setDeviceFamily(MFDeviceFamily deviceFamily) {
        this.deviceFamily = deviceFamily;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    /**
     * Returns the live list, not a copy: changes the caller makes alter this set.
     */
    public List<Mapping> getMappingList() {
        return mappingList;
    }

    /**
     * Replaces the reference; a null list is kept as null.
     */
    public void setMappingList(List<Mapping> mappingList) {
        this.mappingList = mappingList;
    }
}
