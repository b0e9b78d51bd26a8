package com.solrerio;

import java.net.URL;

/**
 * The "For" variants build a URL for a given request. The plain getters take no arguments.
 */
public interface UrlProvider {
    URL getBaseUrl();

    URL getUrlFor(UrlRequest request);

    URL buildUrl(String base, String path);

    URL getLoginUrl();

    URL getLoginUrlFor(UrlRequest request);

    URL getSyncUrl();

    URL getSyncUrlFor(UrlRequest request);

    URL getUploadUrl();

    URL getUploadUrlFor(UrlRequest request);

    URL getLogoutUrl();

}
