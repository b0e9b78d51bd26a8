/*
 * Asks the profile framework to renew the current user's token, doing nothing when no user is
 * signed in; a failure is only logged with the server's error code.
 */
package com.solrerio;

import com.evlaria.frameworks.network.responses.MFResponse;
import com.evlaria.frameworks.profile.MFProfile;
import com.portfolio.platform.PortfolioApp;

/**
 * Renews the signed-in user's access token at the server; the user keeps the new one.
 */
public final class TokenManager {
    private static final TokenManager instance = new TokenManager();

    public static TokenManager getInstance() {
        return instance;
    }

    public void refreshToken() {
        if (MFProfile.getInstance().getCurrentUser() == null) {
            return;
        }
        // Nothing is done on success, and the failure branch only logs, so callers get no outcome.
        MFProfile.getInstance().refreshToken(PortfolioApp.getInstance(), new MFProfile.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(MFResponse response, int serverError) {
                AppLog.e("TokenManager", "refreshToken - failed: " + serverError);
            }
        });
    }
}
