package com.solrerio;

/**
 * Stand-in for the wearable SDK's data item asset: an asset id under a key, which can be frozen.
 */
public interface AssetItem {
    String getId();

    String getKey();

    Object snapshot();
}
