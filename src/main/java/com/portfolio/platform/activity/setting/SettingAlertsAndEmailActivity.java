/*
 * Lets the user switch three opt-ins, email progress, push notifications and data sync, each with
 * a label whose color shows whether it is on. onCreate finds the switches and attaches this
 * activity as their single listener. onResume loads each stored value into its switch. Every
 * change writes the new value right away to the user object, AppPreferences or AnalyticsTracker.
 * UserInfoService.updateUserInfo is called when the user leaves through the back key or the home
 * button.
 */
package com.portfolio.platform.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chaps.connected.R;
import com.solrerio.AnalyticsTracker;
import com.solrerio.AppPreferences;
import com.solrerio.BaseActivity;
import com.solrerio.DrawableHelper;
import com.solrerio.Localization;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.service.UserInfoService;

public class SettingAlertsAndEmailActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    public SwitchCompat dataSyncSwitch;
    public SwitchCompat emailSwitch;
    public SwitchCompat pushSwitch;
    public TextView emailLabel;
    public TextView pushNotificationLabel;
    public TextView dataSyncLabel;
    /**
     * The current profile user, read once in onCreate; updateEmailState sets its flag, so every
     * toggle goes to that same instance.
     */
    public MFUser user;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SettingAlertsAndEmailActivity.class);
        (context).startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_alerts_and_email);
        setTitle(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.setting_alerts_emails));
        setupActionBar(true, getResources().getColor(R.color.actionbar_color_background),
                getResources().getColor(R.color.actionbar_color_title),
                R.drawable.ic_back_actionbar);
        user = MFProfile.getInstance().getCurrentUser();
        emailSwitch = (SwitchCompat) findViewById(R.id.sc_email_progress);
        // Listeners are attached here, before onResume sets the switches, so restoring a stored
        // value that differs from the switch's current state also runs the matching update method.
        emailSwitch.setOnCheckedChangeListener(this);
        pushSwitch = (SwitchCompat) findViewById(R.id.sc_push_notification);
        pushSwitch.setOnCheckedChangeListener(this);
        dataSyncSwitch = (SwitchCompat) findViewById(R.id.sc_data_sync_progress);
        dataSyncSwitch.setOnCheckedChangeListener(this);

        pushNotificationLabel = (TextView) findViewById(R.id.tv_push_notification);
        emailLabel = (TextView) findViewById(R.id.tv_setting_item_title);
        dataSyncLabel = (TextView) findViewById(R.id.tv_data_sync_item_title);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_actionbar);
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.status_color_activity_setting_alerts_and_email));

        AnalyticsTracker.getInstance(this).logEvent("Settings_Optin");

        boolean isEmailProgress = user.isEmailProgress();
        emailSwitch.setChecked(isEmailProgress);
        // Called directly as well, because setChecked only notifies the listener when the state
        // changes; this keeps the label color right when the value already matches, and writes the
        // same value back.
        updateEmailState(isEmailProgress);

        boolean isPushEnable = AppPreferences.getInstance().isPushEnabled();
        pushSwitch.setChecked(isPushEnable);
        updatePushState(isPushEnable);

        dataSyncSwitch.setChecked(AnalyticsTracker.getInstance(this).isDataSyncEnabled());
        updateDataSyncState(AnalyticsTracker.getInstance(this).isDataSyncEnabled());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            // Only the home button triggers the update here; the item is still passed on to the
            // superclass.
            UserInfoService.updateUserInfo(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Routes by view id so one listener serves all three switches; any other id is ignored.
        switch (compoundButton.getId()) {
            case R.id.sc_data_sync_progress:
                updateDataSyncState(b);
                break;
            case R.id.sc_email_progress:
                updateEmailState(b);
                break;
            case R.id.sc_push_notification:
                updatePushState(b);
                break;
            default:
        }
    }

    /**
     * Stores the preference before recoloring, so the saved value changes on every toggle, not
     * only when the screen is left.
     */
    public final void updatePushState(boolean isEnable) {
        AppPreferences.getInstance().setPushEnabled(isEnable);
        if (isEnable) {
            pushNotificationLabel.setTextColor(
                    DrawableHelper.getColor(this, R.color.color_text_enable));
        } else {
            pushNotificationLabel.setTextColor(
                    DrawableHelper.getColor(this, R.color.color_text_disable));
        }
    }

    public final void updateDataSyncState(boolean isEnable) {
        // Same pattern as updatePushState: store the flag in AnalyticsTracker, then color the
        // label as enabled or disabled.
        AnalyticsTracker.getInstance(getApplicationContext()).setDataSyncEnabled(isEnable);

        if (isEnable) {
            dataSyncLabel.setTextColor(
                    DrawableHelper.getColor(this, R.color.color_text_enable));
        } else {
            dataSyncLabel.setTextColor(
                    DrawableHelper.getColor(this, R.color.color_text_disable));
        }
    }

    public final void updateEmailState(boolean isEnable) {
        // Sets the flag on the user object read in onCreate, which the back and home handlers
        // follow with a user info update.
        user.setIsEmailProgress(isEnable);
        if (isEnable) {
            emailLabel.setTextColor(DrawableHelper.getColor(this, R.color.color_text_enable));
        } else {
            emailLabel.setTextColor(DrawableHelper.getColor(this, R.color.color_text_disable));
        }
    }

    @Override
    public void onBackPressed() {
        // Runs before the default back handling, so the update starts with the switch values
        // already set.
        UserInfoService.updateUserInfo(this);
        super.onBackPressed();
    }
}
