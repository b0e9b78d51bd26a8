package com.solrerio;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the fitness web SDK's form of a named entity as the API sends it, which no registry
 * serves; toNamedItem gives the entity (null for none).
 */
public class NamedItemTransfer {
    @SerializedName("name")
    public String name;

    public static NamedItem toNamedItem(NamedItemTransfer transfer) {
        if (transfer == null) {
            return null;
        }
        final String name = transfer.name;
        return new NamedItem() {
            @Override
            public String getName() {
                return name;
            }
        };
    }
}
