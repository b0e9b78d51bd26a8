/*
 * Shows a countdown as days, hours and minutes of remaining time plus a progress ring, and on SAM
 * devices offers a switch to track it on the watch. onCreateView restores the countdown and date,
 * sets the device type, binds the views and calls updateCountDown. That method computes the
 * remaining time, the ring goal and the elapsed minutes, then updateRing draws the ring and saves
 * the countdown. Switch changes start or stop tracking and mark a request started on the host;
 * onCountDownEnableResult marks it finished and either stores the tracked state or flips the
 * switch back.
 */
package com.solrerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaps.connected.R;
import com.solrerio.wearables.fsl.countdown.CountDown;
import com.solrerio.wearables.fsl.countdown.CountDownStatus;
import com.evlaria.chart.lib.ProcessCircle;
import com.evlaria.frameworks.buttonservice.utils.FossilDeviceSerialPatternUtil;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.ErrorOnboardingActivity;

import java.util.Calendar;
import java.util.Date;

public abstract class CountDownRingFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    public static final String TAG = CountDownRingFragment.class.getSimpleName();
    public CountDown countDown;
    public Date date;
    public int elapsed;
    public int goal;
    public boolean isSamDevice = false;
    public LinearLayout lnTrackOnWatch;
    public ProcessCircle progressCircle;
    public SwitchCompat scTrackOnWatch;
    public boolean suppressCallback = false;
    public TextView tvDays;
    public TextView tvHours;
    public TextView tvMinutes;
    public int updatedMinutes;

    /**
     * Pairs with notifyActivityUpdate: that method calls onRequestStarted on a BaseActivity host,
     * and this one calls onRequestFinished. Hosts of other types, or no host, are skipped.
     */
    public final void refreshActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null && (activity instanceof BaseActivity)) {
            ((BaseActivity) activity).onRequestFinished();
        }
    }

    public void bindViews(View view) {
        this.tvDays = (TextView) view.findViewById(R.id.tv_days);
        this.tvHours = (TextView) view.findViewById(R.id.tv_hours);
        this.tvMinutes = (TextView) view.findViewById(R.id.tv_minutes);
        this.progressCircle = (ProcessCircle) view.findViewById(R.id.progress);
        this.scTrackOnWatch = (SwitchCompat) view.findViewById(R.id.sc_track_on_watch);
        this.lnTrackOnWatch = (LinearLayout) view.findViewById(R.id.ln_track_on_watch);
        // isSamDevice must already be set, as onCreateView does before calling here. Other devices
        // get the track row hidden and no switch listener.
        if (!this.isSamDevice) {
            this.lnTrackOnWatch.setVisibility(View.GONE);
            return;
        }
        this.lnTrackOnWatch.setVisibility(View.VISIBLE);
        // The initial check state is set before the listener is attached, so restoring it does not
        // trigger onCheckedChanged and start or stop tracking.
        this.scTrackOnWatch.setChecked(CountDownHelper.isTrackedOnWatch(this.countDown.getUri()));
        this.scTrackOnWatch.setOnCheckedChangeListener(this);
    }

    public int getProgressPercent() {
        // Uses float division, then truncates: elapsed 30 and goal 121 give 24, and a completed
        // countdown gives 100.
        return (int) ((float) this.elapsed / this.goal * 100.0f);
    }

    public boolean isTrackingEnabled() {
        CompoundButton compoundButton = this.scTrackOnWatch;
        // Every condition must hold: the switch is bound and checked, the device is SAM, a
        // countdown is present, and CountDownHelper records the countdown's URI as tracked on the
        // watch.
        return compoundButton != null && compoundButton.isChecked() && this.isSamDevice && this.countDown != null && CountDownHelper.isTrackedOnWatch(this.countDown.getUri());
    }

    public void onCountDownEnableResult(boolean isSuccess) {
        MFLogger.d(TAG, "Inside " + TAG + ".onSetCountDownEnable, isSuccess: " + isSuccess);
        refreshActivity();
        if (!isSuccess) {
            // The flag stops the toggle that undoes the user's change from reaching
            // onCheckedChanged and sending another start or stop to the watch.
            this.suppressCallback = true;
            this.scTrackOnWatch.toggle();
            this.suppressCallback = false;
            ErrorOnboardingActivity.start(PortfolioApp.getInstance().getApplicationContext(), ErrorOnboardingActivity.Error.ERROR_DEVICE_PAIRING_CONNECT);
            return;
        }
        // Only a successful result stores the switch's state as the tracked state for this
        // countdown's URI.
        CountDownHelper.setTrackedOnWatch(this.countDown.getUri(), this.scTrackOnWatch.isChecked());
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // With Bluetooth off, nothing is sent to the watch, and the switch keeps its new state
        // while the Bluetooth error screen opens.
        if (!this.suppressCallback) {
            if (BluetoothUtils2.isBluetoothEnabled()) {
                if (isChecked) {
                    CountDownHelper.startOnWatch(this.countDown);
                } else {
                    CountDownHelper.stopOnWatch();
                }
                notifyActivityUpdate();
                return;
            }
            ErrorOnboardingActivity.start(compoundButton.getContext(), ErrorOnboardingActivity.Error.ERROR_BLUETOOTH_CLOSED);
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_count_down_day_ring_progress, viewGroup, false);
        if (bundle != null) {
            // A countdown already held, as with a retained instance, wins over the URI saved in
            // the bundle. A saved date of 0 or less leaves date unchanged.
            if (this.countDown == null) {
                this.countDown = AppComponent.getInstance().getCountDownProvider().getCountDownByClientId(bundle.getString("COUNT_DOWN_URI"));
            }
            long savedDate = bundle.getLong("date", 0);
            if (savedDate > 0) {
                this.date = new Date(savedDate);
            }
        }
        this.isSamDevice = FossilDeviceSerialPatternUtil.isSamDevice(PortfolioApp.getInstance().getActiveDeviceSerial());
        bindViews(inflate);
        updateCountDown(this.countDown);
        setRetainInstance(true);
        return inflate;
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Writes the keys that onCreateView reads back: the countdown URI when there is one, and the
     * date in milliseconds.
     */
    public void onSaveInstanceState(Bundle bundle) {
        CountDown current = this.countDown;
        if (current != null) {
            bundle.putString("COUNT_DOWN_URI", current.getUri());
        }
        bundle.putLong("date", this.date.getTime());
        super.onSaveInstanceState(bundle);
    }

    public final void notifyActivityUpdate() {
        FragmentActivity activity = getActivity();
        if (activity != null && (activity instanceof BaseActivity)) {
            ((BaseActivity) activity).onRequestStarted();
        }
    }

    /**
     * Returns the second of the minute, 0 to 59, in the default time zone; 10:15:42.500 gives 42.
     */
    public final long getSecondOf(long timeMillis) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timeMillis);
        return (long) instance.get(Calendar.SECOND);
    }

    public void updateRing() {
        if (isAdded()) {
            this.progressCircle.setMaxGoal(20);
            this.progressCircle.setPercent(getProgressPercent());
            this.progressCircle.invalidate();
            // Every redraw also saves the countdown through the provider, including a status just
            // set to COMPLETED.
            saveCountDown2();
        }
    }

    public Date getDate() {
        return this.date;
    }

    public void saveCountDown2() {
        AppComponent.getInstance().getCountDownProvider().saveCountDown(this.countDown);
    }

    public void updateCountDown(CountDown countDown) {
        long endedAt = countDown.getEndedAt();
        // creation time with its seconds dropped, plus one second
        long startedAt = countDown.getCreatedAt() - getSecondOf(countDown.getCreatedAt()) * 1000L + 1000L;
        // For the start above, a creation time of 10:15:42.500 gives 10:15:01.500, with
        // milliseconds kept. The remaining time is measured from now.
        long remaining = endedAt - Calendar.getInstance().getTimeInMillis();
        int days = (int) (remaining / 86400000L);
        long remainder = remaining - days * 86400000L;
        int hours = (int) (remainder / 3600000L);
        // Minutes round up by one. With 1 day 2 h 30 min 15 s remaining, the display is 1, 2, 31.
        // With 1 h 59 min 30 s remaining, minutes reach 60 and the next step carries them into 2 h
        // 0 min.
        int minutes = (int) ((remainder - hours * 3600000L) / 60000L) + 1;
        if (minutes == 60) {
            hours++;
            minutes = 0;
        }
        if (hours == 24) {
            days++;
            hours = 0;
        }
        // This case is a few minutes past the end: 3 minutes over gives minutes -2 with days and
        // hours 0, which is shown as all zeros.
        if (days == 0 && hours == 0 && minutes < 0) {
            minutes = 0;
            hours = 0;
            days = 0;
        }
        // Finishing is detected before the status check below. A countdown that ends now is
        // therefore marked COMPLETED, sets the celebration preference and is drawn full in this
        // same call.
        if (CountDownHelper.isFinished(countDown)) {
            AppPreferences.getInstance().setBoolean("CHECK_CELEBRATION_COUNTDOWN", true);
            countDown.setStatus(CountDownStatus.COMPLETED);
        }
        // A completed countdown shows zero time and sets elapsed and goal to 100, so the ring is
        // full.
        if (countDown.getStatus() == CountDownStatus.COMPLETED) {
            this.elapsed = 100;
            this.goal = 100;
            MFLogger.d(TAG, String.valueOf(this.goal) + " - " + String.valueOf(this.elapsed) + " - " + String.valueOf(this.updatedMinutes) + " - " + String.valueOf(0));
            minutes = 0;
            hours = 0;
            days = 0;
        } else {
            // The goal counts minutes from start to end, plus one, so a span of exactly 2 hours
            // gives 121. elapsed is the whole minutes since the start.
            this.goal = (int) ((endedAt - startedAt) / 60000L) + 1;
            this.elapsed = (int) ((Calendar.getInstance().getTimeInMillis() - startedAt) / 60000L);
            this.updatedMinutes = (int) ((countDown.getUpdatedAt() - startedAt) / 60000L);
        }
        this.tvDays.setText(String.valueOf(days));
        this.tvHours.setText(String.valueOf(hours));
        this.tvMinutes.setText(String.valueOf(minutes));
        CountDownHelper.setRemainingTime(days, hours, minutes);
        updateRing();
    }
}
