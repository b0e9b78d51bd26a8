/*
 * Adapts a BundleParser into a Play services Task continuation, handing the finished Bundle to
 * BundleParser.parseBundle; getResult rethrows an IOException failure as that exception.
 */
package com.solrerio;

import android.os.Bundle;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

public final class BundleResponseParser implements Continuation<Bundle, Object> {
    public final BundleParser bundleParser;

    public BundleResponseParser(BundleParser bundleParser) {
        this.bundleParser = bundleParser;
    }

    @Override
    public final Object then(Task<Bundle> response) throws Exception {
        return BundleParser.parseBundle(this.bundleParser, response.getResult(IOException.class));
    }
}
