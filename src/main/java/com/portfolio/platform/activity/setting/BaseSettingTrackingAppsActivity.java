/*
 * Shows a settings screen with two checkbox rows for third-party tracking links, the UA account at
 * row 0 and Google Fit at row 1, and keeps each row's checked state in step with the real
 * connection. createSettingsList builds the rows, keeps them in trackingApps and starts the Google
 * Fit client. The client's connection callbacks and the row click handlers then flip rows through
 * setItemChecked. UA login finishes in onActivityResult with a code returned by UAConnectActivity.
 * Each successful connect or disconnect made from a row tap ends in onTrackingItemChanged, which
 * also updates user info through UserInfoService.
 */
package com.portfolio.platform.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chaps.connected.R;
import com.solrerio.AlertDialogHelper;
import com.solrerio.BaseActivity;
import com.solrerio.FossilDialogFragment;
import com.solrerio.DimensionUtils;
import com.solrerio.FitnessClient;
import com.solrerio.AppLog;
import com.solrerio.Localization;
import com.solrerio.StatusCallback;
import com.solrerio.UaManager;
import com.solrerio.UaUser;
import com.google.android.gms.common.api.Status;
import com.evlaria.frameworks.common.log.MFLogger;
import com.evlaria.frameworks.network.utils.NetworkUtils;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.UAConnectActivity;
import com.portfolio.platform.model.SettingsWrapper;
import com.portfolio.platform.service.UserInfoService;
import com.ua.zenvenix.UaException;

import java.util.ArrayList;
import java.util.List;

public class BaseSettingTrackingAppsActivity extends SettingSupportActivity {
    /**
     * Rows currently shown; setItemChecked edits these SettingsWrapper objects in place, and
     * createSettingsList returns a list holding the same element objects, so edits here also
     * change the returned items.
     */
    public List<SettingsWrapper> trackingApps;
    /**
     * Positions in trackingApps of the two rows, set by buildSettingsItems to 0 and 1;
     * setItemChecked maps its fixed positions 0 and 1 through these fields.
     */
    public int underArmourIndex;
    public int googleFitIndex;

    /**
     * +----------------+
     * |    Listeners   |
     * +----------------+
     */
    public FitnessClient.FitnessConnectionListener googleFitCallbacks = new FitnessClient.FitnessConnectionListener() {
        @Override
        public void onConnectionSuspended(int cause) {
            setItemChecked(1, false);
        }

        @Override
        public void onConnected(Bundle bundle) {
            setItemChecked(1, true);
        }
    };

