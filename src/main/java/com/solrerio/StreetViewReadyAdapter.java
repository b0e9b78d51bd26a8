/*
 * Receives the binder-side panorama-ready callback and hands the listener a PanoramaController
 * wrapping the delivered delegate. The panorama view passed to the constructor is not kept.
 */
package com.solrerio;

import android.os.RemoteException;

import com.google.android.gms.maps.StreetViewPanoramaView;

public final class StreetViewReadyAdapter extends PanoramaReadyCallbackStub {
    public final PanoramaReadyListener delegate;

    public StreetViewReadyAdapter(StreetViewPanoramaView panoramaView, PanoramaReadyListener listener) {
        this.delegate = listener;
    }

    @Override
    public final void onPanoramaReady(PanoramaDelegate panoramaDelegate) throws RemoteException {
        this.delegate.onStreetViewPanoramaReady(new PanoramaController(panoramaDelegate));
    }
}
