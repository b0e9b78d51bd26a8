/*
 * Runs a step-by-step calibration of a watch's hands (hour, minute, subeye, complete), with one
 * fragment per step on the back stack, and drives the watch through WearableManager. onStart
 * starts calibration on the device and arms a 30-second timeout. The @Subscribe handlers then
 * reset the hands to zero, stop that timeout and start a 15-second countdown that keeps nudging
 * the hour hand. The submit button moves through the steps; on the last one it completes
 * calibration and either uploads the device state, whose answer reaches onResult and then
 * onUploadFinished, or finishes. Failures open an error screen for a result, and that result is
 * treated as a failed upload.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.chaps.connected.R;
import com.solrerio.AppPrefs;
import com.solrerio.BaseActivity;
import com.solrerio.BaseOnboardingActivity;
import com.solrerio.BluetoothUtils2;
import com.solrerio.BooleanResult;
import com.solrerio.CalibrationCompleteFragment;
import com.solrerio.CalibrationHourFragment;
import com.solrerio.CalibrationMinuteFragment;
import com.solrerio.CalibrationSubeyeFragment;
import com.solrerio.DeviceConnectionStateChangedEvent;
import com.squareup.otto.Subscribe;
import android.support.v4.app.FragmentTransaction;
import com.solrerio.Localization;
import com.solrerio.MovingHandCompletedEvent;
import com.solrerio.ResetHandsCompletedEvent;
import com.solrerio.SessionLogManager;
import com.solrerio.WearableManager;
import com.evlaria.frameworks.buttonservice.communite.CommunicateMode;
import com.evlaria.frameworks.buttonservice.enums.ConnectionStateChange;
import com.evlaria.frameworks.buttonservice.model.CalibrationEnums;
import com.evlaria.frameworks.buttonservice.model.EvlariaDeviceProfile;
import com.evlaria.frameworks.buttonservice.utils.FossilDeviceSerialPatternUtil;
import com.evlaria.frameworks.common.log.MFLogger;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.helper.UploadDeviceStateHelper;
import com.portfolio.platform.model.DeviceModel;
import com.portfolio.platform.model.DeviceState;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Implements the upload helper's listener so that upload outcomes come back through onResult.
 */
public abstract class BaseCalibrationActivity extends BaseActivity implements UploadDeviceStateHelper.OnSaveResultListener {
    
    public final static String TAG = BaseCalibrationActivity.class.getSimpleName();
    /**
     * Request code for error screens raised while calibrating; onActivityResult handles it the
     * same way as secondRequestCode.
     */
    public int firstRequestCode = 189;
    /**
     * Request code for error screens raised after a failed upload in onResult.
     */
    public int secondRequestCode = 190;
    /**
     * Step currently shown; it is saved and restored by ordinal, so it survives recreation.
     */
    public Calibration currentCalibration;

    public View closeButton;
    public Button submitButton;
    public String deviceSerial;
    /**
     * Read from the intent extra; it hides the close button on the hour step, enables session
     * logging and makes the last step always upload.
     */
    public boolean startedFromOnboarding = false;
    /**
     * Set in onSaveInstanceState and cleared in onResume; while it is true, showFragment commits
     * nothing.
     */
    public boolean isInstanceStateSaved = false;

    /**
     * 15,000 ms per round, ticking every 1,000 ms; onTick is empty, so only onFinish has an
     * effect.
     */
    public static final long COUNTDOWN_TOTAL_MILLIS = TimeUnit.SECONDS.toMillis(15);
    public static final long COUNTDOWN_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(1);
    /**
     * The timeout runnable checks this, so a timeout that has been stopped does nothing even if it
     * still runs.
     */
    public boolean isSetConfigTimeoutActive = false;
    /**
     * Set when the start timeout fires, so onResult ignores any late upload; resetCalibrationState
     * clears it.
     */
    public boolean skipUploadResult = false;

