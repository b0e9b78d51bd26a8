package com.solrerio;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the fitness web SDK's form of an entity as the API sends it, which no registry
 * serves; toEntity gives the entity (null for none).
 */
public class ResponseEntityJson {
    @SerializedName("id")
    public String id;

    public static ResponseEntityImpl toEntity(ResponseEntityJson json) {
        return json == null ? null : new ResponseEntityImpl(json.id);
    }
}
