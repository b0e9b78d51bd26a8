package com.portfolio.platform.data.source;

import com.portfolio.platform.data.HandAngles;

/**
 * Where the hands' angles of a watch model come from.
 */
public interface HandAnglesDataSource {
    interface LoadHandAnglesCallback {
        void onHandAnglesLoaded(HandAngles handAngles);

        void onDataNotAvailable();
    }

    void getHandAngles(String serial, LoadHandAnglesCallback callback);
}
