/*
 * Binder proxy that forwards calls to a remote
 * "com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate".
 */
package com.solrerio;

import android.os.IBinder;

public final class StreetViewPanoramaProxy extends RemoteProxy implements PanoramaDelegate {
    public StreetViewPanoramaProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
    }
}
