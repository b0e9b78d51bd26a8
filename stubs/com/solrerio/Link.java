package com.solrerio;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the fitness web SDK's link to a resource, which no registry serves: its id and href.
 */
public class Link {
    @SerializedName("id")
    public String id;
    @SerializedName("href")
    public String href;

    public String getId() {
        return id;
    }

    public String getHref() {
        return href;
    }
}
