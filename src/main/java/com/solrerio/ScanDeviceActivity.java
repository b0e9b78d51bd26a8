/*
 * Drives a device-linking screen through scan states (init, scanning, pairing, connected, get
 * started, error), showing one container view per state. Once Bluetooth and the service are ready
 * a scan starts with a timeout. Each device found on the event bus is filtered, deduplicated by
 * serial and sent for a server ownership check, whose callback may add it to the list adapter and
 * move the screen to scanning. Tapping a listed device picks a pairing strategy by device family;
 * connect and firmware events are then forwarded to that strategy. Call order matters: onCreate
 * binds views and the adapter before any listener or scan can touch them, onResume registers the
 * firmware listener and resumes pairing, and onPause stops the scan and unregisters it.
 */
package com.solrerio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chaps.connected.R;
import com.squareup.otto.Subscribe;
import com.solrerio.cloudimagelib.Constants;
import com.evlaria.frameworks.buttonservice.communite.CommunicateMode;
import com.evlaria.frameworks.buttonservice.model.ShineDevice;
import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.evlaria.frameworks.buttonservice.utils.FossilDeviceSerialPatternUtil;
import com.evlaria.frameworks.common.enums.DeviceOwnership;
import com.evlaria.frameworks.common.log.MFLogger;
import com.evlaria.frameworks.network.manager.MFNetwork;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.evlaria.frameworks.profile.MFProfile;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.ErrorOnboardingActivity;
import com.portfolio.platform.activity.ScanActivity;
import com.portfolio.platform.adapter.DeviceScanningAdapter;
import com.portfolio.platform.data.OwnershipDeviceBox;
import com.portfolio.platform.downloader.FileDownloader;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.DeviceModel;
import com.portfolio.platform.response.device.MFGetWatchResponse;
import com.portfolio.platform.strategy.FossilDevicePairingStrategy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract class which does the low level initialization for the scan activity,
 * so activities which extend this can focus on their own interaction only
 */
