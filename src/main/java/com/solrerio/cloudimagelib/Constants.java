package com.solrerio.cloudimagelib;

/**
 * The image library's sizes of device pictures.
 */
public final class Constants {
    public enum DeviceType {
        TYPE_MID, TYPE_LARGE
    }

    private Constants() {
    }
}
