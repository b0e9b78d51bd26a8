package com.solrerio;

/**
 * Stand-in for the maps SDK's street view panorama, which works through its delegate.
 */
public final class PanoramaController {
    public final PanoramaDelegate delegate;

    public PanoramaController(PanoramaDelegate delegate) {
        this.delegate = delegate;
    }
}
