/*
 * Confirms deletion of the countdown whose client id arrives as "COUNT_DOWN_URI". When
 * "COUNT_DOWN_WILL_DISABLED_ON_WATCH" is false, the record is deleted at once. When it is true,
 * the countdown is first stopped on the watch, and the record is deleted only after a
 * CountDownEnableEvent reports success on the Otto bus. Both values are saved in
 * onSaveInstanceState so they survive recreation.
 */
package com.portfolio.platform.activity.countdown;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.chaps.connected.R;
import com.solrerio.AnalyticsTracker;
import com.solrerio.AppComponent;
import com.solrerio.BaseActivity;
import com.solrerio.BluetoothUtils2;
import com.solrerio.CountDownEnableEvent;
import com.solrerio.CountDownHelper;
import com.solrerio.CountDownManager;
import com.squareup.otto.Subscribe;
import com.solrerio.wearables.fsl.countdown.CountDown;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.ErrorOnboardingActivity;
import com.portfolio.platform.enums.FossilBrand;

public class ConfirmDeleteCountDownActivity extends BaseActivity {
    public String countDownUri;
    public boolean willDisableOnWatch = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (PortfolioApp.getInstance().getCurrentBrand() == FossilBrand.KATESPADE) {
            requestWindowFeature(1);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_confirm_delete_count_down);
        // On recreation the saved state takes priority over the intent; a missing saved id becomes
        // "" there, while a missing extra gives null.
        if (bundle != null) {
            this.countDownUri = bundle.getString("COUNT_DOWN_URI", "");
            this.willDisableOnWatch = bundle.getBoolean("COUNT_DOWN_WILL_DISABLED_ON_WATCH", false);
        } else {
            this.countDownUri = getIntent().getStringExtra("COUNT_DOWN_URI");
            this.willDisableOnWatch = getIntent().getBooleanExtra("COUNT_DOWN_WILL_DISABLED_ON_WATCH", false);
        }
        bindClickListeners();
    }

    public final void bindClickListeners() {
        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmDeleteCountDownActivity.this.finish();
            }
        });
        findViewById(R.id.bt_delete_countdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmDeleteCountDownActivity.this.deleteCountdown(view);
            }
        });
    }

    public void deleteCountdown(View view) {
        MFLogger.d(TAG, "Inside " + TAG + ".deleteCountdown - uri=" + this.countDownUri);
        CountDown countDownByClientId = AppComponent.getInstance().getCountDownProvider().getCountDownByClientId(this.countDownUri);
        // An unknown id does nothing, and the screen stays open.
        if (countDownByClientId != null) {
            if (this.willDisableOnWatch) {
                if (BluetoothUtils2.isBluetoothEnabled()) {
                    // Deletion waits for onSetCountDownEnable once the watch answers.
                    CountDownHelper.stopOnWatch();
                } else {
                    // With Bluetooth off nothing is deleted; the error screen opens on top of this
                    // one.
                    ErrorOnboardingActivity.start(this, ErrorOnboardingActivity.Error.ERROR_BLUETOOTH_CLOSED);
                }
            } else {
                CountDownManager.deleteCountDown(countDownByClientId);
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.status_color_activity_confirm_delete_count_down));
        // Logged on every resume, so returning from an error screen logs it again.
        AnalyticsTracker.getInstance(this).logEvent("Countdown_History_Detail_Delete");
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putString("COUNT_DOWN_URI", this.countDownUri);
        bundle.putBoolean("COUNT_DOWN_WILL_DISABLED_ON_WATCH", this.willDisableOnWatch);
        super.onSaveInstanceState(bundle);
    }

    @Subscribe
    public void onSetCountDownEnable(CountDownEnableEvent countDownEnableEvent) {
        // Hides any loading dialog before handling either outcome.
        hideLoadingDialog();
        MFLogger.d(TAG, "Inside: " + TAG + ".onSetCountDownDisable, isSuccess = " + countDownEnableEvent.isEnabled());
        // A true value counts as success of the stop request: the record is deleted, marked
        // untracked on the watch by its own uri, and the screen closes.
        if (countDownEnableEvent.isEnabled()) {
            CountDown countDownByClientId = AppComponent.getInstance().getCountDownProvider().getCountDownByClientId(this.countDownUri);
            if (countDownByClientId != null) {
                CountDownManager.deleteCountDown(countDownByClientId);
                CountDownHelper.setTrackedOnWatch(countDownByClientId.getUri(), false);
            }
            finish();
            return;
        }
        // On failure the record is kept and a pairing error screen opens.
        ErrorOnboardingActivity.start(this, ErrorOnboardingActivity.Error.ERROR_DEVICE_PAIRING_CONNECT);
    }

    public static void launch(Context context, String countDownUri, boolean willDisableOnWatch) {
        Intent intent = new Intent(context, ConfirmDeleteCountDownActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("COUNT_DOWN_URI", countDownUri);
        intent.putExtra("COUNT_DOWN_WILL_DISABLED_ON_WATCH", willDisableOnWatch);
        context.startActivity(intent);
    }

    public static void launch(Context context, String str) {
        // Defaults to deleting without stopping the countdown on the watch.
        launch(context, str, false);
    }
}
