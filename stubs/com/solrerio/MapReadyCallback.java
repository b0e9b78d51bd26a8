package com.solrerio;

import android.os.IInterface;

/**
 * Stand-in for the maps SDK's binder callback for a ready map; it travels as a binder.
 */
public interface MapReadyCallback extends IInterface {
}
