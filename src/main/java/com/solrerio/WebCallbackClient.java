/*
 * Abstract WebViewClient that holds a WebCallback, set through setCallback, in a public field.
 */
package com.solrerio;

import android.webkit.WebViewClient;

public abstract class WebCallbackClient extends WebViewClient {
    public WebCallback callback;

    public void setCallback(WebCallback webCallback) {
        this.callback = webCallback;
    }
}
