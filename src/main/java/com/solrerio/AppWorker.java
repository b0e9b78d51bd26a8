package com.solrerio;

import android.content.Context;

/**
 * The app's background worker, built by ComponentFactory with the app's context.
 */
public class AppWorker {
    public final Context context;

    public AppWorker(Context context) {
        this.context = context;
    }
}
