package com.portfolio.platform.response.link.favorite;

import com.portfolio.platform.model.link.FavoriteMappingSet;

import java.util.List;

/**
 * The server's featured mapping sets of a device family, with their shared checksum and times.
 */
public class MFGetFeaturedFavoriteMappingSetResponse {
    private List<FavoriteMappingSet> sets;
    private String checksum;
    private long createdTime;
    private long updatedTime;

    public List<FavoriteMappingSet> getListFeaturedFavoriteMappingSet() {
        return sets;
    }

    public String getChecksum() {
        return checksum;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }
}
