package com.solrerio;

/**
 * Stand-in for the maps SDK's callback for a ready street view panorama.
 */
public interface PanoramaReadyListener {
    void onStreetViewPanoramaReady(PanoramaController panorama);
}
