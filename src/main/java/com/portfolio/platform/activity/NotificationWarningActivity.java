/*
 * Shows a one-screen notice about notifications with the active device's picture, a "don't show
 * again" switch and a submit button. onCreate sets up the window, inflates the layout, looks up
 * the views and then attaches listeners, in that order, because the listeners use the fields that
 * initViews fills. Each resume clears the pending-warning preference, so the notice counts as seen
 * once it is displayed. The switch writes its state straight to preferences, and submit returns
 * RESULT_OK and closes. startWithGesture records the gesture value and passes the caller's pending
 * result request on to this screen.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;
import com.solrerio.cloudimagelib.Constants;
import com.solrerio.AppPreferences;
import com.solrerio.ImageLoaderHelper;
import com.evlaria.frameworks.common.enums.Gesture;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.helper.DeviceHelper;

public class NotificationWarningActivity extends BaseActivity {

    // lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because Android rejects
        // window features requested after content is added, so this brand-specific block has to
        // stay ahead of the layout inflation.
        if (PortfolioApp.getInstance()
                .getCurrentBrand() == FossilBrand.KATESPADE) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_notification_warning);
        initViews();
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation, so returning to the screen clears the
        // pending flag again.
        refreshWarningState();
    }

    // view setup
    public void refreshWarningState() {
        AppPreferences.getInstance().setNotificationWarningPending(false);
        setStatusBarColor(getResources()
                .getColor(R.color.status_color_activity_warning_notifications));
    }

    public final void initViews() {
        this.showNotificationSwitch = (SwitchCompat) findViewById(R.id.sc_show_notification_note);
        this.submitButton = (Button) findViewById(R.id.bt_submit);
        this.deviceImage = (ImageView) findViewById(R.id.iv_device_image);

        // The loader gets a large-style image, the SKU and the default image, all derived from
        // this same active-device serial.
        String lastSerial = PortfolioApp.getInstance()
                .getActiveDeviceSerial();
        ImageLoaderHelper.getInstance()
                .loadImage(this.deviceImage,
                        DeviceHelper.getDeviceImage(lastSerial, DeviceHelper.ImageStyle.LARGE),
                        DeviceHelper.getSku(lastSerial),
                        DeviceHelper.getDefaultDeviceImage(lastSerial),
                        Constants.DeviceType.TYPE_LARGE);
    }

    public final void bindListeners() {
        this.showNotificationSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Stored on every toggle, so unchecking writes false again rather than
                        // leaving an earlier true in place.
                        AppPreferences.getInstance().setBoolean(
                                "DO_NOT_SHOW_NOTIFICATION_WARNING_AGAIN",
                                isChecked);
                    }
                });

        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty Intent is sent with RESULT_OK; when the screen was opened through
                // startWithGesture, the result reaches the activity that originally asked for it.
                Intent data = new Intent();
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    public static void start(final Context context) {
        Intent intent = new Intent(context, NotificationWarningActivity.class);
        context.startActivity(intent);
    }

    // public static methods

    public static void startWithGesture(final Activity activity, Gesture fromGesture) {
        Intent intent = new Intent(activity, NotificationWarningActivity.class);
        // The gesture is stored by its value under key_gesture; a null fromGesture throws here.
        intent.putExtra("key_gesture", fromGesture.getValue());
        // FLAG_ACTIVITY_FORWARD_RESULT hands the calling activity's own result target to this
        // screen, so the RESULT_OK set by submit goes to whoever started the caller for a result.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        activity.startActivity(intent);
    }

    // fields
    public SwitchCompat showNotificationSwitch;
    public Button submitButton;
    public ImageView deviceImage;
}
