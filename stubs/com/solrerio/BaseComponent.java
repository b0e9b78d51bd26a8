package com.solrerio;

import android.content.Context;

/**
 * Stand-in for the measurement SDK's component base: a part that lives in a ComponentHost.
 */
public abstract class BaseComponent {
    public final ComponentHost host;

    public BaseComponent(ComponentHost host) {
        this.host = host;
    }

    public Context getContext() {
        return host.getContext();
    }

    public void checkOnWorkerThread() {
        host.checkOnWorkerThread();
    }
}
