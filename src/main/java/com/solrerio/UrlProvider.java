/*
 * Supplies endpoint URLs, most of them both as a fixed URL and as one derived from a Result, and
 * builds a URL from base and path strings.
 */
package com.solrerio;

import java.net.URL;

public interface UrlProvider {
    URL getBaseUrl();

    URL getUrlFor(Result request);

    URL buildUrl(String base, String path);

    URL getLoginUrl();

    URL getLoginUrlFor(Result request);

    URL getSyncUrl();

    URL getSyncUrlFor(Result request);

    URL getUploadUrl();

    URL getUploadUrlFor(Result request);

    URL getLogoutUrl();

    URL getUserProfilePhotoUrl(Result request);

}
