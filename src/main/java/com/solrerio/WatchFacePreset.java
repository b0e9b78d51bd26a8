package com.solrerio;

/**
 * A watch face preset; PresetListView shows its complications.
 */
public class WatchFacePreset {
    /** One watch-app complication of a preset. */
    public static class Complication {
    }
}
