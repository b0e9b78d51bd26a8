/*
 * Shows a title and loads one web page, taking both from intent extras. The static helpers build
 * the page address from a base web URL plus a path, and every one of them goes through
 * start(Context, String, String).
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.chaps.connected.R;
import com.solrerio.AppUtils;
import com.solrerio.BaseActivity;

/**
 * Shows one web page under a title.
 */
public class BaseWebViewActivity extends BaseActivity {
    /**
     * These are the extra keys that onCreate reads; start puts them on the intent.
     */
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_URL = "EXTRA_URL";

    public static void start(Context context, String title, String url) {
        context.startActivity(new Intent(context, BaseWebViewActivity.class).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_URL, url));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        WebView webView = (WebView) findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing each
        // URL to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    public static void openTermsAndConditions(Activity activity, String webUrl, String title) {
        // The path is appended with no separator, so webUrl must end in a slash; a base ending in
        // "/" becomes that base plus "terms".
        start(activity, title, webUrl + "terms");
    }

    public static void openPrivacyPolicy(Activity activity, String webUrl, String title) {
        start(activity, title, webUrl + "privacy");
    }

    /** Opens the help page of a topic for the watch's firmware and model and the user. */
    public static void start(Activity activity, String title, String firmwareVersion, String deviceModel, String topic, String userId) {
        // The Uri builder encodes each value, so topic "sync" with firmware "FW1" yields the
        // support/sync page with firmware=FW1, then model and user as query parameters.
        start(activity, title, Uri.parse(AppUtils.getWebUrl(activity) + "support/" + topic).buildUpon()
                .appendQueryParameter("firmware", firmwareVersion).appendQueryParameter("model", deviceModel)
                .appendQueryParameter("user", userId).build().toString());
    }
}
