/*
 * Asks the local source first and turns to the remote source only when the local one reports no
 * data.
 */
package com.portfolio.platform.data.source;

/**
 * The hands' angles of a watch model: the local copy, else the remote one.
 */
public class HandAnglesRepository implements HandAnglesDataSource {
    private final HandAnglesDataSource remoteDataSource;
    private final HandAnglesDataSource localDataSource;

    public HandAnglesRepository(HandAnglesDataSource remoteDataSource, HandAnglesDataSource localDataSource) {
        this.remoteDataSource = remoteDataSource;
        this.localDataSource = localDataSource;
    }

    @Override
    public void getHandAngles(final String serial, final LoadHandAnglesCallback callback) {
        localDataSource.getHandAngles(serial, new LoadHandAnglesCallback() {
            @Override
            public void onHandAnglesLoaded(com.portfolio.platform.data.HandAngles handAngles) {
                callback.onHandAnglesLoaded(handAngles);
            }

            @Override
            public void onDataNotAvailable() {
                // The caller's own callback goes to the remote source, so its result, or its lack
                // of data, reaches the caller directly; nothing here writes the remote answer back
                // to the local store.
                remoteDataSource.getHandAngles(serial, callback);
            }
        });
    }
}
