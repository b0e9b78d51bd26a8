package com.portfolio.platform.model.link;

import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.model.Mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * A named set of button mappings for one device family: the family's default and featured sets,
 * the sets the user saved, and the one that is active on the watch.
 */
public class FavoriteMappingSet {
    public enum MappingSetType {
        DEFAULT, FEATURE, USER_SAVED, USER_NOT_SAVED
    }

    private String id;
    private String name;
    private MappingSetType type;
    private MFDeviceFamily deviceFamily;
    private boolean active;
    private long createAt;
    private long updateAt;
    private List<Mapping> mappingList = new ArrayList<>();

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

    public List<Mapping> getMappingList() {
        return mappingList;
    }

    public void setMappingList(List<Mapping> mappingList) {
        this.mappingList = mappingList;
    }
}