    /**
     * +----------------+
     * |  Initialization|
     * +----------------+
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that setItemChecked, which reads its size, finds an empty
        // list instead of null if it runs before createSettingsList replaces the field; with fewer
        // than two rows it does nothing.
        trackingApps = new ArrayList<>();
        super.onCreate(savedInstanceState);
        setupActionBar(true, resources.getColor(R.color.actionbar_color_background),
                resources.getColor(R.color.actionbar_color_title), -1,
                R.drawable.ic_back_actionbar);
    }

    /**
     * Starts SettingTrackingAppsActivity rather than this class, so the screen is opened through
     * that subclass.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SettingTrackingAppsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_setting_tracking_apps);
    }

    @Override
    public String getToolbarTitle() {
        return Localization.getStringFromResource(PortfolioApp.getInstance(),
                R.string.setting_tracking_apps);
    }

    @Override
    public List<SettingsWrapper> createSettingsList() {
        // Builds the rows and stores them in the field, then copies the references into a new
        // list, so the returned list and trackingApps share the same SettingsWrapper objects.
        List<SettingsWrapper> settingList = new ArrayList<>();
        trackingApps = buildSettingsItems();
        // Must follow the assignment above, since initGoogleFitClient calls setItemChecked, which
        // works on the field rather than on its argument.
        initGoogleFitClient(trackingApps);
        settingList.addAll(trackingApps);
        return settingList;
    }

    public List<SettingsWrapper> buildSettingsItems() {
        List<SettingsWrapper> trackingApps = new ArrayList<>();
        trackingApps.add(SettingsWrapper.buildCheckBoxSetting(R.drawable.ic_app_under_amour,
                Localization.getStringFromResource(this, R.string.third_party_under_armour),
                new SettingsWrapper.ClickListener() {
                    @Override
                    public void onClick(SettingsWrapper settingsWrapper) {
                        // A tap while logged out opens the UA connect screen, whose result arrives
                        // in onActivityResult; a tap while logged in logs out.
                        UaManager uaManager = PortfolioApp.getInstance().getUaManager();
                        if (!uaManager.isLoggedIn()) {
                            UAConnectActivity.launch(BaseSettingTrackingAppsActivity.this, getUaManager());
                        } else {
                            uaManager.logout(new UaManager.LogoutCallback() {
                                @Override
                                public void onError(UaException error) {
                                    MFLogger.d(TAG, "code = " + error.getCode() + ", message = " + error.getMessage());
                                }
                            });
                            // The row is unchecked and the change reported right away, without
                            // waiting for logout to finish; a logout error is only logged.
                            setItemChecked(0, false);
                            onTrackingItemChanged(0, true);
                        }
                    }
                }
        ));
        trackingApps.add(SettingsWrapper.buildCheckBoxSetting(R.drawable.ic_google_fit,
                Localization.getStringFromResource(this, R.string.third_party_google_fit), new SettingsWrapper.ClickListener() {
                    @Override
                    public void onClick(SettingsWrapper settingsWrapper) {
                        clickToConnectGoogleFit2();
                    }
                }
        ));
        // These must match the order of the add calls above, because setItemChecked looks rows up
        // by these indices.
        underArmourIndex = 0;
        googleFitIndex = 1;
        return trackingApps;
    }


    /**
     * +----------------+
     * | GoogleFit ///////////////////////////////////////////////////////////////////////////////////////////////////////
     * +----------------+
     **/
    public final void clickToConnectGoogleFit2() {
        // When offline, shows the general error dialog and returns before any loading indicator is
        // shown.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            FossilDialogFragment.DialogBuilder dialogBuilder = new FossilDialogFragment.DialogBuilder(R.layout.fragment_error_general);
            dialogBuilder.addButton(R.id.bt_continue);
            dialogBuilder.show(getSupportFragmentManager(), "ERROR_GENERAL");
            return;
        }
        // With no client, because initGoogleFitClient skipped it for a list of fewer than two
        // rows, a tap does nothing.
        if (googleFitClient != null) {
            showLoading();
            // The tap toggles the link: a connected client is disconnected, and otherwise a
            // connection is attempted.
            if (googleFitClient.isConnected()) {
                MFLogger.d(TAG, "clickToConnectGoogleFit() - logoutGoogleFit");
                disconnectGoogleFit(new StatusCallback<Status>() {

                    @Override
                    public void onResult(Status status) {
                        // A null or unsuccessful status leaves the row checked and only hides the
                        // loading indicator.
                        if (status != null && status.isSuccess()) {
                            //Not enable Google Fit
                            setItemChecked(1, false);
                            hideLoading();
                            // The client itself is disconnected only after disconnectGoogleFit has
                            // reported success.
                            googleFitClient.disconnect();
                            onTrackingItemChanged(1, true);
                            MFLogger.d(TAG, "Google Fit disabled");
                        } else {
                            hideLoading();
                            MFLogger.d(TAG, "Google Fit wasn't disabled " + status);
                        }
                    }
                });
            } else {
                MFLogger.d(TAG, "clickToConnectGoogleFit() - connectGoogleFitClient");
                connectGoogleFit(new BaseActivity.GoogleFitLoginCallback() {
                    @Override
                    public void onResult(boolean result) {
                        // On failure the row keeps its previous state; both paths hide the loading
                        // indicator shown above.
                        if (result) {
                            //Enable Google fit
                            AppLog.i(TAG, "Google login complete!");
                            setItemChecked(1, true);
                            hideLoading();
                            onTrackingItemChanged(1, false);
                        } else {
                            hideLoading();
                            AppLog.i(TAG, "Google login not complete!");
                        }
                    }
                }, false);
            }
        }
    }

    public void showLoginFailedDialog() {
        // Skipped once the activity is finishing, so no dialog is shown over a closing screen.
        if (!isFinishing()) {
            AlertDialogHelper.showDialog(this, R.string.error, R.string.error_message_login_failed, R.string.ok);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Under Armour Connect result
        if (requestCode == 3534) {
            // Only RESULT_OK is handled, reading the "code" extra from data and passing it
            // straight to UaManager.login; any other result is only logged, and row 0 stays as it
            // was.
            if (resultCode == Activity.RESULT_OK) {
                final String code = data.getStringExtra("code");
                AppLog.i(TAG, "We got a UA code!");

                showLoading();
                UaManager uaManager = getUaManager();
                // On error the login-failed dialog appears; on success row 0 is checked,
                // refreshSettings runs and the change is reported; in both cases the loading
                // indicator is hidden afterwards.
                uaManager.login(code, new UaManager.LoginCallback() {
                    @Override
                    public void onResult(UaUser uaUser, UaException error) {
                        if (error != null) {
                            //Login failed
                            showLoginFailedDialog();
                        } else {
                            AppLog.i(TAG, "Login complete. Yay!");
                            setItemChecked(0, true);
                            refreshSettings();
                            onTrackingItemChanged(0, false);
                        }
                        hideLoading();
                    }
                });
            } else {
                AppLog.e(TAG, "Something went wrong with UA login");
            }
        }
    }

    /**
     * +----------------+
     * |     Method     |
     * +----------------+
     */
    public final List<SettingsWrapper> initGoogleFitClient(List<SettingsWrapper> trackingApps) {
        // Needs both rows present; otherwise no client is created and the list is returned
        // untouched.
        if (trackingApps != null && trackingApps.size() >= 2) {
            googleFitClient = DimensionUtils.createFitnessClient(this, googleFitCallbacks);
            // Row 1 is not set here; it is set later by googleFitCallbacks when the connection
            // completes or is suspended.
            googleFitClient.connect();

            UaManager uaManager = PortfolioApp.getInstance().getUaManager();
            // Row 0 shows the UA login state as read at build time.
            if (uaManager.isLoggedIn()) {
                setItemChecked(0, true);
            } else {
                setItemChecked(0, false);
            }
        }
        return trackingApps;
    }

    public final void setItemChecked(int position, boolean checked) {
        // Stays 0 for a position other than 0 or 1, so such a call changes no row but still
        // notifies the adapter about position 0.
        int resultPos = 0;
        if (trackingApps.size() >= 2) {
            SettingsWrapper settingItem;
            switch (position) {
                case 0: // Under Amour
                    settingItem = trackingApps.get(underArmourIndex);
                    // A checked row is also disabled and an unchecked one enabled, so after this
                    // call enabled is the inverse of isChecked.
                    settingItem.isChecked = checked;
                    settingItem.enabled = !checked;
                    resultPos = underArmourIndex;
                    break;
                case 1: //Google fit
                    settingItem = trackingApps.get(googleFitIndex);
                    settingItem.isChecked = checked;
                    settingItem.enabled = !checked;
                    resultPos = googleFitIndex;
                    break;
            }
            // Example: setItemChecked(1, true) with googleFitIndex 1 sets that row checked and
            // disabled, then notifies adapter position 1.
            adapter.notifyItemChanged(resultPos);
        }
    }

    @Override
    public void onTrackingItemChanged(int trackingId, boolean checked) {
        // Runs the superclass handling first, then asks UserInfoService to update user info for
        // the app.
        super.onTrackingItemChanged(trackingId, checked);
        UserInfoService.updateUserInfo(PortfolioApp.getInstance());
    }

}
