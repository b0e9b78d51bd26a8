package com.solrerio;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Play services' handler base, bound to a looper.
 */
public class SafeHandler extends Handler {
    public SafeHandler(Looper looper) {
        super(looper);
    }
}
