/*
 * Tracks whether the server's privacy and terms versions differ from those the user last accepted,
 * which are kept in the policy_and_terms preferences. loadNewPolicyAndTerms fetches both versions,
 * records them, and sets changed to Privacy, TermsOfService, Both or null; observers are notified
 * only when changed is not null. accept stores the versions from the most recent load as accepted
 * and clears changed. State is guarded by the instance's monitor, while observers are called
 * outside it.
 */
package com.portfolio.platform.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlaria.frameworks.common.enums.HTTPMethod;
import com.evlaria.frameworks.network.configuration.MFConfiguration;
import com.evlaria.frameworks.network.manager.MFNetwork;
import com.evlaria.frameworks.network.request.MFBaseRequest;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.evlaria.frameworks.profile.utils.MFProfileConfigurationUtils;
import com.google.common.base.Optional;
import com.portfolio.platform.PortfolioApp;
import com.solrerio.StolenDeviceObserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Which of the privacy policy and the terms of service the server has in a newer version than the
 * user accepted; its observers hear when a load finds one. The first versions seen count as
 * accepted (the user accepted them on signing up).
 */
public class PolicyAndTermsBox {
    public enum PolicyChanged {
        Privacy, TermsOfService, Both
    }

    private static final PolicyAndTermsBox instance = new PolicyAndTermsBox();
    private final List<StolenDeviceObserver> observers = new ArrayList<>();
    /**
     * Null means nothing newer is pending; get hands it out as an Optional.
     */
    private PolicyChanged changed;
    /**
     * Holds the versions from the last successful load; both are null before any load.
     */
    private String privacyVersion;
    private String termsVersion;

    public static PolicyAndTermsBox getInstance() {
        return instance;
    }

    public synchronized Optional<PolicyChanged> get() {
        return Optional.fromNullable(changed);
    }

    public synchronized void subscribe(StolenDeviceObserver observer) {
        observers.add(observer);
    }

    public synchronized void unSubscribe(StolenDeviceObserver observer) {
        observers.remove(observer);
    }

    /** Asks the server for its versions, and tells the observers when one is newer than the accepted. */
    public void loadNewPolicyAndTerms() {
        MFNetwork.getInstance(PortfolioApp.getInstance()).execute(new PolicyVersionsRequest(PortfolioApp.getInstance()), new MFNetwork.MFServerResultCallback() {
            @Override
            public void onSuccess(MFResponse response) {
                JSONObject versions = ((PolicyVersionsResponse) response).versions;
                SharedPreferences preferences = preferences();
                List<StolenDeviceObserver> toTell;
                synchronized (PolicyAndTermsBox.this) {
                    privacyVersion = versions.optString("privacy");
                    termsVersion = versions.optString("terms");
                    // No stored privacy key means nothing was ever accepted, so the first versions
                    // seen are accepted at once and the comparison below finds no change.
                    if (!preferences.contains("privacy")) {
                        accept();
                    }
                    // For example, with a stored privacy version of 3, a server version of 4 and
                    // equal terms versions, privacy is true and terms is false, so changed becomes
                    // Privacy.
                    boolean privacy = !privacyVersion.equals(preferences.getString("privacy", ""));
                    boolean terms = !termsVersion.equals(preferences.getString("terms", ""));
                    changed = privacy && terms ? PolicyChanged.Both : privacy ? PolicyChanged.Privacy : terms ? PolicyChanged.TermsOfService : null;
                    // Observers are copied inside the lock and called after it is released, so an
                    // update that subscribes or unsubscribes does not alter the list being
                    // iterated.
                    toTell = changed == null ? new ArrayList<StolenDeviceObserver>() : new ArrayList<>(observers);
                }
                for (StolenDeviceObserver observer : toTell) {
                    observer.update();
                }
            }

            // A failed request leaves the versions, changed and the observers as they were.
            @Override
            public void onFail(int httpErrorCode, MFResponse response) {
            }
        });
    }

    /** The user accepted the versions last loaded. */
    public synchronized void accept() {
        // apply writes to disk in the background, but changed is cleared in memory at once, so get
        // reflects the acceptance immediately.
        preferences().edit().putString("privacy", privacyVersion).putString("terms", termsVersion).apply();
        changed = null;
    }

    private static SharedPreferences preferences() {
        return PortfolioApp.getInstance().getSharedPreferences("policy_and_terms", Context.MODE_PRIVATE);
    }

    /**
     * The body is parsed as one JSON object that onSuccess reads the privacy and terms keys from.
     */
    static class PolicyVersionsResponse extends MFResponse {
        JSONObject versions;

        @Override
        public void parse(String body) throws Exception {
            versions = new JSONObject(body);
        }
    }

    /**
     * A GET to the policy-versions endpoint with no body, using the bearer configuration and
     * answered by a PolicyVersionsResponse.
     */
    static class PolicyVersionsRequest extends MFBaseRequest {
        PolicyVersionsRequest(Context context) {
            super(context);
        }

        @Override
        public String initApiMethod() {
            return "/v1/policy-versions";
        }

        @Override
        public MFConfiguration initConfiguration() {
            return MFProfileConfigurationUtils.getBearerFossilConfiguration(context);
        }

        @Override
        public HTTPMethod initHttpMethod() {
            return HTTPMethod.GET;
        }

        @Override
        public Object initJsonData() {
            return null;
        }

        @Override
        public MFResponse initResponse() {
            return new PolicyVersionsResponse();
        }
    }
}
