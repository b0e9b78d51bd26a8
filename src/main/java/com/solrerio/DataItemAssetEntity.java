/*
 * Holds an immutable copy of an AssetItem's id and key, taken once in the constructor, and serves
 * as its own snapshot.
 */
package com.solrerio;

public final class DataItemAssetEntity implements AssetItem {

    public final String assetId;
    public final String key;

    public DataItemAssetEntity(AssetItem assetItem) {
        assetId = assetItem.getId();
        key = assetItem.getKey();
    }

    @Override // com.solrerio.AssetItem
    public final String getKey() {
        return key;
    }

    @Override // com.solrerio.AssetItem
    public final String getId() {
        return assetId;
    }

    @Override // com.solrerio.AssetItem
    public final Object snapshot() {
        // Returning this is enough because both fields are final and set only in the constructor.
        return this;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DataItemAssetEntity[");
        sb.append("@");
        // hashCode is not overridden, so this is Object's identity hash in hex, which gives output
        // such as "DataItemAssetEntity[@1b6d3586,a1, key=k]".
        sb.append(Integer.toHexString(hashCode()));
        if (assetId == null) {
            sb.append(",noid");
        } else {
            sb.append(",");
            sb.append(assetId);
        }
        sb.append(", key=");
        sb.append(key);
        sb.append("]");
        return sb.toString();
    }
}
