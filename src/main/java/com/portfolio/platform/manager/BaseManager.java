package com.portfolio.platform.manager;

/**
 * The base of the managers that set something on the watch.
 */
public abstract class BaseManager {
    /** The watch's answer: whether it took the change. */
    public interface ResultCallback {
        void onResult(boolean success);
    }
}
