package com.solrerio;

import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK's base of the responses that it hands to the app (WxAuthResponse),
 * which no registry serves: a(Bundle) reads a response from the bundle that WeChat sends, a() is
 * the response's type.
 */
public abstract class le2 {
    public abstract int a();

    public void a(Bundle bundle) {
    }
}
