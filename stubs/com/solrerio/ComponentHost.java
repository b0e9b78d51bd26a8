package com.solrerio;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the measurement SDK's host of components: it keeps the components that register
 * with it, counts those that finished initializing, and holds the app's context.
 */
public class ComponentHost {
    public final Context context;
    public final List<InitializableComponent> components = new ArrayList<>();
    public int initializedCount;

    public ComponentHost(Context context) {
        this.context = context;
    }

    public void registerComponent(InitializableComponent component) {
        components.add(component);
    }

    public void onComponentInitialized() {
        initializedCount++;
    }

    /** The host's work runs off the main thread. */
    public void checkOnWorkerThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public Context getContext() {
        return context;
    }
}