public abstract class ScanDeviceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = ScanDeviceActivity.class.getSimpleName();

    /**
     * Static, so the value read from the most recent launching intent is shared by every instance
     * of this class and its subclasses; it decides whether the skip button is shown and what it
     * does.
     */
    public static boolean isFromSignUp = false;

    /**
     * Wraps the same devices list; built in initAdapter, so it is null until onCreate has run,
     * which setScanningIfDevicesFound guards against.
     */
    public DeviceScanningAdapter adapter;

    /**
     * Last state that updateStateView actually rendered; it starts null, so the first update
     * always renders.
     */
    public FossilDevicePairingStrategy.ScanState prevScanState;

    /**
     * Chooses whether shouldIgnoreDevice accepts watch serials or tracker serials;
     * readIntentExtras defaults it to true when the intent has no such extra.
     */
    public boolean isWatchSelected;
    // init
    public View initStateView;
    public Button cancelInitButton;

    // scanning
    public View scanningStateView;
    public Button skipScanningButton;
    public Button cancelScanningButton;
    public ListView deviceListView;
    /**
     * Set by the cancel buttons; once true, connect-fail events are no longer passed to the
     * pairing strategy.
     */
    public boolean isCancelled;

    // pairing
    public View pairingStateView;
    public Button cancelPairingButton;
    public ImageView pairingDeviceImage;
    public TextView pairingDeviceName;

    // connected
    public View connectedStateView;
    public TextView connectedDeviceName;

    // get started
    public View getStartedStateView;

    public TextView getStartedTitle;
    public ImageView getStartedDeviceImage;
    public Button getStartedButton;

    /*---- logic fields ---------------------------------------------*/

    public FossilDevicePairingStrategy pairingStrategy;
    /**
     * Enum order is used as a progress measure: several checks compare ordinal() against SCANNING
     * to tell whether the screen has got that far.
     */
    public FossilDevicePairingStrategy.ScanState scanState = FossilDevicePairingStrategy.ScanState.INIT;
    /**
     * Backing list shared with the adapter, so rssi updates made in handleFoundDevice change the
     * same objects the list shows.
     */
    public List<ShineDevice> devices = new ArrayList<ShineDevice>();

    /**
     * Upper-cased serials whose ownership request is still in flight; OwnershipCallback holds this
     * same list and removes the serial when the reply arrives.
     */
    public List<String> pendingSerials = new ArrayList<>();
    /**
     * Serials already sent for an ownership check since the last onResume, which clears it; a
     * serial in here is skipped by handleFoundDevice.
     */
    public List<String> checkedSerials = new ArrayList<>();

    /**
     * Created when the activity is built, so the timeout runnable runs on that thread's looper.
     */
    public Handler handler = new Handler();

    /**
     * Posted by startScan and removed by stopScan, so a scan stopped within the delay never
     * reaches onScanTimeout.
     */
    public Runnable scanTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onScanTimeout();
        }
    };

    /**
     * Launches the concrete ScanActivity rather than this abstract class; the flag goes under the
     * same key that readIntentExtras reads back into isFromSignUp.
     */
    public static void startScanActivity(Context context, boolean isOnboardingLogoutFlow) {
        Intent intent = new Intent(context, ScanActivity.class);
        intent.putExtra("KEY_IS_FROM_SIGN_UP", isOnboardingLogoutFlow);
        context.startActivity(intent);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Reports the link result before leaving on cancel: one status code when no device was
     * collected in devices, the other when at least one was.
     */
    public void sendLinkStatus() {
        int status = devices.isEmpty() ? 1601 : 1602;
        LinkStatusNotifier.getInstance().notifyStatus("", status, CommunicateMode.LINK);
    }

    /**
     * Only gives up when the adapter is still empty after the delay; if any device is listed the
     * scan keeps running. The error screen comes back through onActivityResult with request code
     * 10001.
     */
    public void onScanTimeout() {
        if (adapter.isEmpty()) {
            stopScan();
            ErrorOnboardingActivity.startForResult(this, ErrorOnboardingActivity.Error.ERROR_DEVICE_NOT_FOUND, 10001);
        }
    }

    /**
     * Moves to SCANNING only from a state whose ordinal is below SCANNING, so a later state such
     * as pairing is not pushed back; called for each found device and for each ownership reply
     * that adds a device.
     */
    public void setScanningIfDevicesFound() {
        if (adapter != null && !adapter.isEmpty() && scanState.ordinal() < FossilDevicePairingStrategy.ScanState.SCANNING.ordinal()) {
            scanState = FossilDevicePairingStrategy.ScanState.SCANNING;
            updateStateView();
        }
    }

    public FossilDevicePairingStrategy.ScanState getScanState() {
        return scanState;
    }

    /**
     * Must run after setContentView, since every lookup uses findViewById on the inflated layout;
     * containers are bound first because hideAllStateViews needs them.
     */
    public void initStateViews() {
        initStateContainerViews();

        // get all views
        initInitViews();
        initScanningViews();
        initPairingViews();
        initConnectedViews();
        initGetStartedViews();
    }

    public void initConnectedViews() {
        TextView connectedMsg;
        connectedMsg = (TextView) findViewById(R.id.tv_description_in_connected_state);
        connectedDeviceName = (TextView) findViewById(R.id.tv_device_name_in_connected_state);
    }

    public void initGetStartedViews() {
        getStartedTitle = (TextView) findViewById(R.id.tv_title_in_get_started_state);
        TextView getStartedMessage = (TextView) findViewById(R.id.tv_description_in_get_started_state);
        getStartedDeviceImage = (ImageView) findViewById(R.id.iv_device_image_in_get_started_state);
        getStartedButton = (Button) findViewById(R.id.bt_get_started_in_get_started_state);
    }

    public void initInitViews() {
        cancelInitButton = (Button) findViewById(R.id.bt_cancel_in_init_state);
    }

    public void initPairingViews() {
        cancelPairingButton = (Button) findViewById(R.id.bt_cancel_in_pairing_state);
        pairingDeviceImage = (ImageView) findViewById(R.id.iv_device_image_in_pairing_state);
        pairingDeviceName = (TextView) findViewById(R.id.tv_device_name_in_pairing_state);
    }

    public void initStateContainerViews() {
        initStateView = findViewById(R.id.v_scan_device_init_state);
        scanningStateView = findViewById(R.id.v_scan_device_scanning_state);
        pairingStateView = findViewById(R.id.v_scan_device_pairing_state);
        connectedStateView = findViewById(R.id.v_scan_device_connected_state);
        getStartedStateView = findViewById(R.id.v_scan_device_get_started_state);
    }

    public void initScanningViews() {
        cancelScanningButton = (Button) findViewById(R.id.bt_cancel_in_scanning_state);
        skipScanningButton = (Button) findViewById(R.id.bt_skip_in_scanning_state);
        deviceListView = (ListView) findViewById(R.id.lv_device_list);
    }

    /**
     * Every show method except showErrorState calls this first, so only the chosen container ends
     * up visible.
     */
    public void hideAllStateViews() {
        initStateView.setVisibility(View.GONE);
        scanningStateView.setVisibility(View.GONE);
        pairingStateView.setVisibility(View.GONE);
        connectedStateView.setVisibility(View.GONE);
        getStartedStateView.setVisibility(View.GONE);

    }

    public void resetOwnershipDeviceBox() {
        OwnershipDeviceBox.getInstance().reset();
    }

    /**
     * Must run after initScanningViews has bound deviceListView.
     */
    public void initAdapter() {
        adapter = new DeviceScanningAdapter(devices);
        deviceListView.setAdapter(adapter);
    }

    /**
     * Returns true to drop a scanned device when any one holds: the serial is unsupported, already
     * in DeviceHelper's serial list, not of the selected kind, or not allowed. Example: with
     * isWatchSelected true, a supported and allowed serial that DeviceHelper.isWatch rejects is
     * dropped.
     */
    public boolean shouldIgnoreDevice(ShineDevice device) {
        final String serial = device.getSerial().toUpperCase();

        boolean isSearchValid;
        if (isWatchSelected) {
            isSearchValid = DeviceHelper.isWatch(serial);
        } else {
            isSearchValid = DeviceHelper.isTrackerSerial(serial);
        }
        return !DeviceHelper.getInstance().isSupportedDevice(serial) ||
                isInDeviceList(device) ||
                !isSearchValid ||
                !DeviceHelper.getInstance().isAllowedDevice(serial);
    }

    /**
     * Routes the buttons and list to this activity's onClick and onItemClick; needs the views
     * bound by initStateViews.
     */
    public void setClickListeners() {
        setInitCancelListener();

        // scanning actions
        setScanningListeners();

        // pairing actions
        setPairingCancelListener();

        setGetStartedClickListener();
    }

    public void readIntentExtras(Intent intent) {
        isFromSignUp = intent.getBooleanExtra("KEY_IS_FROM_SIGN_UP", false);
        isWatchSelected = intent.getBooleanExtra("keyiswatchselected", true);
    }

    public void setGetStartedClickListener() {
        getStartedButton.setOnClickListener(this);
    }

    public void setInitCancelListener() {
        cancelInitButton.setOnClickListener(this);
    }

    public void setPairingCancelListener() {
        cancelPairingButton.setOnClickListener(this);
    }

    public void setScanningListeners() {
        cancelScanningButton.setOnClickListener(this);
        skipScanningButton.setOnClickListener(this);
        deviceListView.setOnItemClickListener(this);
    }

    /**
     * Starts a link log session, renders INIT, asks the button service to scan and arms the
     * timeout (30000 ms, so 30 seconds). If any step throws, the scan is stopped and the state
     * becomes ERROR, which opens the error screen.
     */
    public void startScan() {
        try {
            // log link flow
            PortfolioApp.getInstance().startLogSession(CommunicateMode.LINK, "");
            scanState = FossilDevicePairingStrategy.ScanState.INIT;
            updateStateView();

            BaseActivity.buttonService.deviceStartScan();
            handler.postDelayed(scanTimeoutRunnable, 30000L);
        } catch (Exception e) {
            stopScan();
            scanState = FossilDevicePairingStrategy.ScanState.ERROR;
            updateStateView();
        }
    }

    /**
     * Removes the timeout before the service call, so it is cancelled even when deviceStopScan
     * throws; such failures are only logged.
     */
    public void stopScan() {
        try {
            handler.removeCallbacks(scanTimeoutRunnable);
            BaseActivity.buttonService.deviceStopScan();
        } catch (Exception e) {
            MFLogger.e(TAG, "Error inside " + TAG + ".stopScan - e=" + e);
        }
    }

    /**
     * Renders only on a change: setting the same state twice is a no-op, so for example the error
     * screen opens once per entry into ERROR. prevScanState is updated after rendering.
     */
    public void updateStateView() {
        if (prevScanState == scanState) {
            return;
        }
        switch (scanState) {
            case INIT:
                showInitState();
                break;
            case SCANNING:
                showScanningState();
                break;
            case PAIRING:
                showPairingState();
                break;
            case CONNECTED:
                showConnectedState();
                break;
            case ERROR:
                showErrorState();
                break;
            case GET_STARTED:
                showGetStartedState();
                break;
            default:
                break;
        }
        prevScanState = scanState;
    }

    public void showConnectedState() {
        // hide another states
        hideAllStateViews();
        // show connected state view
        connectedStateView.setVisibility(View.VISIBLE);

        // Prefers the name DeviceHelper derives from the serial and falls back to the device's own
        // name when that is empty.
        String deviceName = DeviceHelper.getDeviceName(pairingStrategy.getDeviceSerial());
        if (!TextUtils.isEmpty(deviceName)) {
            connectedDeviceName.setText(deviceName);
        } else {
            connectedDeviceName.setText(pairingStrategy.getDevice().getName());
        }

        // reset last sync time
        AppPreferences.getInstance().setLong("lastSyncTimeSuccess", -1L);
    }

    /**
     * Swaps no container view; it opens the error activity, whose result (request 10001) makes
     * onActivityResult notify the strategy and close this screen.
     */
    public void showErrorState() {
        MFLogger.e(TAG, "unlinkDeviceAndShowErrorView");
        ErrorOnboardingActivity.startForResult(this, ErrorOnboardingActivity.Error.ERROR_DEVICE_PAIRING_CONNECT, 10001);
    }

    public void showGetStartedState() {
        // hide another states
        hideAllStateViews();
        // show get started state view
        getStartedStateView.setVisibility(View.VISIBLE);
        // RMM gets the tracker title; every other family, including any not listed, gets the watch
        // title.
        switch (DeviceIdentityUtils.getDeviceFamily(pairingStrategy.getDeviceSerial())) {
            case DEVICE_FAMILY_RMM:
                getStartedTitle.setText(Localization.getStringFromResource(this, R.string.successfully_paired_tracker));
                break;
            case DEVICE_FAMILY_Q_MOTION:
            case DEVICE_FAMILY_SAM_SLIM:
            case DEVICE_FAMILY_SAM:
            default:
                getStartedTitle.setText(Localization.getStringFromResource(this, R.string.successfully_paired_watch));
                break;
        }
        // A required firmware update wins the button label; otherwise SAM serials get the
        // calibration label and all others the plain start label.
        if (pairingStrategy.isFirmwareUpdateRequired()) {
            getStartedButton.setText(Localization.getStringFromResource(this, R.string.pairing_complete_update_firmware));
        } else {
            MFLogger.d(TAG, "Device have latest firmware. Go ahead");
            if (FossilDeviceSerialPatternUtil.isSamDevice(pairingStrategy.getDeviceSerial())) {
                getStartedButton.setText(Localization.getStringFromResource(this, R.string.calibrate_your_device));
            } else {
                getStartedButton.setText(Localization.getStringFromResource(this, R.string.get_started));
            }
        }
        // Loads the large image for the serial, with the family's default image as fallback.
        ImageLoaderHelper.getInstance().loadImage(getStartedDeviceImage,
                DeviceHelper.getDeviceImageUrl(pairingStrategy.getDeviceSerial(), DeviceHelper.ImageStyle.LARGE),
                DeviceHelper.getDefaultDeviceImage(pairingStrategy.getDeviceSerial()), Constants.DeviceType.TYPE_LARGE);
    }

    public void showInitState() {
        // hide another states
        hideAllStateViews();
        // show init states view
        initStateView.setVisibility(View.VISIBLE);
    }

    public void showPairingState() {
        // hide other state
        hideAllStateViews();
        // show pairing state
        pairingStateView.setVisibility(View.VISIBLE);

        String deviceName = DeviceHelper.getDeviceName(pairingStrategy.getDeviceSerial());
        if (!TextUtils.isEmpty(deviceName)) {
            pairingDeviceName.setText(deviceName);
        } else {
            pairingDeviceName.setText(pairingStrategy.getDevice().getName());
        }

        ImageLoaderHelper.getInstance().loadImage(pairingDeviceImage,
                DeviceHelper.getDeviceImageUrl(pairingStrategy.getDeviceSerial(), DeviceHelper.ImageStyle.LARGE),
                DeviceHelper.getDefaultDeviceImage(pairingStrategy.getDeviceSerial()), Constants.DeviceType.TYPE_LARGE);
    }

    public void showScanningState() {
        hideAllStateViews();
        scanningStateView.setVisibility(View.VISIBLE);

        // If not from sign up screen, then hide skip button
        if (!isFromSignUp) {
            skipScanningButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10001 is the request code both error screens are opened with; on their return the
        // strategy is told and the activity closes. Other request codes are ignored.
        if (requestCode == 10001) {
            if (pairingStrategy != null) {
                pairingStrategy.onErrorScreenClosed();
            }
            onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_cancel_in_init_state:
            case R.id.bt_cancel_in_scanning_state:
                // Set before leaving so a connect failure arriving afterwards is not forwarded.
                isCancelled = true;
                sendLinkStatus();
                onBackPressed();
                break;
            case R.id.bt_cancel_in_pairing_state:
                isCancelled = true;
                pairingStrategy.cancelPairing();
                onBackPressed();
                break;
            case R.id.bt_get_started_in_get_started_state:
                pairingStrategy.onGetStartedClicked();
                break;
            case R.id.bt_skip_in_scanning_state:
                // In the sign-up flow skip continues onboarding and leaves this screen as is;
                // otherwise it stops the scan and goes back.
                if (isFromSignUp) {
                    BaseOnboardingActivity.start(this, true);
                } else {
                    stopScan();
                    onBackPressed();
                }
                break;
        }
    }

    /**
     * Failure events are dropped once the user has cancelled, whereas connected events below are
     * forwarded regardless.
     */
    @Subscribe
    public void onConnectDeviceFailEvent(ConnectDeviceFailEvent event) {
        if (pairingStrategy != null && !isCancelled) {
            pairingStrategy.handleEvent(event.getData());
        }
    }

    @Subscribe
    public void onConnectedDeviceEvent(ConnectedDeviceEvent event) {
        if (pairingStrategy != null) {
            pairingStrategy.handleEvent(event.getData());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first so isWatchSelected and isFromSignUp are set before any device is
        // filtered or the skip button is shown; ownership records from an earlier scan are cleared
        // before new ones are pushed.
        readIntentExtras(getIntent());
        resetOwnershipDeviceBox();
        setContentView(R.layout.scan_device_activity);
        initStateViews();
        setClickListeners();
        initAdapter();
    }

    @Override
    public void onDestroy() {
        // Releases the image loader used by the pairing and get-started images before the activity
        // is torn down.
        ImageLoaderHelper.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ShineDevice shineDevice = (ShineDevice) adapter.getItem(position);

        // RMM and Q_MOTION use the tracker strategy, SAM_SLIM the slim one and SAM the calibration
        // one; a family not listed leaves pairingStrategy as it was.
        switch (DeviceIdentityUtils.getDeviceFamily(shineDevice.getSerial())) {
            case DEVICE_FAMILY_RMM:
            case DEVICE_FAMILY_Q_MOTION:
                MFLogger.d(TAG, "Inside : " + TAG + ".onItemClick - creating TrackerDevicePairingStrategy");
                pairingStrategy = new TrackerDevicePairingStrategy(this);
                break;
            case DEVICE_FAMILY_SAM_SLIM:
                MFLogger.d(TAG, "Inside : " + TAG + ".onItemClick - creating SlimDevicePairingStrategy");
                pairingStrategy = new SlimDevicePairingStrategy(this);
                break;
            case DEVICE_FAMILY_SAM:
                MFLogger.d(TAG, "Inside : " + TAG + ".onItemClick - creating SamDevicePairingStrategy");
                pairingStrategy = new CalibrationPairingStrategy(this);
                break;
        }
        // start manual pairing
        pairingStrategy.startPairing(shineDevice);
    }

    @Subscribe
    public void onEvlariaDeviceFound(final EvlariaDeviceFoundEvent event) {
        // Handling is moved onto the UI thread because it changes the adapter and the state views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleFoundDevice(event.getDevice());
            }
        });
    }

    @Override
    public void onPause() {
        // Scanning and the firmware listener stop while the screen is hidden; onResume
        // re-registers the listener, but a scan only restarts through onBluetoothEnabled.
        stopScan();
        PortfolioApp.unregister(eventListener);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        PortfolioApp.register(eventListener);
        setStatusBarColor(getResources().getColor(R.color.status_color_activity_scan_device));
        MFLogger.d(TAG, "Inside " + TAG + ".onResume - scanState=" + scanState);

        // reset checked list
        checkedSerials.clear();
        // continue with pairing
        if (pairingStrategy != null) {
            pairingStrategy.resumePairing();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The Bluetooth check runs on each start, which is how onBluetoothEnabled below can begin
        // the scan.
        checkBluetoothEnabled();
    }

    @Override
    public void onBluetoothEnabled() {
        super.onBluetoothEnabled();

        // watch for bt ready and service ready to continue
        if (isServiceReady) {
            // Scans only when the service is ready too, and only if the screen has not reached
            // SCANNING or later, so returning mid-pairing does not restart a scan.
            if (scanState.ordinal() < FossilDevicePairingStrategy.ScanState.SCANNING.ordinal()) {
                startScan();
            }
        }
    }

    /**
     * Separate subscriber registered in onResume that forwards only firmware download completions;
     * copying pairingStrategy to a local keeps the null check and the call on one reference.
     */
    public Object eventListener = new Object() {
        @Subscribe
        public void onFirmwareDownloaded(FileDownloadedEvent event) {
            if (event.getDownloadEvent() == FileDownloader.DownloadEvent.FIRMWARE) {
                FossilDevicePairingStrategy strategy = pairingStrategy;
                if (strategy != null) {
                    strategy.handleEvent(event.getData());
                }
            }
        }
    };

    /**
     * Case-insensitive match against the serials DeviceHelper already holds; any exception counts
     * as not in the list, so the device is not dropped for this reason.
     */
    public boolean isInDeviceList(ShineDevice shineDevice) {
        try {
            for (String serial : DeviceHelper.getInstance().getDeviceSerials()) {
                if (serial.equalsIgnoreCase(shineDevice.getSerial())) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            MFLogger.e(TAG, "Error Inside " + TAG + ".inDevicesListAlready - e=" + e);
            return false;
        }
    }

    /**
     * Entry point for state changes from outside this class; it goes through updateStateView, so
     * repeating a state does not re-render.
     */
    public void setScanState(FossilDevicePairingStrategy.ScanState state) {
        scanState = state;
        updateStateView();
    }

    /**
     * Steps in order: move to SCANNING if the adapter already has entries, filter, refresh the
     * rssi of a listed device, skip serials checked since the last resume, then start an ownership
     * check for a new serial or refresh the list.
     */
    public void handleFoundDevice(ShineDevice shineDevice) {
        // if ok to scan and found device, go to next step
        setScanningIfDevicesFound();

        if (shouldIgnoreDevice(shineDevice)) {
            return;
        }

        String deviceSerial = shineDevice.getSerial().toUpperCase();
        MFLogger.d(TAG, "Found device " + deviceSerial + " with rssi " + shineDevice.getRssi());

        // idx stays -1 only for a serial that is neither in devices nor in pendingSerials; any
        // other value just means already known. The rssi update below happens even when the serial
        // is then skipped as checked, but the list is only redrawn in the else branch.
        int idx = -1;
        // update device if in list
        int size = devices.size();
        for (int i = 0; i < size; i++) {
            ShineDevice device = devices.get(i);
            if (device.getSerial().equalsIgnoreCase(deviceSerial)) {
                // already in list, just update RSSI
                idx = i;
                device.setRssi(shineDevice.getRssi());
                break;
            }
        }

        // skip devices already checked since the last resume
        for (String serial : checkedSerials) {
            if (serial.equalsIgnoreCase(deviceSerial)) {
                return;
            }
        }

        // need to check in pending devices
        for (String pendingSerial : pendingSerials) {
            // Example: after onResume clears checkedSerials, a serial whose first request is still
            // pending lands here, so the list is refreshed instead of sending a second request.
            if (pendingSerial.equalsIgnoreCase(deviceSerial)) {
                idx = 1;
                break;
            }
        }

        if (idx == -1) {
            // The serial is added to both lists before the request, so sightings during the
            // request do not start another one.
            String userId = MFProfile.getInstance().getCurrentUser().getUserId();
            // add to pendingSerials
            pendingSerials.add(deviceSerial);
            // add to checkedSerials
            checkedSerials.add(deviceSerial);
            checkDeviceOwnership(shineDevice, userId);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void checkDeviceOwnership(ShineDevice shineDevice, final String userId) {
        if (shineDevice != null) {
            MFLogger.d(TAG, "Inside " + TAG + ".deviceCheckOwnership - serial=" + shineDevice.getSerial() + ", userId=" + userId);
            GetWatchRequest getWatchRequest = new GetWatchRequest(PortfolioApp.getInstance(), shineDevice.getSerial());
            // The callback holds the activity only weakly, so a slow reply does not keep a
            // finished screen reachable, and it shares pendingSerials and the adapter with this
            // activity.
            MFNetwork.getInstance(PortfolioApp.getInstance()).execute(getWatchRequest, new OwnershipCallback(new WeakReference<>(this), userId, pendingSerials, shineDevice, adapter));
        } else {
            MFLogger.d(TAG, "Inside " + TAG + ".deviceCheckOwnership - serial=null, userId=" + userId);
        }
    }

    /**
     * Thin pass-through; a RemoteException from the service call reaches the caller.
     */
    public void connectDeviceLinkProfile(String pairingDeviceSerial, String recognizePattern, boolean isAutoReconnect) throws RemoteException {
        BaseActivity.buttonService.deviceConnectLinkProfile(pairingDeviceSerial, recognizePattern, isAutoReconnect);
    }

    /**
     * Sorts the server reply into an OwnershipDeviceBox category and decides whether the device
     * joins the list. Both paths first remove the first case-insensitive match from pendingSerials
     * and then break, so the loop stops straight after the removal.
     */
    public static class OwnershipCallback implements MFNetwork.MFServerResultCallback {
        public String userId;
        public List<String> pendingSerials;
        public ShineDevice device;
        public DeviceScanningAdapter adapter;
        public WeakReference<ScanDeviceActivity> activityRef;

        public OwnershipCallback(WeakReference<ScanDeviceActivity> ref, String userId, List<String> pendingSerials,
                                 ShineDevice device, DeviceScanningAdapter adapter) {
            activityRef = ref;
            this.userId = userId;
            this.pendingSerials = pendingSerials;
            this.device = device;
            this.adapter = adapter;
        }

        @Override
        public void onFail(int errorCode, MFResponse errorResponse) {
            // remove pendingSerials key
            for (String pendingSerial : pendingSerials) {
                if (pendingSerial.equalsIgnoreCase(device.getSerial())) {
                    pendingSerials.remove(pendingSerial);
                    break;
                }
            }
            MFLogger.e(getTag(), "Error Inside " + getTag() + ".deviceCheckOwnership - code=" + errorCode + ", deviceId=" + device.getSerial() + ", response=" + errorResponse);
            int httpCode = errorResponse.getHttpReturnCode();
            // 404: never linked, always listed. 403 with internal code 4030: linked to another
            // account, listed only with rssi above -100; other 403 codes list nothing. Any other
            // code: recorded as OtherOwn and listed when rssi is above -100, with no ownership
            // flag set. Example: a 403/4030 at rssi -95 is listed, at -105 it is not.
            switch (httpCode) {
                case 404:
                    // Device never linked
                    OwnershipDeviceBox.getInstance().pushDeviceSerial(OwnershipDeviceBox.OwnerShip.None, device.getSerial());
                    device.setDeviceOwnership(DeviceOwnership.DeviceOwnershipNeverLinked);
                    adapter.addDevice(device);
                    if (activityRef.get() != null) {
                        activityRef.get().setScanningIfDevicesFound();
                    }
                    break;
                case 403:
                    if (errorResponse.getInternalErrorCode() == 4030 && device.getRssi() > -100) {
                        OwnershipDeviceBox.getInstance().pushDeviceSerial(OwnershipDeviceBox.OwnerShip.OtherOwn, device.getSerial());
                        adapter.addDevice(device);
                        device.setDeviceOwnership(DeviceOwnership.DeviceOwnershipAlreadyLinkedToAnotherAcc);
                        if (activityRef.get() != null) {
                            activityRef.get().setScanningIfDevicesFound();
                        }
                        PortfolioApp.getInstance().logSessionMessage(CommunicateMode.LINK, "", "Found device: " + device.getSerial() + " linked to another user");
                    }
                    break;
                default:
                    if (device.getRssi() > -100) {
                        OwnershipDeviceBox.getInstance().pushDeviceSerial(OwnershipDeviceBox.OwnerShip.OtherOwn, device.getSerial());
                        adapter.addDevice(device);
                        if (activityRef.get() != null) {
                            activityRef.get().setScanningIfDevicesFound();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onSuccess(MFResponse response) {
            // remove pendingSerials key
            for (String pendingSerial : pendingSerials) {
                if (pendingSerial.equalsIgnoreCase(device.getSerial())) {
                    pendingSerials.remove(pendingSerial);
                    break;
                }
            }
            MFGetWatchResponse mfResponse = (MFGetWatchResponse) response;
            // Owner equal to userId: recorded as MyOwn and not listed. Another or null owner:
            // listed as linked to another account. Null response: listed with unknown ownership. A
            // response without device information only clears the pending entry.
            if (mfResponse != null) {
                DeviceModel liveWatch = mfResponse.getDeviceInformation();
                if (liveWatch != null) {
                    String owner = liveWatch.getOwner();
                    if (owner != null && owner.equals(userId)) {
                        OwnershipDeviceBox.getInstance().pushDeviceSerial(OwnershipDeviceBox.OwnerShip.MyOwn, device.getSerial());
                    } else {
                        OwnershipDeviceBox.getInstance().pushDeviceSerial(OwnershipDeviceBox.OwnerShip.None, device.getSerial());
                        device.setDeviceOwnership(DeviceOwnership.DeviceOwnershipAlreadyLinkedToAnotherAcc);
                        adapter.addDevice(device);
                        if (activityRef.get() != null) {
                            activityRef.get().setScanningIfDevicesFound();
                        }
                    }
                }
            } else {
                OwnershipDeviceBox.getInstance().pushDeviceSerial(OwnershipDeviceBox.OwnerShip.None, device.getSerial());
                device.setDeviceOwnership(DeviceOwnership.DeviceOwnershipUnknown);
                adapter.addDevice(device);
                if (activityRef.get() != null) {
                    activityRef.get().setScanningIfDevicesFound();
                }
            }
        }
    }
}
