package com.solrerio;

/**
 * Callback that checks events by time and request key and receives responses.
 */
public interface DataCallback {
    boolean handleEvent(long time, RequestKey requestKey);

    void onResult(ResponseData responseData);
}
