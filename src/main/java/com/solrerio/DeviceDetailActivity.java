/*
 * Shows the detail screen for one device: its connection state, battery level, time since the last
 * successful sync, and actions to sync, calibrate, locate, open settings, make it active or remove
 * it. The device comes in as a serialized MyDeviceData, read from the launching intent or else
 * from saved state. setupViews binds the views and wires the clicks. After that, connection
 * broadcasts, battery responses, event-bus sync callbacks and button presses all funnel into
 * updateUIByConnectionState2, which redraws from the shared fields connected, syncState and
 * isActiveDevice. A Handler created in bindViews runs a self-reposting sync-time runnable and the
 * banner-hiding runnable, so bindViews must run before anything schedules on it. The receivers are
 * registered in onResume and unregistered in onPause.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaps.connected.R;
import com.squareup.otto.Subscribe;
import com.solrerio.cloudimagelib.Constants;
import com.solrerio.wearables.fsl.location.DeviceLocation;
import com.evlaria.frameworks.buttonservice.ButtonService;
import com.evlaria.frameworks.buttonservice.communite.CommunicateMode;
import com.evlaria.frameworks.buttonservice.enums.ConnectionStateChange;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.enums.ServiceActionResult;
import com.evlaria.frameworks.buttonservice.enums.SyncState;
import com.evlaria.frameworks.common.log.MFLogger;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.BaseCalibrationActivity;
import com.portfolio.platform.activity.ConfirmRemoveDeviceActivity;
import com.portfolio.platform.activity.DeviceDetailScreenActivity;
import com.portfolio.platform.activity.ErrorOnboardingActivity;
import com.portfolio.platform.activity.MyDevicesActivity;
import com.portfolio.platform.activity.PopupDeviceOwnershipChangedActivity;
import com.portfolio.platform.activity.ReplaceBatteryActivity;
import com.portfolio.platform.activity.device.detail.locate.DeviceLocateActivity;
import com.portfolio.platform.activity.setting.SettingDeviceActivity;
import com.portfolio.platform.data.StolenDeviceBox;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.manager.LoadDeviceManager;
import com.portfolio.platform.model.DeviceModel;
import com.portfolio.platform.model.MyDeviceData;
import com.portfolio.platform.service.MFDeviceService;
import com.portfolio.platform.service.UserInfoService;
import com.portfolio.platform.view.BatteryIndicatorAsset;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DeviceDetailActivity extends BaseActivity {
    public static final String TAG = DeviceDetailActivity.class.getSimpleName();
    private static final long DELAY_UPDATE_TIME = TimeUnit.SECONDS.toMillis(1);
    /**
     * onActivityResult matches this code to close the screen once ConfirmRemoveDeviceActivity
     * reports RESULT_OK.
     */
    private static final int REQUEST_CODE_REMOVE = 100;

    /**
     * Assigned in the instance initializer block at the end of the class, so it already exists
     * when onResume registers it.
     */
    public BroadcastReceiver mBatteryLevelReceiver;

    /**
     * Set to 1.0 when connected and 0.2 when not, by updateUIByConnectionState2. It is applied to
     * both the device image and the battery indicator.
     */
    public float connectedAlpha;
    /**
     * Non-null only when TransitionHelper started an enter transition. onBackPressed uses it to
     * choose between the exit transition and a plain finish.
     */
    public TransitionData transitionData;
    public MyDeviceData deviceData;
    public MFDeviceFamily deviceFamily;
    /**
     * Last known connection state. It is seeded from deviceData in setupViews, then replaced by
     * GATT_ON/GATT_OFF broadcasts and by syncDeviceState.
     */
    public boolean connected;
    /**
     * Empty string when no device data was supplied. The settings click reads it through
     * getSerialNumber.
     */
    public String serialNumber;
    /**
     * Restored from the "date" entry of the saved state when that value is positive; otherwise it
     * is the current time.
     */
    public Date lastUpdatedDate;
    public TextView removeDeviceView;
    public BatteryIndicatorAsset batteryIndicator;
    public TextView batteryPercentText;
    public LinearLayout deviceSettingLayout;
    public LinearLayout findMyDeviceLayout;
    public TextView deviceNameText;
    public TextView connectedText;
    public ViewGroup pairedTimeLayout;
    public TextView pairedTimeText;
    public ViewGroup pairedTimeSubLayout;
    public TextView pairedTimeSubText;
    public ImageView deviceImage;
    public ImageButton backButton;
    public TextView serialNumberText;
    public TextView firmwareVersionText;
    public TextView batteryTypeText;
    public LinearLayout featuresLayout;
    public LinearLayout calibrateLayout;
    public RelativeLayout syncFailedBanner;
    public TextView fixItText;
    public Button fixItButton;
    public TextView replaceBatteryText;
    public Button syncButton;
    public LinearLayout featureLayout;
    public View makeActiveButtonView;
    /**
     * True when this device's serial equals the app's active device serial. It gates the sync-time
     * text, find-my-device enabling and the swap between paired-time layouts.
     */
    public boolean isActiveDevice;
    /**
     * Created in bindViews during onCreate, so it posts to the main thread's looper. onDestroy
     * clears every callback on it.
     */
    public Handler handler;

    /**
     * Starts at the current time, but is replaced by the stored "lastSyncTimeSuccess" value, which
     * is -1 when absent. Any value of 0 or below is treated as never synced and hides the
     * sync-time row.
     */
    public long lastSyncTime = System.currentTimeMillis();
    /**
     * Counts fix-it presses after failures. It picks the banner label and sends the user to
     * support on the second press.
     */
    public int syncFailedCount = 0;
    /**
     * elapsedRealtime of the last accepted remove tap, used for the 1000 ms debounce in
     * startConfirmRemoveDevice.
     */
    public long lastRemoveClickTime = 0L;
    /**
     * Local syncing marker. updateUIByConnectionState2 ORs it with the app-wide syncing flag, so
     * the UI shows syncing as soon as this screen hears about a sync.
     */
    public SyncState syncState = SyncState.NORMAL;


    public RelativeLayout itemDetailLayout;

    public StolenDeviceObserver stolenDeviceObserver;


    /**
     * Refreshes the sync-time row for the active device only. While the app reports a sync in
     * progress it shows the syncing text; otherwise it shows "just now" or a relative phrase, or
     * hides the row if no sync was ever recorded.
     */
    public Runnable syncTimeRunnable = new Runnable() {
        @Override
        public void run() {
            final boolean syncing = PortfolioApp.getInstance().isDeviceSyncing();
            if (isActiveDevice) {
                if (!syncing) {
                    if (lastSyncTime <= 0) {
                        pairedTimeText.setText("");
                        pairedTimeLayout.setVisibility(View.INVISIBLE);
                    } else {
                        long now = System.currentTimeMillis();
                        // Example: a sync 12,000 ms ago is under 30,000, so the just-now string is
                        // shown. At 45,000 ms it falls through to a relative span at one-second
                        // resolution.
                        if (now - lastSyncTime < 30 * 1000L) {
                            setStatusText(R.string.sync_just_now);
                        } else {
                            String lastTimeString;
                            lastTimeString = DateUtils.getRelativeTimeSpanString(lastSyncTime, now, 1000L).toString();
                            setPairedTimeText(lastTimeString);
                        }
                        // The row stays hidden while the replace-battery text is showing, so the
                        // low-battery layout chosen by showBatteryLow is not overridden.
                        if (!replaceBatteryText.isShown()) {
                            pairedTimeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    setStatusText(R.string.syncing);
                }
            } else {
                pairedTimeLayout.setVisibility(View.INVISIBLE);
            }
            // Reposts itself every 30 seconds whatever the branch, so the loop runs until
            // onDestroy clears the handler. scheduleSyncTimeUpdate removes any pending copy first,
            // so only one loop is ever queued.
            handler.postDelayed(syncTimeRunnable, 30 * 1000L);
        }
    };

    public DeviceDetailActivity() {
        // Injects dependencies through the application component before any lifecycle callback
        // runs.
        PortfolioApp.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending sync-time loop and banner hide so they cannot touch views after the
        // screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            updateUIByConnectionState2(false);
        }
    };

    @Subscribe
    public void onDeviceSyncing(DeviceSyncingEvent event) {
        MFLogger.d(TAG, "Inside " + TAG + ".onDeviceSyncing - serial=" + event.getSerial());
        if (deviceData != null && event.getSerial().equals(deviceData.getSerialNumber())) {
            onSyncing();
        }
    }

    /**
     * Marks the state syncing before refreshing, so buttons are disabled even if the app-wide flag
     * is not yet set.
     */
    public void onSyncing() {
        MFLogger.d(TAG, "onSyncing");
        syncState = SyncState.SYNCING;
        setStatusText(R.string.syncing);
        pairedTimeText.invalidate();
        updateUIByConnectionState2(connected);
    }

    @Subscribe
    public void onDeviceSyncedSucceeded(DeviceSyncSucceededEvent event) {
        MFLogger.d(TAG, "Inside " + TAG + ".onDeviceSyncedSucceeded - serial=" + event.getSerial());
        if (deviceData != null && event.getSerial().equals(deviceData.getSerialNumber())) {
            //update last sync time
            lastSyncTime = AppPreferences.getInstance().getLong("lastSyncTimeSuccess", -1);
            scheduleSyncTimeUpdate(0);

            resetSyncState();
            MFDeviceFamily deviceFamily = DeviceIdentityUtils.getDeviceFamily(event.getSerial());
            boolean isAutoSyncing = handleDeviceSync(event.getSerial(), event.isFullSync());
            // handleDeviceSync's boolean result is stored as isAutoSyncing. Traces: an RMM full
            // sync with a false result gives forceUpdate true, so handleSyncCompleted is skipped.
            // A non-RMM full sync calls it. A sync that is not full never calls it.
            boolean forceUpdate = deviceFamily == MFDeviceFamily.DEVICE_FAMILY_RMM && !isAutoSyncing && event.isFullSync();
            if (!forceUpdate && event.isFullSync()) {
                handleSyncCompleted(event.getSerial());
            }
        }
    }

    @Subscribe
    public void onDeviceSyncedFailed(DeviceSyncFailedEvent event) {
        MFLogger.d(TAG, "Inside " + TAG + ".onDeviceSyncedFailed - serial=" + event.getSerial());
        if (deviceData != null && event.getSerial().equals(deviceData.getSerialNumber())) {
            onSyncFailed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Content transitions must be requested on the window before content is set, which is why
        // this comes ahead of super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // The intent extra takes priority; saved state is used only when the intent carried no
        // device.
        if (bundle != null && bundle.containsKey("my_device_data")) {
            deviceData = (MyDeviceData) getIntent().getSerializableExtra("my_device_data");
        }
        if (deviceData == null && savedInstanceState != null) {
            deviceData = (MyDeviceData) savedInstanceState.getSerializable("deviceData");
        }
        if (lastUpdatedDate == null) {
            long dateData = savedInstanceState != null ? savedInstanceState.getLong("date", -1) : -1;
            if (dateData > 0) {
                lastUpdatedDate = new Date(dateData);
            } else {
                lastUpdatedDate = new Date();
            }
        }
        setContentView(R.layout.activity_device_detail_screen);

        setupViews();

        FossilBrand fossilBrand = PortfolioApp.getInstance().getCurrentBrand();
        // The enter transition and slide-in are skipped for two brands; for those, transitionData
        // stays null and back just finishes.
        if (fossilBrand != FossilBrand.CHAPS && fossilBrand != FossilBrand.AX) {
            initTransition(savedInstanceState);
        }
    }

    public void initTransition(Bundle savedInstanceState) {
        // Example: with a non-null result, the feature panel fades in and slides up over 300 ms
        // alongside the shared transition.
        transitionData = TransitionHelper.startEnterTransition(getIntent(), itemDetailLayout, 300, savedInstanceState);
        if (transitionData != null) {
            startShowAnimation(300);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (deviceData != null) {
            outState.putSerializable("deviceData", deviceData);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Starts DeviceDetailScreenActivity, not this class, copying any bundle entries into its
     * extras. A null bundle starts it with no extras. onCreate here reads the device from the
     * "my_device_data" extra.
     */
    public static void openDeviceDetail(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, DeviceDetailScreenActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * Open Calibration Activity
     */
    public void openCalibration() {
        // Dereferences deviceData, so it assumes the device was supplied.
        BaseCalibrationActivity.start(this, deviceData.getSerialNumber());
    }

    @Override
    public void onButtonServiceBound() {
        super.onButtonServiceBound();
        try {
            boolean isSync = BaseActivity.buttonService.isSyncing();
            MFLogger.d(TAG, "Syncing=" + isSync);
            if (isSync) {
                onSyncing();
            }
            updateSyncButton(!isSync);
        } catch (Exception e) {
            MFLogger.e(TAG, "Error inside " + TAG + ".onButtonServiceBound - e=" + e);
        }
    }

    /**
     * Fades the feature panel in while sliding it up from 600 px below its place.
     * AnimationSet(true) gives both parts one shared interpolator.
     */
    public void startShowAnimation(final long duration) {

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(duration);
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 600f, 0);
        translateAnimation.setDuration(duration);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        featureLayout.startAnimation(animationSet);

    }


    /**
     * Reverse of startShowAnimation: fades out while sliding 600 px down, played just before the
     * exit transition.
     */
    public final void startHideAnimation(final long duration) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(duration);
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0, 600f);
        translateAnimation.setDuration(duration);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        featureLayout.startAnimation(animationSet);
    }

    @Override
    public void onBackPressed() {
        // Sets the static flag on MyDevicesActivity before leaving, on both the transition path
        // and the plain finish path.
        MyDevicesActivity.isReturningFromDetail = true;
        if (transitionData != null) {
            startHideAnimation(300);
            TransitionHelper.startExitTransition(this, transitionData);
        } else {
            finish();
        }
    }

    public BroadcastReceiver connectionStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String serial = intent.getStringExtra("serial_number");
            // A missing state extra defaults to GATT_OFF, so such an intent for this serial is
            // treated as a disconnect.
            int connectionState = intent.getIntExtra("com.evlaria.fw.connectionstate",
                    ConnectionStateChange.GATT_OFF.ordinal());
            MFLogger.d(getTag(), "Inside " + getTag() + ".mConnectionStateChangeReceiver - serial=" + serial
                    + ", state=" + connectionState);
            // Only GATT_ON and GATT_OFF for this device change state. Other connection states
            // leave the UI untouched.
            if (deviceData.getSerialNumber().equals(serial)
                    && (connectionState == ConnectionStateChange.GATT_ON.ordinal()
                    || connectionState == ConnectionStateChange.GATT_OFF.ordinal())) {
                connected = (connectionState == ConnectionStateChange.GATT_ON.ordinal());
                deviceData.setConnected(connected);
                updateUIByConnectionState2(connected);
            }
        }
    };

    /**
     * Copies the location timestamp into deviceData as the last paired time. It triggers no redraw
     * by itself.
     */
    public BroadcastReceiver deviceLocationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String serial = intent.getStringExtra("SERIAL");
            DeviceLocation deviceLocation = (DeviceLocation) intent.getSerializableExtra("device_location");
            if (deviceData.getSerialNumber().equals(serial) && deviceLocation != null) {
                deviceData.setLastPairedTime(deviceLocation.getTimeStamp());
            }
        }
    };

    @Override
    public void onPause() {
        // Unregisters the same three receivers onResume registers, keeping the pair balanced
        // across pause and resume.
        super.onPause();
        unregisterReceiver(connectionStateReceiver);
        unregisterReceiver(deviceLocationReceiver);
        unregisterReceiver(mBatteryLevelReceiver);
    }

    /**
     * Only the active device is queried. mBatteryLevelReceiver handles a successful
     * GET_BATTERY_LEVEL response, and service errors are only logged.
     */
    public final void updateBatteryLevel() {
        if (deviceData.getSerialNumber().equals(PortfolioApp.getInstance().getActiveDeviceSerial())) {
            try {
                PortfolioApp.getDeviceService().deviceGetBatteryLevel(deviceData.getSerialNumber());
            } catch (Exception e) {
                MFLogger.e(TAG, "Error inside " + TAG + ".updateBatteryLevel - e=" + e);
            }
        }
    }

    /**
     * Throttles device reloads to one per 10 minutes unless reloading is forced app-wide. Example:
     * a load 540,000 ms ago is not over 600,000, so nothing happens; at 660,000 ms it reloads and
     * stamps now. The forced path does not update the stamp.
     */
    public final void refreshDeviceList() {
        if (PortfolioApp.alwaysReloadDevices) {
            LoadDeviceManager.getInstance(PortfolioApp.getInstance()).loadDevices();
        } else {
            long lastTime = LoadDeviceManager.getInstance(PortfolioApp.getInstance()).getLastLoadTime();
            long now = Calendar.getInstance().getTimeInMillis();
            final long DELAY_TIME = 10 * 60 * 1000; // 10 minutes
            if (now - lastTime > DELAY_TIME) {
                LoadDeviceManager.getInstance(PortfolioApp.getInstance()).loadDevices();
                LoadDeviceManager.getInstance(PortfolioApp.getInstance()).setLastLoadTime(now);
            }
        }
    }

    /**
     * Recomputes whether this device is active, then copies connection, battery and paired time
     * from the first matching entry in DeviceHelper's list. With no match, no redraw happens here.
     */
    public void syncDeviceState() {
        String serial = deviceData.getSerialNumber();
        isActiveDevice = !TextUtils.isEmpty(serial) && serial.equals(PortfolioApp.getInstance().getActiveDeviceSerial());
        for (MyDeviceData deviceNearby : DeviceHelper.getInstance().getMyDevices()) {
            if (deviceData.getSerialNumber().equals(deviceNearby.getSerialNumber())) {
                deviceData.setConnected(deviceNearby.isConnected());
                deviceData.setBatteryPercentage(deviceNearby.getBatteryPercentage());
                deviceData.setLastPairedTime(deviceNearby.getLastPairedTime());
                connected = deviceData.isConnected();
                updateUIByConnectionState2(connected);
                break;
            }
        }
    }

    /**
     * Returns to the normal state after a success. It clears the failure count, hides the banner
     * and cancels its pending hide, then restarts the sync-time loop at once.
     */
    public void resetSyncState() {
        syncState = SyncState.NORMAL;
        pairedTimeText.clearAnimation();
        syncFailedCount = 0;
        syncFailedBanner.setVisibility(View.GONE);
        handler.removeCallbacks(hideBannerRunnable);

        scheduleSyncTimeUpdate(0);
        updateUIByConnectionState2(connected);
    }

    public void onSyncFailed() {
        MFLogger.d(TAG, "onSyncFailed() called with: ");
        syncState = SyncState.NORMAL;
        // A first failure (count 0) offers retry. Once the user has pressed the button at least
        // once, the label becomes fix-it.
        if (syncFailedCount >= 1) {
            fixItButton.setText(Localization.getStringFromResource(PortfolioApp.getInstance(),
                    R.string.sync_failed_fix_it));
        } else {
            fixItButton.setText(Localization.getStringFromResource(PortfolioApp.getInstance(),
                    R.string.sync_failed_retry));
        }
        fixItText.setText(Localization.getStringFromResource(PortfolioApp.getInstance(),
                R.string.sync_failed));
        syncFailedBanner.setVisibility(View.VISIBLE);
        // The banner stays for 4000 ms unless a later success hides it sooner.
        scheduleHideBanner();
        updateUIByConnectionState2(connected);
    }

    public void scheduleHideBanner() {
        // Removing first restarts the 4-second window on repeated failures instead of queuing
        // several hides.
        handler.removeCallbacks(hideBannerRunnable);
        handler.postDelayed(hideBannerRunnable, 4000);
    }

    public Runnable hideBannerRunnable = new Runnable() {
        @Override
        public void run() {
            syncFailedBanner.setVisibility(View.GONE);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.status_color_activity_device_detail_screen));
        // Receivers are registered before the battery request below, so a response has a receiver
        // waiting.
        registerReceiver(connectionStateReceiver, new IntentFilter(getPackageName() + ButtonService.ACTION_CONNECTION_STATE_CHANGE));
        registerReceiver(deviceLocationReceiver, new IntentFilter(MFDeviceService.ACTION_LOCATION_UPDATED));
        registerReceiver(mBatteryLevelReceiver, new IntentFilter(getPackageName() + ButtonService.ACTION_SERVICE_BLE_RESPONSE));

        PortfolioApp.getInstance().registerCommunicateModes(Collections.singletonList(CommunicateMode.SET_LINK_MAPPING));

        updateBatteryLevel();
        refreshDeviceList();
        syncDeviceState();
        // Reloads the stored success time each resume, and restarts the sync-time loop only for
        // the active device.
        lastSyncTime = AppPreferences.getInstance().getLong("lastSyncTimeSuccess", -1);
        if (deviceData.getSerialNumber().equals(PortfolioApp.getInstance().getActiveDeviceSerial())) {
            scheduleSyncTimeUpdate(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed removal leaves the screen open.
        if (requestCode == REQUEST_CODE_REMOVE && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * Reads the serial from the displayed text, not from deviceData. Nothing happens when it is
     * empty or already active.
     */
    public void changeActiveDevice() {
        final String serial = serialNumberText.getText().toString();
        if (!TextUtils.isEmpty(serial) && !PortfolioApp.getInstance().getActiveDeviceSerial().equals(serial)) {

            // Setting the active device and updating the user profile run off the main thread. The
            // UI below is updated immediately, without waiting for that work.
            new AsyncTask() {
                @Override
                public Object doInBackground(Object[] params) {
                    PortfolioApp.getInstance().setActiveDevice(serial, true);
                    MFUser user = MFProfile.getInstance().getCurrentUser();
                    if (user != null) {
                        user.setActiveDeviceId(serial);
                        UserInfoService.updateUserInfo(DeviceDetailActivity.this);
                    }
                    return null;
                }
            }.execute();
            isActiveDevice = true;
            updateUIByConnectionState2(connected);
        }
    }

    /**
     * Battery level comes from deviceData, falling back to the indicator's own value when there is
     * none. The low-battery rule is 0 < level <= the configured threshold: with a threshold of 10,
     * level 8 on a non-RMM device shows low, and level 0 shows OK. RMM devices in the low range
     * call neither method.
     */
    public final void updateBatteryIndicator(boolean isConnected) {
        batteryIndicator.setDeviceConnected(isConnected);
        batteryIndicator.setAlpha(connectedAlpha);

        if (isConnected) {
            int batteryLevel = deviceData != null ? deviceData.getBatteryPercentage() : batteryIndicator.getBatteryPercentage();
            batteryPercentText.setText(String.valueOf(batteryLevel) + "%");
            if (batteryLevel > 0 && batteryLevel <= AppPrefs.getDebugReplaceBatteryLevel(this)) {
                if (DeviceIdentityUtils.getDeviceFamily(deviceData.getSerialNumber()) != MFDeviceFamily.DEVICE_FAMILY_RMM) {
                    showBatteryLow();
                }
            } else {
                showBatteryOk();
            }
        } else {
            // Disconnected devices show no percentage text.
            batteryPercentText.setText("");
        }
    }

    /**
     * Called at the end of every updateUIByConnectionState2, so the label and listener are reset
     * on each redraw.
     */
    public final void setupSyncButton() {
        String textSync = Localization.getStringFromResource(PortfolioApp.getInstance(),
                R.string.action_sync);
        syncButton.setText(textSync);
        syncButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With Bluetooth off, the error screen opens and no controls are disabled.
                if (!BluetoothUtils2.isBluetoothEnabled()) {
                    ErrorOnboardingActivity.start(v.getContext(),
                            ErrorOnboardingActivity.Error.ERROR_BLUETOOTH_CLOSED);
                } else {
                    // Sync, calibrate and settings are disabled right away.
                    // updateUIByConnectionState2 re-enables them once the sync state changes.
                    setSyncButtonEnabledFor(DeviceDetailActivity.this, false);
                    setCalibrateEnabled(false);
                    setDeviceSettingEnabled(false);

                    handleDeviceSync(PortfolioApp.getInstance().getSyncSerial(), PortfolioApp.getInstance().isFullSync());
                    PortfolioApp.getInstance().startSync(false, 2);
                    // A disconnected device shows the connecting text while the sync tries to
                    // reach it.
                    if (!connected) {
                        connectedText.setText(Localization.getStringFromResource(
                                PortfolioApp.getInstance(), R.string.connecting));
                    }
                }
            }
        });
    }

    public final void startConfirmRemoveDevice() {
        // Detect click fast
        if (deviceData != null) {
            // elapsedRealtime is monotonic, so wall-clock changes cannot break the debounce.
            // Example: a tap at 5000 ms followed by one at 5600 ms is ignored; one at 6100 ms is
            // accepted.
            long clickTime = SystemClock.elapsedRealtime();
            if (clickTime - lastRemoveClickTime < 1000) {
                return;
            }
            // Handle on click
            lastRemoveClickTime = SystemClock.elapsedRealtime();
            Intent intent = new Intent(this, ConfirmRemoveDeviceActivity.class);
            intent.putExtra("SERIAL", deviceData.getSerialNumber());
            startActivityForResult(intent, REQUEST_CODE_REMOVE);
        }
    }

    /**
     * Remove-then-post keeps exactly one pending copy. A delay of 0 runs it on the next pass of
     * the main looper.
     */
    public void scheduleSyncTimeUpdate(long delayTime) {
        handler.removeCallbacks(syncTimeRunnable);
        handler.postDelayed(syncTimeRunnable, delayTime);
    }

    public final void updateBatteryDisplay() {
        // Wrapped in runOnUiThread so callers on any thread can use it. It returns quietly when
        // there is no device.
        runOnUiThread(new Runnable() {
            public void run() {
                if (deviceData == null) {
                    return;
                }
                int batteryLevel = deviceData.getBatteryPercentage();
                batteryIndicator.setBatteryPercentage(batteryLevel);
                // The indicator always gets the level, but the text is only written while
                // connected, matching updateBatteryIndicator.
                if (connected) {
                    batteryPercentText.setText(String.valueOf(batteryLevel) + "%");
                }
                if (batteryLevel > 0 && batteryLevel <= AppPrefs.getDebugReplaceBatteryLevel(DeviceDetailActivity.this)) {
                    if (DeviceIdentityUtils.getDeviceFamily(deviceData.getSerialNumber()) != MFDeviceFamily.DEVICE_FAMILY_RMM) {
                        showBatteryLow();
                    }
                } else {
                    showBatteryOk();
                }
            }
        });
    }

    /**
     * Writes to both the main and the sub paired-time text, because showBatteryLow and
     * showBatteryOk swap which of the two is visible.
     */
    public void setStatusText(int resourceId) {
        Localization.setTextFromResource(pairedTimeText, resourceId);
        pairedTimeSubText.setText(resourceId);
    }

    public void setCalibrateEnabled(boolean enabled) {
        calibrateLayout.setAlpha(enabled ? 1.0f : 0.2f);
        calibrateLayout.setEnabled(enabled);
    }

    public void setFindMyDeviceEnabled(boolean enabled) {
        findMyDeviceLayout.setAlpha(enabled ? 1.0f : 0.2f);
        findMyDeviceLayout.setEnabled(enabled);
    }

    public void setDeviceSettingEnabled(boolean enabled) {
        // Only SAM devices are toggled. SAM_SLIM keeps the dimmed, disabled look set in
        // setupViews.
        if (deviceFamily == MFDeviceFamily.DEVICE_FAMILY_SAM) {
            deviceSettingLayout.setAlpha(enabled ? 1.0f : 0.2f);
            deviceSettingLayout.setEnabled(enabled);
        }
    }

    public void setupViews() {
        // bindViews must run first because it creates the handler that scheduleSyncTimeUpdate
        // posts to.
        bindViews();

        //Hide paired_time_layout until Sync date was reloaded
        pairedTimeLayout.setVisibility(View.INVISIBLE);
        scheduleSyncTimeUpdate(0);
        //Click replace battery text
        replaceBatteryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceBatteryActivity.start(DeviceDetailActivity.this, deviceData.getSerialNumber());
            }
        });
        makeActiveButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeActiveDevice();
            }
        });

        // Two-step recovery. The first press retries the sync; the second press opens the support
        // error screen and resets the count. Example: count 0 becomes 1 and retries; after another
        // failure, the press makes it 2, so support opens and the count goes back to 0.
        fixItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncFailedBanner.setVisibility(View.GONE);
                syncFailedCount++;
                if (syncFailedCount >= 2) {
                    syncFailedCount = 0;
                    ErrorOnboardingActivity.start(DeviceDetailActivity.this, ErrorOnboardingActivity.Error.ERROR_SYNC_SUPPORT);
                } else {
                    syncState = SyncState.NORMAL;
                    if (!BluetoothUtils2.isBluetoothEnabled()) {
                        ErrorOnboardingActivity.start(v.getContext(),
                                ErrorOnboardingActivity.Error.ERROR_BLUETOOTH_CLOSED);
                    } else {
                        handleDeviceSync(PortfolioApp.getInstance().getSyncSerial(), PortfolioApp.getInstance().isFullSync());
                        PortfolioApp.getInstance().startSync(false, 2);
                    }
                }
            }
        });

        findMyDeviceLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DeviceLocateActivity.start(DeviceDetailActivity.this, deviceData.getSerialNumber());
            }
        });

        calibrateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCalibration();
            }
        });

        featuresLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceData != null) {
                    DeviceFeatureNavigator.start(DeviceDetailActivity.this, deviceData.getSerialNumber());
                }
            }
        });

        removeDeviceView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestRemoveDevice(DeviceDetailActivity.this);
            }
        });

        // Read properties from deviceData
        deviceFamily = MFDeviceFamily.UNKNOWN;
        connected = false;
        String deviceName = "";
        serialNumber = "";
        if (deviceData != null) {
            deviceFamily = deviceData.getDeviceType();
            deviceName = deviceData.getDeviceName();
            connected = deviceData.isConnected();
            deviceData.getBatteryPercentage();
            deviceData.getLastPairedTime();
            serialNumber = deviceData.getSerialNumber();
        }
        // Calibration, and the spacer before find-my-device, exist only for the SAM and SAM_SLIM
        // families.
        if (deviceFamily != MFDeviceFamily.DEVICE_FAMILY_SAM && deviceFamily != MFDeviceFamily.DEVICE_FAMILY_SAM_SLIM) {
            calibrateLayout.setVisibility(View.GONE);
            findViewById(R.id.spacer_find_my_device).setVisibility(View.GONE);
        }

        updateUIByConnectionState2(connected);
        ImageLoaderHelper.getInstance().loadImage(deviceImage, DeviceHelper.getDeviceImageUrl(serialNumber, DeviceHelper.ImageStyle.LARGE), DeviceHelper.getDefaultDeviceImage(serialNumber), Constants.DeviceType.TYPE_LARGE);
        // A non-empty name from DeviceHelper overrides the name carried in deviceData.
        String name = DeviceHelper.getDeviceName(serialNumber);
        if (!TextUtils.isEmpty(name)) {
            deviceName = name;
        }
        deviceNameText.setText(deviceName);
        serialNumberText.setText(serialNumber);
        firmwareVersionText.setText(DeviceHelper.getFirmwareVersion(serialNumber));
        batteryTypeText.setText(DeviceHelper.getBatteryType(serialNumber));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Feature device for SAM

        switch (deviceFamily) {
            case DEVICE_FAMILY_SAM:
                if (PortfolioApp.getInstance().getCurrentBrand() != FossilBrand.AX) {
                    deviceSettingLayout.setVisibility(View.VISIBLE);
                    deviceSettingLayout.setEnabled(true);
                    deviceSettingLayout.setAlpha(1.0f);
                }
                break;
            case DEVICE_FAMILY_SAM_SLIM:
                if (PortfolioApp.getInstance().getCurrentBrand() != FossilBrand.AX) {
                    deviceSettingLayout.setVisibility(View.VISIBLE);
                    deviceSettingLayout.setEnabled(false);
                    deviceSettingLayout.setAlpha(0.3f);
                }
                break;
            case DEVICE_FAMILY_RMM:
                deviceSettingLayout.setVisibility(View.GONE);
                break;
            default:
                deviceSettingLayout.setVisibility(View.GONE);
                break;
        }

        deviceSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The family is checked again on click, so only SAM opens settings, with the
                // stored device model for this serial.
                if (getDeviceFamily(DeviceDetailActivity.this) == MFDeviceFamily.DEVICE_FAMILY_SAM) {
                    SettingDeviceActivity.start(DeviceDetailActivity.this,
                            AppPreferences.getInstance().getDeviceModel(getSerialNumber(DeviceDetailActivity.this)),
                            getSerialNumber(DeviceDetailActivity.this));
                }
            }
        });
    }

    public void onClickRemoveDevice(View v) {
        // Delegates to the debounced remove flow.
        startConfirmRemoveDevice();
    }

    public void onClickChangeActiveDevice(View view) {
        changeActiveDevice();
    }


    @Override
    public void onStart() {
        super.onStart();
        afterStart();
    }

    @Override
    public void subscribeStolenDeviceUpdates() {
        // The observer may finish this screen when the box reports a stolen device.
        StolenDeviceBox.getInstance().subscribe(stolenDeviceObserver);
    }

    @Override
    public void unsubscribeStolenDeviceUpdates() {
        StolenDeviceBox.getInstance().unSubscribe(stolenDeviceObserver);
    }

    /**
     * Creates the handler before anything can schedule on it. Then the sync-time row is hidden
     * unless this is the active device and it has a positive stored success time.
     */
    public void bindViews() {
        handler = new Handler();
        syncFailedBanner = ((RelativeLayout) findViewById(R.id.rl_sync_failed_banner));
        fixItText = ((TextView) findViewById(R.id.tv_fix_it_text));
        fixItButton = ((Button) findViewById(R.id.bt_fix_it));
        calibrateLayout = ((LinearLayout) findViewById(R.id.ll_calibrate));
        deviceImage = ((ImageView) findViewById(R.id.iv_device_image));
        deviceNameText = ((TextView) findViewById(R.id.tv_device_name));
        connectedText = (TextView) findViewById(R.id.tv_connected);
        batteryIndicator = (BatteryIndicatorAsset) findViewById(R.id.bi_battery);
        batteryPercentText = ((TextView) findViewById(R.id.tv_battery_percent));
        pairedTimeLayout = (ViewGroup) findViewById(R.id.ll_paired_time);
        pairedTimeText = ((TextView) findViewById(R.id.tv_paired_time));
        replaceBatteryText = ((TextView) findViewById(R.id.tv_replace_battery));
        pairedTimeSubLayout = (ViewGroup) findViewById(R.id.ll_paired_time_sub);
        pairedTimeSubText = (TextView) findViewById(R.id.tv_paired_time_sub);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        serialNumberText = (TextView) findViewById(R.id.tv_serial_number);
        firmwareVersionText = (TextView) findViewById(R.id.tv_firmware_version);
        batteryTypeText = (TextView) findViewById(R.id.tv_battery_type);
        featuresLayout = ((LinearLayout) findViewById(R.id.ll_device_features));
        featureLayout = (LinearLayout) findViewById(R.id.ln_item_feature);
        itemDetailLayout = (RelativeLayout) findViewById(R.id.rl_item_detail);
        removeDeviceView = ((TextView) findViewById(R.id.btn_remove_device));
        findMyDeviceLayout = ((LinearLayout) findViewById(R.id.ll_find_my_device));
        deviceSettingLayout = ((LinearLayout) findViewById(R.id.ll_device_setting));
        syncButton = (Button) findViewById(R.id.btn_sync);
        makeActiveButtonView = findViewById(R.id.bt_make_active);

        if (deviceData.getSerialNumber().equals(PortfolioApp.getInstance().getActiveDeviceSerial())) {
            lastSyncTime = AppPreferences.getInstance().getLong("lastSyncTimeSuccess", -1);
            if (lastSyncTime <= 0) {
                setPairedTimeText("");
                pairedTimeLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            setPairedTimeText("");
            pairedTimeLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setPairedTimeText(String text) {
        // Keeps the main and sub paired-time texts identical, whichever one is visible.
        pairedTimeText.setText(text);
        pairedTimeSubText.setText(text);
    }

    /**
     * The button is enabled only if the caller asks for it, an active serial exists, and this
     * device is that serial; a missing deviceData skips the last check. Example: active "A", this
     * "B", request true gives disabled at 0.3 alpha.
     */
    public final void updateSyncButton(boolean enabled) {
        String activeSerial = PortfolioApp.getInstance().getActiveDeviceSerial();
        if (!TextUtils.isEmpty(activeSerial)) {
            if (deviceData != null) {
                enabled = enabled && activeSerial.equals(deviceData.getSerialNumber());
            }
        } else {
            enabled = false;
        }
        if (enabled) {
            syncButton.setEnabled(true);
            syncButton.setAlpha(1f);
        } else {
            syncButton.setEnabled(false);
            syncButton.setAlpha(0.3f);
        }
        syncButton.invalidate();
    }

    public void updateUIByConnectionState2(boolean isConnected) {
        // Either source of truth counts as syncing: the app-wide flag or the local SYNCING state.
        // Both operands are plain booleans, so the non-short-circuit OR gives the same result.
        boolean isSyncing = PortfolioApp.getInstance().isDeviceSyncing() | syncState == SyncState.SYNCING;
        MFLogger.d(TAG, "updateUIByConnectionState() called with: isConnected = [" + isConnected + "], syncing=" + isSyncing);
        updateSyncButton(!isSyncing);
        if (isConnected) {
            connectedAlpha = 1.0f;
        } else {
            connectedAlpha = 0.2f;
        }

        // Connected text and device image
        if (isSyncing && !isConnected) {
            connectedText.setText(Localization.getStringFromResource(PortfolioApp.getInstance(),
                    R.string.connecting));
        } else {
            connectedText.setText(Localization.getStringFromResource(PortfolioApp.getInstance(),
                    DeviceHelper.getConnectionStateTextRes(isConnected)));
            connectedText.setTextColor(DeviceHelper.getConnectionStateColor(this, isConnected));
        }
        deviceImage.setAlpha(connectedAlpha);
        setCalibrateEnabled((isConnected && !isSyncing));
        // Find-my-device is toggled only for the active device; other devices keep their current
        // state.
        if (isActiveDevice) {
            setFindMyDeviceEnabled(!isSyncing);
        }
        setDeviceSettingEnabled(isConnected && !isSyncing);
        if (!isSyncing) {
            // Uses minimum resolution 0 here, while the 30-second loop uses 1000 ms, so the two
            // paths can word the same gap differently.
            lastSyncTime = AppPreferences.getInstance().getLong("lastSyncTimeSuccess", -1);
            if (lastSyncTime > 0) {
                if (!replaceBatteryText.isShown()) {
                    pairedTimeLayout.setVisibility(View.VISIBLE);
                }
                setPairedTimeText(DateUtils.getRelativeTimeSpanString(lastSyncTime, System.currentTimeMillis(), 0).toString());
            } else {
                pairedTimeLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            if (!replaceBatteryText.isShown()) {
                pairedTimeLayout.setVisibility(View.VISIBLE);
            }
            setStatusText(R.string.syncing);
        }
        // Battery widgets are refreshed last, because showBatteryLow and showBatteryOk may
        // override the paired-time visibility set above.
        updateBatteryIndicator(isConnected);
        updateBatteryDisplay();
        setupSyncButton();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static helpers reach instance state from the anonymous listeners and receiver in this class.
     */
    public static void refreshBatteryUI(DeviceDetailActivity deviceDetailActivity) {
        deviceDetailActivity.updateBatteryDisplay();
    }

    public static void requestRemoveDevice(DeviceDetailActivity deviceDetailActivity) {
        deviceDetailActivity.startConfirmRemoveDevice();
    }

    public static MFDeviceFamily getDeviceFamily(DeviceDetailActivity deviceDetailActivity) {
        return deviceDetailActivity.deviceFamily;
    }

    public static String getSerialNumber(DeviceDetailActivity deviceDetailActivity) {
        return deviceDetailActivity.serialNumber;
    }

    public static void setSyncButtonEnabledFor(DeviceDetailActivity deviceDetailActivity, boolean enabled) {
        deviceDetailActivity.updateSyncButton(enabled);
    }

    /**
     * Assigns the state and returns it, so the call can sit inside an expression.
     */
    public static SyncState setSyncState(DeviceDetailActivity deviceDetailActivity, SyncState syncState2) {
        deviceDetailActivity.syncState = syncState2;
        return syncState2;
    }

    public static Runnable getSyncTimeRunnable(DeviceDetailActivity deviceDetailActivity) {
        return deviceDetailActivity.syncTimeRunnable;
    }

    public static Handler getHandler(DeviceDetailActivity deviceDetailActivity) {
        return deviceDetailActivity.handler;
    }


    @Override
    public void showBatteryLow() {
        super.showBatteryLow();
        replaceBatteryText.setVisibility(View.VISIBLE);
        if (isActiveDevice) {
            pairedTimeLayout.setVisibility(View.GONE);
            pairedTimeSubLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBatteryOk() {
        super.showBatteryOk();
        replaceBatteryText.setVisibility(View.GONE);
        if (isActiveDevice) {
            pairedTimeLayout.setVisibility(View.VISIBLE);
            pairedTimeSubLayout.setVisibility(View.GONE);
        }
    }

    {
        // Instance initializer, run before the constructor body, which builds the battery receiver
        // and the stolen-device observer.
        mBatteryLevelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String serial = intent.getStringExtra("serial_number");
                int bleActionId = intent.getIntExtra(ButtonService.SERVICE_BLE_PHASE, 0);
                // A missing result defaults to UNALLOWED_ACTION, so only an explicit SUCCEEDED for
                // GET_BATTERY_LEVEL gets through.
                int responseCode = intent.getIntExtra(ButtonService.SERVICE_ACTION_RESULT, ServiceActionResult.UNALLOWED_ACTION.ordinal());
                if (bleActionId == CommunicateMode.GET_BATTERY_LEVEL.ordinal()
                        && responseCode == ServiceActionResult.SUCCEEDED.ordinal()) {
                    final Bundle bundle = intent.getExtras();
                    // A missing "battery" entry reads as 0, which the low-battery rule treats as
                    // OK.
                    final int batteryLevel = bundle.getInt("battery");
                    if (deviceData != null && serial.equals(deviceData.getSerialNumber())) {
                        MFLogger.d(getTag(), "mBatteryLevelReceiver, update device data with serial " + serial + ", battery level: " + batteryLevel);
                        deviceData.setBatteryPercentage(batteryLevel);
                        refreshBatteryUI(DeviceDetailActivity.this);
                    }
                }
            }
        };

        stolenDeviceObserver = new StolenDeviceObserver() {
            @Override
            public void update() {
                // Reacts to any stolen device in the box, not only this one: it opens the
                // ownership-changed popup for the first stolen device and closes this screen. A
                // null first device is only logged.
                if (StolenDeviceBox.getInstance().get().hasStolenDevice()) {
                    DeviceModel deviceModel = StolenDeviceBox.getInstance().getFirstStolenDevice();
                    if (deviceModel != null) {
                        String serial = deviceModel.getDeviceId();
                        String deviceName = DeviceHelper.getDeviceName(serial);
                        PopupDeviceOwnershipChangedActivity.start(DeviceDetailActivity.this, serial, deviceName);
                        DeviceDetailActivity.this.finish();
                    } else {
                        MFLogger.d(getTag(), "Inside " + getTag() + " .stolenDeviceUpdatable, why did stolen device here null??");
                    }
                }
            }
        };
    }
}
