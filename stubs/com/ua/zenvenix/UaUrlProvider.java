/*
 * Resolves API paths against the base URL from MFProfileConfigurationUtils.getBaseUrl and turns a
 * malformed URL into an IllegalArgumentException; fixed paths sit under /v7.0/, and each For
 * variant adds the request's id.
 */
package com.ua.zenvenix;

import android.content.Context;

import com.evlaria.frameworks.profile.utils.MFProfileConfigurationUtils;
import com.solrerio.Result;
import com.solrerio.UrlProvider;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Stand-in for the fitness web SDK's URLs of the fitness web API, which no registry serves: they
 * sit under the app's server setting (MFProfileConfigurationUtils.getBaseUrl). A URL "for" a
 * reference is its href; the other "For" URLs add the reference's id.
 */
public class UaUrlProvider implements UrlProvider {
    private final Context context;

    public UaUrlProvider(Context context) {
        this.context = context;
    }

    @Override
    public URL getBaseUrl() {
        return buildUrl(MFProfileConfigurationUtils.getBaseUrl(context), "/v7.0/");
    }

    @Override
    public URL getUrlFor(Result request) {
        return buildUrl(MFProfileConfigurationUtils.getBaseUrl(context), request.getName());
    }

    @Override
    public URL buildUrl(String base, String path) {
        try {
            return new URL(new URL(base), path);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public URL getLoginUrl() {
        return buildUrl(getBaseUrl().toString(), "oauth2/access_token/");
    }

    @Override
    public URL getLoginUrlFor(Result request) {
        return buildUrl(getLoginUrl().toString(), request.getId() + "/");
    }

    @Override
    public URL getSyncUrl() {
        return buildUrl(getBaseUrl().toString(), "sync/");
    }

    @Override
    public URL getSyncUrlFor(Result request) {
        return buildUrl(getSyncUrl().toString(), request.getId() + "/");
    }

    @Override
    public URL getUploadUrl() {
        return buildUrl(getBaseUrl().toString(), "upload/");
    }

    @Override
    public URL getUploadUrlFor(Result request) {
        return buildUrl(getUploadUrl().toString(), request.getId() + "/");
    }

    @Override
    public URL getLogoutUrl() {
        return buildUrl(getBaseUrl().toString(), "oauth2/revoke/");
    }

    @Override
    public URL getUserProfilePhotoUrl(Result request) {
        return getUrlFor(request);
    }
}
