/*
 * Hosts the screen for editing a notification setting's color. start packs a device id and a
 * BaseModel into the launching intent. onCreate places the edit-color fragment, builds a
 * NotificationSettingModule from that fragment and those extras, and has the app component inject
 * the presenter. The presenter holds the editing state: the contact, the email, call and SMS
 * flags, the color option and the vibration-only flag. onSaveInstanceState copies that state into
 * the Bundle and onCreate copies it back after recreation, so both methods must pair the same keys
 * with the same presenter getters and setters.
 */
package com.portfolio.platform.activity.notifications.edit.color;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;
import com.solrerio.NotificationEditColorFragment;
import com.solrerio.NotificationSettingModule;
import com.solrerio.NotificationSettingPresenter;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.shared.BaseModel;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.ColorOption;

public class NotificationsEditColorActivity extends BaseActivity {
    /**
     * Filled by the injection step in onCreate and never assigned in this class, so it stays null
     * until that call has run.
     */
    public NotificationSettingPresenter presenter;

    public static void start(Context context, String deviceId, BaseModel baseModelSetting) {
        Intent intent = new Intent(context, NotificationsEditColorActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("EXTRA_BASE_MODEL", baseModelSetting);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        // After recreation the fragment manager has already restored the fragment into
        // R.id.content, so it is reused rather than adding a second copy on top.
        NotificationEditColorFragment notificationEditColorFragment = (NotificationEditColorFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (notificationEditColorFragment == null) {
            notificationEditColorFragment = NotificationEditColorFragment.newInstance();
            addFragment(notificationEditColorFragment, R.id.content);
        }
        Intent intent = getIntent();
        // Injects the presenter for this screen
        PortfolioApp.getInstance().getApplicationComponent().plus(new NotificationSettingModule(notificationEditColorFragment, intent.getStringExtra("EXTRA_DEVICE_ID"), (BaseModel) intent.getSerializableExtra("EXTRA_BASE_MODEL"))).inject(this);
        // Must run after the injection step because it uses presenter. A missing boolean key reads
        // back as false and a missing serializable key as null.
        if (savedInstanceState != null) {
            this.presenter.setContact((Contact) savedInstanceState.getSerializable("CONTACT_STATE"));
            this.presenter.setUseEmailFlag(savedInstanceState.getBoolean("USE_EMAIL_STATE"));
            this.presenter.setUseCallFlag(savedInstanceState.getBoolean("USE_PHONE_STATE"));
            this.presenter.setUseSmsFlag(savedInstanceState.getBoolean("USE_SMS_STATE"));
            this.presenter.setColorOption((ColorOption) savedInstanceState.getSerializable("COLOR_STATE"));
            this.presenter.setVibrationOrNoColorFlag(savedInstanceState.getBoolean("IS_VIBRATION_ONLY_STATE"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("CONTACT_STATE", this.presenter.getContact());
        outState.putBoolean("USE_EMAIL_STATE", this.presenter.hasUseEmail());
        outState.putBoolean("USE_PHONE_STATE", this.presenter.hasUseCall());
        outState.putBoolean("USE_SMS_STATE", this.presenter.isUseSmsEnabled());
        outState.putSerializable("COLOR_STATE", this.presenter.getColorOption());
        outState.putBoolean("IS_VIBRATION_ONLY_STATE", this.presenter.isVibrationOrNoColorSet());
        super.onSaveInstanceState(outState);
    }
}