    /**
     * Steps in flow order; because the ordinal is persisted, reordering the constants changes
     * which step a restored bundle maps to.
     */
    public enum Calibration {
        CALIBRATE_HOUR,
        CALIBRATE_MINUTE,
        CALIBRATE_SUBEYE,
        CALIBRATE_COMPLETE;

        /**
         * COMPLETE gets no timer; the default branch covers HOUR.
         */
        public Fragment getFragment(String serial, CountDownTimer countDownTimer) {
            switch (this) {
                case CALIBRATE_MINUTE:
                    return CalibrationMinuteFragment.newInstance(serial, countDownTimer);
                case CALIBRATE_SUBEYE:
                    return CalibrationSubeyeFragment.newInstance(serial, countDownTimer);
                case CALIBRATE_COMPLETE:
                    return CalibrationCompleteFragment.newInstance(serial);
                default:
                    return CalibrationHourFragment.newInstance(serial, countDownTimer);
            }
        }

        /**
         * SamSlim serials skip the subeye step: COMPLETE goes back to MINUTE and everything else
         * to HOUR. For other serials COMPLETE goes to SUBEYE, SUBEYE to MINUTE, and anything else
         * to HOUR, so HOUR maps to itself.
         */
        public Calibration getPreviousCalibrationType(String serial) {
            if (FossilDeviceSerialPatternUtil.isSamSlimDevice(serial)) {
                return this == CALIBRATE_COMPLETE ? CALIBRATE_MINUTE : CALIBRATE_HOUR;
            }
            return this == CALIBRATE_COMPLETE ? CALIBRATE_SUBEYE
                   : this == CALIBRATE_SUBEYE ? CALIBRATE_MINUTE : CALIBRATE_HOUR;
        }

        /**
         * Mirror of the previous method: for SamSlim serials HOUR goes to MINUTE and everything
         * else to COMPLETE; otherwise the order is HOUR, MINUTE, SUBEYE, COMPLETE, and COMPLETE
         * maps to itself.
         */
        public Calibration getNextCalibrationType(String serial) {
            if (FossilDeviceSerialPatternUtil.isSamSlimDevice(serial)) {
                return this == CALIBRATE_HOUR ? CALIBRATE_MINUTE : CALIBRATE_COMPLETE;
            }
            return this == CALIBRATE_HOUR ? CALIBRATE_MINUTE
                                          : this == CALIBRATE_MINUTE ? CALIBRATE_SUBEYE : CALIBRATE_COMPLETE;
        }
    }

    /**
     * Created once in onCreate and handed to each step fragment, so the activity and its fragments
     * start and cancel the same instance.
     */
    public CountDownTimer countDownTimer;
    /**
     * Replaced on every startSetConfigTimeoutTimer call and bound to the main looper.
     */
    public Handler timeoutHandler;
    /**
     * Fires 30 s after startCalibrationFlow unless a reset-hands result, a failed start or a
     * disconnect stopped it first. It then stops the countdown, logs the event, and opens the
     * mapping error screen with firstRequestCode.
     */
    public Runnable setConfigTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (BaseCalibrationActivity.this.isSetConfigTimeoutActive) {
                BaseCalibrationActivity.this.skipUploadResult = true;
                BaseCalibrationActivity.this.cancelCountDownTimer();
                BaseCalibrationActivity.this.logCalibrationEvent(false, 9999, "Start calibration timeout.");
                ErrorOnboardingActivity.startForResult(BaseCalibrationActivity.this, ErrorOnboardingActivity.Error.ERROR_SET_MAPPING, BaseCalibrationActivity.this.firstRequestCode);
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_calibration);
        this.deviceSerial = getIntent().getStringExtra("serial");
        if (bundle != null) {
            // For example, a saved ordinal of 2 restores CALIBRATE_SUBEYE; a bundle without the
            // key restores HOUR.
            this.currentCalibration = Calibration.values()[bundle.getInt("calibrationStep", Calibration.CALIBRATE_HOUR.ordinal())];
            this.deviceSerial = bundle.getString("serial");
        } else {
            this.currentCalibration = Calibration.CALIBRATE_HOUR;
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.startedFromOnboarding = extras.getBoolean("DEF_IS_START_FROM_ONBOARDING", false);
        }
        bindViews();
        createCountDownTimer();
        setupListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every onStart restarts calibration on the watch. The current step's fragment is shown
        // only when none is, so returning from another screen adds no back-stack entry.
        prepareCalibration();
        startCalibrationFlow();
        if (getSupportFragmentManager().findFragmentById(R.id.frame_layout) == null) {
            showFragment(this.currentCalibration.getFragment(this.deviceSerial, this.countDownTimer));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.currentCalibration != Calibration.CALIBRATE_COMPLETE) {
            WearableManager.getInstance().stopCalibration(this.deviceSerial);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag here allows fragment transactions again once the activity is back in
        // front.
        this.isInstanceStateSaved = false;
        setStatusBarColor(getResources().getColor(R.color.status_color_activity_calibration));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSetConfigTimeoutTimer();
        BluetoothUtils2.unregisterBluetoothStateListener();
        this.countDownTimer.cancel();
    }

