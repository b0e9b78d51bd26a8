/*
 * Hosts the screen for picking the hour used by a contact notification. start puts a device id, a
 * BaseModel and a HandsConfig into the intent. initFragment places the hour fragment and injects a
 * ContactNotificationPresenter2, built through StringSource from that fragment and those extras.
 * The presenter owns the editing state. saveState and restoreState move the contact, the three
 * channel flags, the hour and the vibration flag between the presenter and the Bundle, and they
 * must use matching keys.
 */
package com.portfolio.platform.activity.notifications.edit.hour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;
import com.solrerio.ContactNotificationPresenter2;
import com.solrerio.DrawableHelper;
import com.solrerio.HandsConfig;
import com.solrerio.NotificationHourFragment;
import com.solrerio.StringSource;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.shared.BaseModel;
import com.portfolio.platform.PortfolioApp;

public class NotificationsEditHourActivity extends BaseActivity {
    public ContactNotificationPresenter2 presenter;

    public static void start(Context context, String str, BaseModel baseModel, HandsConfig handsConfig) {
        Intent intent = new Intent(context, NotificationsEditHourActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", str);
        intent.putExtra("EXTRA_BASE_MODEL", baseModel);
        // HandsConfig goes in as a Parcelable and is read back with getParcelableExtra, unlike
        // BaseModel, which travels as a Serializable.
        intent.putExtra("EXTRA_HOUR_NOTIFICATION", handsConfig);
        context.startActivity(intent);
    }

    public void initFragment() {
        // Reuses the fragment already restored into R.id.content after recreation instead of
        // adding a duplicate.
        NotificationHourFragment notificationHourFragment = (NotificationHourFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (notificationHourFragment == null) {
            notificationHourFragment = NotificationHourFragment.newInstance();
            addFragment(notificationHourFragment, R.id.content);
        }
        Intent intent = getIntent();
        // Injects the presenter for this screen
        PortfolioApp.getInstance().getApplicationComponent().plus(new StringSource(notificationHourFragment, intent.getStringExtra("EXTRA_DEVICE_ID"), (BaseModel) intent.getSerializableExtra("EXTRA_BASE_MODEL"), (HandsConfig) intent.getParcelableExtra("EXTRA_HOUR_NOTIFICATION"))).inject(this);
    }

    public void saveState(Bundle bundle) {
        bundle.putSerializable("CONTACT_STATE", this.presenter.getContact());
        bundle.putBoolean("USE_EMAIL_STATE", this.presenter.isUseEmail());
        bundle.putBoolean("USE_PHONE_STATE", this.presenter.isUseCall());
        bundle.putBoolean("USE_SMS_STATE", this.presenter.isUseSms());
        // Stored as an int, so if the key were absent, getInt in restoreState would yield 0.
        bundle.putInt("HOUR_STATE", this.presenter.getHour());
        bundle.putBoolean("IS_VIBRATION_ONLY_STATE", this.presenter.isVibrationEnabled());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.base_activity);
        // Must come before restoreState, since this is the step that fills presenter.
        initFragment();
        if (bundle != null) {
            restoreState(bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume, so the notification status bar color is applied again each time the
        // screen returns to the foreground.
        setStatusBarColor(DrawableHelper.getColor(this, R.color.status_color_activity_notification));
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        saveState(bundle);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Called only from onCreate when a saved Bundle exists, and each key here mirrors one written
     * in saveState.
     */
    public void restoreState(Bundle bundle) {
        this.presenter.setContact((Contact) bundle.getSerializable("CONTACT_STATE"));
        this.presenter.setUseEmail(bundle.getBoolean("USE_EMAIL_STATE"));
        this.presenter.setUseCall(bundle.getBoolean("USE_PHONE_STATE"));
        this.presenter.setUseSms(bundle.getBoolean("USE_SMS_STATE"));
        this.presenter.setHour(bundle.getInt("HOUR_STATE"));
        this.presenter.setVibrationEnabled(bundle.getBoolean("IS_VIBRATION_ONLY_STATE"));
    }
}
