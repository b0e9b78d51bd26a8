/*
 * Asks whether to add the countdown passed in the launching intent under "KEY_COUNT_DOWN". Yes
 * hands that countdown to CountDownManager.addCountDown. Not now saves a copy with the same name,
 * type, serial, device model and end time, status ACTIVE and an empty last argument. Both paths
 * then open the dashboard if the countdown onboarding flag is set, or the onboarding screen
 * otherwise, and close this screen.
 */
package com.portfolio.platform.activity.countdown;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.chaps.connected.R;
import com.solrerio.AppPrefs;
import com.solrerio.BaseActivity;
import com.solrerio.CountDownManager;
import com.solrerio.wearables.fsl.countdown.CountDown;
import com.solrerio.wearables.fsl.countdown.CountDownStatus;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.enums.FossilBrand;

public class ConfirmAddCountDownActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the intent extras in onCreate; both buttons act on it.
     */
    public CountDown countDown;

    public final void bindClickListeners() {
        findViewById(R.id.bt_yes).setOnClickListener(this);
        findViewById(R.id.tv_not_now).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_yes:
                CountDownManager.addCountDown(this.countDown);
                if (AppPrefs.isCountDownOnboardingGotIt(this)) {
                    DashboardActivity.start((Context) this);
                } else {
                    AddCountDownOnboardingActivity.start((Context) this);
                }
                finish();
                return;
            case R.id.tv_not_now:
                CountDownManager.saveCountDown(new CountDown(this.countDown.getName(), this.countDown.getType(), this.countDown.getSerial(), this.countDown.getDeviceModel(), this.countDown.getEndedAt(), CountDownStatus.ACTIVE, ""));
                if (AppPrefs.isCountDownOnboardingGotIt(this)) {
                    DashboardActivity.start((Context) this);
                } else {
                    AddCountDownOnboardingActivity.start((Context) this);
                }
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (PortfolioApp.getInstance().getCurrentBrand() == FossilBrand.KATESPADE) {
            // A window feature has to be requested before setContentView, which comes next.
            requestWindowFeature(1);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_confirm_add_count_down);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            // finish() does not end onCreate, so the listeners are still bound while countDown
            // stays null.
            finish();
        } else {
            this.countDown = (CountDown) extras.getSerializable("KEY_COUNT_DOWN");
        }
        bindClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.status_color_activity_confirm_add_count_down));
    }
}