    public void bindViews() {
        this.closeButton = findViewById(R.id.btn_close);
        this.submitButton = (Button) findViewById(R.id.bt_submit);
    }

    /**
     * The close button acts like back, submit advances a step, and turning Bluetooth off closes
     * the screen.
     */
    public final void setupListeners() {
        if (this.startedFromOnboarding) {
            this.closeButton.setVisibility(View.INVISIBLE);
        } else {
            this.closeButton.setVisibility(View.VISIBLE);
        }
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseCalibrationActivity.this.onBackPressed();
            }
        });
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseCalibrationActivity.this.advanceCalibration();
            }
        });
        BluetoothUtils2.registerBluetoothStateListener(new BluetoothUtils2.BluetoothStateListener() {
            @Override
            public void onBluetoothOff() {
                BaseCalibrationActivity.this.finish();
            }

            @Override
            public void onBluetoothOn() {
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        this.isInstanceStateSaved = true;
        bundle.putInt("calibrationStep", this.currentCalibration.ordinal());
        bundle.putString("serial", this.deviceSerial);
        super.onSaveInstanceState(bundle);
    }

    /**
     * The timer is started only after the hands reset to zero, in onResetHandComplete.
     */
    public final void createCountDownTimer() {
        this.countDownTimer = new CountDownTimer(COUNTDOWN_TOTAL_MILLIS, COUNTDOWN_INTERVAL_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Moves the hour hand and restarts the timer, so this repeats until the timer is cancelled
                WearableManager.getInstance().moveHand(true, BaseCalibrationActivity.this.deviceSerial, 0, CalibrationEnums.HandId.HOUR);
                BaseCalibrationActivity.this.countDownTimer.cancel();
                BaseCalibrationActivity.this.countDownTimer.start();
            }
        };
    }

    public final void startCalibrationFlow() {
        // Starting calibration is answered by a BooleanResult in onStartCalibrationComplete; the
        // 30-second timeout covers the case where no answer arrives.
        resetCalibrationState();
        WearableManager.getInstance().startCalibration(this.deviceSerial);
        startSetConfigTimeoutTimer(30);
    }

    public final void stopSetConfigTimeoutTimer() {
        // Clears the flag and drops any pending runnable; the null check lets this run before any
        // timeout was ever armed.
        MFLogger.d(TAG, "Inside " + TAG + ". stopSetConfigTimeOutTimer");
        this.isSetConfigTimeoutActive = false;
        if (this.timeoutHandler != null) {
            this.timeoutHandler.removeCallbacks(this.setConfigTimeoutRunnable);
        }
    }

    @Override
    public void onBackPressed() {
        Calibration calibration = this.currentCalibration;
        if (calibration == Calibration.CALIBRATE_HOUR) {
            if (!this.startedFromOnboarding) {
                finish();
            }
        } else if (calibration != Calibration.CALIBRATE_COMPLETE) {
            this.currentCalibration = calibration.getPreviousCalibrationType(this.deviceSerial);
            this.submitButton.setText(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.next));
            getSupportFragmentManager().popBackStack();
            if (this.currentCalibration != Calibration.CALIBRATE_HOUR) {
                return;
            }
            // Back on the hour step during onboarding, the close button is hidden again, as
            // updateButtonsForStep would do.
            if (this.startedFromOnboarding) {
                this.closeButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    @Subscribe
    public void onDeviceConnectionStateChanged(DeviceConnectionStateChangedEvent deviceConnectionStateChangedEvent) {
        super.onDeviceConnectionStateChanged(deviceConnectionStateChangedEvent);
        MFLogger.d(TAG, "Inside " + TAG + ".onDeviceConnectionStateChanged - state=" + deviceConnectionStateChangedEvent.getState() + ", serial=" + deviceConnectionStateChangedEvent.getSerial());
        if (deviceConnectionStateChangedEvent.getSerial().equals(this.deviceSerial)
                && deviceConnectionStateChangedEvent.getState() == ConnectionStateChange.GATT_OFF.ordinal()) {
            stopSetConfigTimeoutTimer();
            logCalibrationEvent(false, 1801, "Start calibration FAILED. Device state is disconnected.");
            ErrorOnboardingActivity.startForResult(this, ErrorOnboardingActivity.Error.ERROR_DEVICE_PAIRING_CONNECT, this.firstRequestCode);
        }
    }

    @Subscribe
    public void onStartCalibrationComplete(BooleanResult booleanResult) {
        if (booleanResult.isEnabled()) {
            Log.d(TAG, "Start calibration mode success, reset hands to zero degrees");
            WearableManager.getInstance().resetHandsToZero(this.deviceSerial);
            return;
        }
        Log.e(TAG, "Fail to start calibration mode");
        stopSetConfigTimeoutTimer();
        ErrorOnboardingActivity.startForResult(this, ErrorOnboardingActivity.Error.ERROR_SET_MAPPING, this.firstRequestCode);
    }

    @Subscribe
    public void onResetHandComplete(ResetHandsCompletedEvent resetHandsCompletedEvent) {
        cancelCountDownTimer();
        stopSetConfigTimeoutTimer();
        if (resetHandsCompletedEvent.isSuccess()) {
            Log.d(TAG, "Reset hands to zero degrees completed");
            this.countDownTimer.start();
            return;
        }
        Log.e(TAG, "Fail to reset hands to zero degrees");
        ErrorOnboardingActivity.startForResult(this, ErrorOnboardingActivity.Error.ERROR_SET_MAPPING, this.firstRequestCode);
    }

    @Subscribe
    public void onMovingHandCompleted(MovingHandCompletedEvent movingHandCompletedEvent) {
        Log.d(TAG, "onMovingHandCompleted:  event.isSuccess() = " + movingHandCompletedEvent.isSuccess());
        if (!movingHandCompletedEvent.isSuccess()) {
            cancelCountDownTimer();
            WearableManager.getInstance().stopCalibration(this.deviceSerial);
            ErrorOnboardingActivity.startForResult(this, ErrorOnboardingActivity.Error.ERROR_SET_MAPPING, this.firstRequestCode);
        }
    }

    /**
     * Hook used by advanceCalibration and onUploadFinished, so subclasses can change how the
     * screen closes.
     */
    public void finishActivity() {
        finish();
    }

    public final void cancelCountDownTimer() {
        this.countDownTimer.cancel();
    }

    /** Shows the buttons of the step that the screen is at. */
    public final void prepareCalibration() {
        // Runs from onStart so the buttons match a step restored after recreation.
        updateButtonsForStep(this.currentCalibration);
    }

    /** Stops the hands' keep-alive countdown; an upload's result counts again. */
    public final void resetCalibrationState() {
        cancelCountDownTimer();
        this.skipUploadResult = false;
    }

    /**
     * The last step shows OK and hides close; any other step shows Next and hides close only on
     * HOUR when started from onboarding.
     */
    public void updateButtonsForStep(Calibration calibration) {
        if (calibration == Calibration.CALIBRATE_COMPLETE) {
            this.submitButton.setText(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.ok));
            this.closeButton.setVisibility(View.INVISIBLE);
            return;
        }
        this.submitButton.setText(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.next));
        if (calibration != Calibration.CALIBRATE_HOUR || !this.startedFromOnboarding) {
            this.closeButton.setVisibility(View.VISIBLE);
        } else {
            this.closeButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * On COMPLETE it finishes calibration on the watch and syncs only if the device is not yet
     * synced. It then uploads when onboarding is incomplete or was the entry point, and otherwise
     * closes. Other steps advance only with Bluetooth on; for example, a SamSlim serial on MINUTE
     * moves to COMPLETE and the button becomes OK.
     */
    public void advanceCalibration() {
        if (this.currentCalibration == Calibration.CALIBRATE_COMPLETE) {
            WearableManager.getInstance().completeCalibration(this.deviceSerial);
            boolean isSynced = WearableManager.getInstance().isDeviceSynced(this.deviceSerial);
            if (!isSynced) {
                PortfolioApp.getInstance().startSync(false, 2);
            }
            MFUser currentUser = MFProfile.getInstance().getCurrentUser();
            boolean isOnboardingComplete = currentUser != null && currentUser.isAllOnboardingComplete();
            if (!isOnboardingComplete || this.startedFromOnboarding) {
                uploadDevice(this.deviceSerial);
            } else {
                finishActivity();
            }
        } else if (BluetoothUtils2.isBluetoothEnabled()) {
            this.currentCalibration = this.currentCalibration.getNextCalibrationType(this.deviceSerial);
            showFragment(this.currentCalibration.getFragment(this.deviceSerial, this.countDownTimer));
        } else {
            // The step is left unchanged, and the return skips the button update below.
            ErrorOnboardingActivity.start(this, ErrorOnboardingActivity.Error.ERROR_BLUETOOTH_CLOSED);
            return;
        }
        updateButtonsForStep(this.currentCalibration);
    }

    /**
     * Overridable entry point; the base version posts the upload to the UI thread.
     */
    public void uploadDevice(String serial) {
        uploadDeviceStateOnUiThread(serial);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == this.firstRequestCode || requestCode == this.secondRequestCode) {
            onUploadFinished(false);
        }
    }

    /**
     * Ends the session log with code 0 or 1901. On success it opens onboarding if it is
     * unfinished, or the device list when the brand supports the new pairing flow. Finishing
     * happens on every path, including a success with completed onboarding and an unsupported
     * brand, where nothing else is opened.
     */
    public void onUploadFinished(boolean isOk) {
        logCalibrationEvent(true, isOk ? 0 : 1901, "End upload device to server completed. Result: " + (isOk ? "OK" : "FAILED"));
        MFUser currentUser = MFProfile.getInstance().getCurrentUser();
        boolean isOnboardingComplete = currentUser != null && currentUser.isAllOnboardingComplete();
        if (isOk) {
            if (!isOnboardingComplete) {
                BaseOnboardingActivity.start((Context) this);
            } else if (FossilBrand.isSupportNewPairingFlow(PortfolioApp.getInstance().getCurrentBrand())) {
                MyDevicesActivity.start((Activity) this);
            }
        } else if (this.startedFromOnboarding) {
            // A failed upload during onboarding drops this serial as the active device and sends
            // the user back to pairing, as from the device list once onboarding is complete.
            PortfolioApp.getInstance().clearActiveDeviceSerial(this.deviceSerial);
            BasePairingOnboardingActivity.start((Activity) this, isOnboardingComplete, true);
        } else if (FossilBrand.isSupportNewPairingFlow(PortfolioApp.getInstance().getCurrentBrand())) {
            MyDevicesActivity.start((Activity) this);
        }
        finishActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
        }
        return true;
    }

    /**
     * The check is on the app's active device serial, not the serial argument; with none set, the
     * dashboard opens instead.
     */
    public static void start(Context context, String serial) {
        if (!BluetoothUtils2.isBluetoothEnabled()) {
            ErrorOnboardingActivity.start(context, ErrorOnboardingActivity.Error.ERROR_BLUETOOTH_CLOSED);
        } else if (TextUtils.isEmpty(PortfolioApp.getInstance().getActiveDeviceSerial())) {
            MFLogger.d(TAG, " Inside start method, activeDevice serial is NULL");
            DashboardActivity.start(context);
        } else {
            Intent intent = new Intent(context, CalibrationActivity.class);
            intent.putExtra("serial", serial);
            context.startActivity(intent);
        }
    }

    /**
     * Unlike start, this checks the serial argument itself and marks the intent so the activity
     * runs in onboarding mode.
     */
    public static void startFromOnboarding(Context context, String serial) {
        if (BluetoothUtils2.isBluetoothEnabled()) {
            if (TextUtils.isEmpty(serial)) {
                MFLogger.d(TAG, " Inside start method, activeDevice serial is NULL");
                DashboardActivity.start(context);
                return;
            }
            Intent intent = new Intent(context, CalibrationActivity.class);
            intent.putExtra("serial", serial);
            intent.putExtra("DEF_IS_START_FROM_ONBOARDING", true);
            context.startActivity(intent);
            return;
        }
        ErrorOnboardingActivity.start(context, ErrorOnboardingActivity.Error.ERROR_BLUETOOTH_CLOSED);
    }

    public void startSetConfigTimeoutTimer(int timeoutDuration) {
        // Stopping first keeps at most one runnable pending; seconds become milliseconds, so 30
        // gives 30,000 ms.
        stopSetConfigTimeoutTimer();
        this.isSetConfigTimeoutActive = true;
        MFLogger.d(TAG, "Inside " + TAG + ". startSetConfigTimeOutTimer - " + timeoutDuration + " secs");
        this.timeoutHandler = new Handler(Looper.getMainLooper());
        this.timeoutHandler.postDelayed(this.setConfigTimeoutRunnable, timeoutDuration * 1000L);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle, PersistableBundle persistableBundle) {
        if (this.currentCalibration != null) {
            bundle.putInt("calibrationStep", this.currentCalibration.ordinal());
        }
        if (this.deviceSerial != null) {
            bundle.putString("serial", this.deviceSerial);
        }
        super.onSaveInstanceState(bundle, persistableBundle);
    }

    /**
     * Replaces the frame content and pushes it on the back stack under its class name, so
     * onBackPressed can pop one step. While state is saved, the fragment is dropped.
     */
    public void showFragment(Fragment fragment) {
        // Committing after the state was saved would throw
        if (!this.isInstanceStateSaved) {
            String name = fragment.getClass().getName();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_layout, fragment, name);
            transaction.addToBackStack(name);
            transaction.commit();
        }
    }

    public final synchronized void uploadDeviceStateOnUiThread(final String serial) {
        // Resetting first stops the countdown and lets the coming upload result count again.
        resetCalibrationState();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UploadDeviceStateHelper.getInstance(BaseCalibrationActivity.this).setCallback(BaseCalibrationActivity.this);
                EvlariaDeviceProfile profile = DeviceHelper.getInstance().getDeviceProfile(serial);
                // A stored device profile is uploaded when one exists; otherwise only the serial
                // is sent. Either way, the answer arrives in onResult.
                if (profile != null) {
                    UploadDeviceStateHelper.getInstance(BaseCalibrationActivity.this).uploadDeviceProfileState(BaseCalibrationActivity.this, profile, new Date(), DeviceState.Connected, true);
                } else {
                    UploadDeviceStateHelper.getInstance(BaseCalibrationActivity.this).uploadDeviceState(BaseCalibrationActivity.this, serial, new Date(), DeviceState.Connected, true);
                }
            }
        });
    }

    @Override
    public void onResult(DeviceModel deviceModel, boolean isSuccess, int errorCode) {
        cancelCountDownTimer();
        String tag = TAG;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Inside ");
        stringBuilder.append(TAG);
        stringBuilder.append(".onUploadDeviceStateComplete - result: ");
        stringBuilder.append(isSuccess ? "OK" : "FAILED with error code " + errorCode);
        stringBuilder.append(", serial=");
        stringBuilder.append(deviceModel != null ? deviceModel.getDeviceId() : "null");
        MFLogger.d(tag, stringBuilder.toString());
        if (deviceModel != null) {
            String deviceId = deviceModel.getDeviceId();
            if (!this.skipUploadResult && !TextUtils.isEmpty(deviceId) && deviceId.equalsIgnoreCase(this.deviceSerial)) {
                logCalibrationEvent(false, 9999, "Upload device to server completed. Result: " + (isSuccess ? "OK" : "FAILED with error code " + errorCode));
                if (isSuccess) {
                    UploadDeviceStateHelper.getInstance(this).setCallback(null);
                    PortfolioApp app = PortfolioApp.getInstance();
                    app.setActiveDeviceSerial(this.deviceSerial);
                    // The second argument is true only for serials that are neither Sam nor
                    // SamSlim devices.
                    app.updateDeviceSetting(this.deviceSerial, !FossilDeviceSerialPatternUtil.isSamDevice(this.deviceSerial) && !FossilDeviceSerialPatternUtil.isSamSlimDevice(this.deviceSerial));
                    AppPrefs.setNeedShowOnboardingGetStart(this, true);
                    onUploadFinished(true);
                } else {
                    // After a failure, ids not starting with "SAM-FSL" get an error screen with
                    // secondRequestCode, whose result arrives as onUploadFinished(false). For ids
                    // starting with it, the callback is detached and the screen stays as it is.
                    PortfolioApp.getInstance().clearActiveDeviceSerial(this.deviceSerial);
                    if (deviceModel == null) {
                        MFLogger.e(TAG, "Error Inside " + TAG + ".uploadDeviceInfoToServer - Connected device is null");
                        finish();
                        return;
                    } else if (TextUtils.isEmpty(deviceModel.getDeviceId()) || !deviceModel.getDeviceId().startsWith("SAM-FSL")) {
                        // 503 Service Unavailable, 504 Gateway Timeout
                        if (errorCode == 503 || errorCode == 504) {
                            ErrorOnboardingActivity.startForResult(this, ErrorOnboardingActivity.Error.ERROR_SERVER_MAINTENANCE, this.secondRequestCode);
                        } else {
                            ErrorOnboardingActivity.startForResult(this, ErrorOnboardingActivity.Error.ERROR_GENERAL, this.secondRequestCode);
                        }
                    } else {
                        UploadDeviceStateHelper.getInstance(this).setCallback(null);
                    }
                }
            }
        }
    }

    /**
     * Logs only when started from onboarding, into the LINK session for this serial; when
     * endSession is set, it also closes that session with the given code.
     */
    public final void logCalibrationEvent(boolean endSession, int errorCode, String message) {
        if (this.startedFromOnboarding) {
            PortfolioApp.getInstance().logSessionMessage(CommunicateMode.LINK, this.deviceSerial, message);
            if (endSession) {
                SessionLogManager.getInstance().endSession(this.deviceSerial, errorCode, CommunicateMode.LINK);
            }
        }
    }
}
