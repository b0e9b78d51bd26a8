/*
 * REST request for user profile photos, parsed into UserProfile. It supports fetching only,
 * building the fetch URL from the URL provider, and asking for a create URL throws
 * UnsupportedOperationException.
 */
package com.solrerio;

import com.ua.zenvenix.authentication.AuthenticationManager;

import java.net.URL;

public class UserProfilePhotoRequest extends BaseRestRequest<UserProfile> {
    public UserProfilePhotoRequest(RequestContext requestContext, AuthenticationManager authenticationManager, UrlProvider urlProvider, Parser<UserProfile> parser) {
        super(requestContext, authenticationManager, urlProvider, parser, null, null);
    }

    @Override
    public URL getCreateUrl() {
        throw new UnsupportedOperationException("Create UserProfilePhotos not supported.");
    }

    @Override
    public URL getFetchUrl(Result request) {
        return urlProvider.getUserProfilePhotoUrl(request);
    }
}
