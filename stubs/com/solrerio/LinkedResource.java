package com.solrerio;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stand-in for the fitness web SDK's base of the API's resources, which no registry serves: the
 * resource's links by relation ("_links"); getLink gives the first of a relation, or null.
 */
public class LinkedResource {
    @SerializedName("_links")
    public Map<String, ArrayList<Link>> links;

    public Link getLink(String relation) {
        ArrayList<Link> list = links == null ? null : links.get(relation);
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
