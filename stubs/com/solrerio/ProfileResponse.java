package com.solrerio;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the fitness web SDK's answer of a list of profiles, which no registry serves: the
 * entities under "_embedded" → "profiles"; toResult gives them as a Response (null for none).
 */
public class ProfileResponse {
    @SerializedName("_embedded")
    public Map<String, List<NamedItemTransfer>> embedded;

    public static Response<NamedItem> toResult(ProfileResponse response) {
        if (response == null) {
            return null;
        }
        Response<NamedItem> result = new Response<>();
        List<NamedItemTransfer> profiles = response.embedded == null ? null : response.embedded.get("profiles");
        if (profiles != null) {
            for (NamedItemTransfer profile : profiles) {
                result.items.add(NamedItemTransfer.toNamedItem(profile));
            }
        }
        return result;
    }
}
