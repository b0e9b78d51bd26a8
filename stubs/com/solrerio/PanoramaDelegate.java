package com.solrerio;

import android.os.IInterface;

/**
 * Stand-in for the maps SDK's street view panorama delegate; the tree makes no call on it.
 */
public interface PanoramaDelegate extends IInterface {
}
