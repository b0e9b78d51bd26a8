/*
 * Keeps one ShineProfile per watch serial number, built lazily from the address and device family
 * that a scan saved in shared preferences, and queues every device call on that profile. Calls
 * that send request frames go through runRequests as one MultiPhaseAction. Calls on the GATT
 * client go through callAdapter and whenConnected, and run only when the profile's queue reaches
 * them. Each call ends in a Done callback, which answers with a local broadcast built by
 * response() or with an event on the app's bus. Link, sync and OTA are wrapped in a log session
 * that endLogSession closes, stores and reports. A single syncing flag allows one sync at a time
 * across all watches.
 */
package com.evlaria.frameworks.buttonservice;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.evlaria.ble.obfuscated.ActivateRequest;
import com.evlaria.ble.obfuscated.AppContext;
import com.evlaria.ble.obfuscated.BaseEvent;
import com.evlaria.ble.obfuscated.BasicSyncOperation;
import com.evlaria.ble.obfuscated.BleAction;
import com.evlaria.ble.obfuscated.BleFactory;
import com.evlaria.ble.obfuscated.BleRequest;
import com.evlaria.ble.obfuscated.BleScanner;
import com.evlaria.ble.obfuscated.ClearAllAlarmsRequest;
import com.evlaria.ble.obfuscated.ClearAllHandNotificationsRequest;
import com.evlaria.ble.obfuscated.DisplayPairAnimationRequest;
import com.evlaria.ble.obfuscated.DisplaySyncAnimationRequest;
import com.evlaria.ble.obfuscated.ExtendedSyncOperation;
import com.evlaria.ble.obfuscated.FileEraseHardwareLogRequest;
import com.evlaria.ble.obfuscated.GetStreamingConfigurationAction;
import com.evlaria.ble.obfuscated.MultiPhaseAction;
import com.evlaria.ble.obfuscated.OtaPhase;
import com.evlaria.ble.obfuscated.PermissionUtils;
import com.evlaria.ble.obfuscated.ScanCallback;
import com.evlaria.ble.obfuscated.SetCurrentStepsRequest;
import com.evlaria.ble.obfuscated.SetExtraAdvDataStateRequest;
import com.evlaria.ble.obfuscated.SetGoalInStepsRequest;
import com.evlaria.ble.obfuscated.SetReleaseHandsControlRequest;
import com.evlaria.ble.obfuscated.SetTimezoneOffsetRequest;
import com.evlaria.ble.obfuscated.SetVibeStrengthRequest;
import com.evlaria.ble.obfuscated.SyncOperation;
import com.evlaria.ble.obfuscated.TextNotificationRequest;
import com.evlaria.ble.shine.ActionID;
import com.evlaria.ble.shine.ShineActionID;
import com.evlaria.ble.shine.ShineAdapter;
import com.evlaria.ble.shine.ShineProfile;
import com.evlaria.ble.shine.ShineProperty;
import com.evlaria.ble.shine.ShineStreamingConfiguration;
import com.evlaria.ble.shine.log.LogManager;
import com.evlaria.ble.shine.log.LogSessionAutomaticUploader;
import com.evlaria.ble.util.MutableBoolean;
import com.evlaria.frameworks.buttonservice.communite.CommunicateMode;
import com.evlaria.frameworks.buttonservice.communite.ble.BleAdapter;
import com.evlaria.frameworks.buttonservice.communite.ble.BleSession;
import com.evlaria.frameworks.buttonservice.communite.ble.SdkCallback;
import com.evlaria.frameworks.buttonservice.communite.ble.hybrid.slim.WatchSetLinkMappingsSession;
import com.evlaria.frameworks.buttonservice.db.DataLogServiceProvider;
import com.evlaria.frameworks.buttonservice.enums.ServiceActionResult;
import com.evlaria.frameworks.buttonservice.enums.ConnectionStateChange;
import com.evlaria.frameworks.buttonservice.model.Alarm;
import com.evlaria.frameworks.buttonservice.model.EvlariaDeviceProfile;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.buttonservice.model.ShineDevice;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.helper.FitnessHelper;
import com.solrerio.AppPreferences;
import com.solrerio.BooleanResult;
import com.solrerio.ConnectDeviceFailEvent;
import com.solrerio.ConnectedDeviceEvent;
import com.solrerio.DeviceConnectionStateChangedEvent;
import com.solrerio.DeviceSyncFailedEvent;
import com.solrerio.DeviceSyncSucceededEvent;
import com.solrerio.DeviceSyncingEvent;
import com.solrerio.EvlariaDeviceFoundEvent;
import com.solrerio.CountDownEnableEvent;
import com.solrerio.GetSecondTimezoneCompleteEvent;
import com.solrerio.MovingHandCompletedEvent;
import com.solrerio.NamedBooleanResult;
import com.solrerio.OtaCompleteEvent;
import com.solrerio.OtaErrorEvent;
import com.solrerio.OtaProgressEvent;
import com.solrerio.ResetHandsCompletedEvent;
import com.solrerio.SetSecondTimezoneCompleteEvent;
import com.solrerio.wearables.fsl.fitness.SampleDay;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The button service: the app's link to its watches. It finds them, keeps a profile for each one
 * it linked, and runs the app's device calls on them. Results go back as the local broadcast
 * packageName + ACTION_SERVICE_BLE_RESPONSE (the call's CommunicateMode and ServiceActionResult as
 * ordinals) or as events on the app's bus.
 */
public class ButtonService extends Service implements SdkCallback {
    public static final String TAG = "ButtonService";
    /**
     * response() puts getPackageName() in front of this, so receivers must listen for the package
     * name plus this suffix.
     */
    public static final String ACTION_SERVICE_BLE_RESPONSE = ".buttonservice.ACTION_SERVICE_BLE_RESPONSE";
    /**
     * Carries the CommunicateMode ordinal. Receivers map it back with values()[ordinal], so
     * reordering that enum changes what old values mean.
     */
    public static final String SERVICE_BLE_PHASE = "SERVICE_BLE_PHASE";
    public static final String SERVICE_ACTION_RESULT = "SERVICE_ACTION_RESULT";
    public static final String SERVICE_DEVICE_SERIAL = "SERVICE_DEVICE_SERIAL";
    /** The link to a watch went up or down: extras "serial_number" and "com.evlaria.fw.connectionstate". */
    public static final String ACTION_CONNECTION_STATE_CHANGE = ".buttonservice.ACTION_CONNECTION_STATE_CHANGE";
    /** The start time of the session whose summary DataLogServiceProvider keeps. */
    public static final String SERVICE_LOG_SESSION = "SERVICE_LOG_SESSION";
    /**
     * This extra and the next carry fields of the streaming configuration read in
     * deviceGetStreamingConfiguration.
     */
    public static final String MAPPED_EVENT_PACKETS = "MAPPED_EVENT_PACKETS";
    public static final String CONNECTION_HEARTBEAT_INTERVAL = "CONNECTION_HEARTBEAT_INTERVAL";
    /**
     * The key under which the sync dispatcher reads the progress float from each payload's extra
     * data.
     */
    public static final String SYNC_PROGRESS_KEY = "com.evlaria.ble.Shine.ShineProfile.syncProgressDataKey";
    /** Families whose firmware reads activity files by offset (and queries OTA info first). */
    public static final int FIRST_EXTENDED_SYNC_FAMILY = 10;

    /**
     * A preferences file that maps each serial to "address/family". onDeviceFound writes it and
     * getProfile reads it.
     */
    private static final String DEVICES = "button_service_devices";
    /**
     * A preferences file that holds the steps counted so far today, under todayKey(serial).
     * deviceStartSync reads and writes it.
     */
    private static final String STEPS = "button_service_steps";

    /**
     * onBind returns this binder, so a client in the same process can reach the service object
     * directly.
     */
    public class LocalBinder extends Binder {
        public ButtonService getService() {
            return ButtonService.this;
        }
    }

    /**
     * The single success-or-failure callback that runRequests, callAdapter and respond all hand
     * results to.
     */
    private interface Done {
        void onDone(boolean success);
    }

    private final IBinder binder = new LocalBinder();
    /**
     * Profiles are created on first request and kept for the life of the service. Each one gets
     * its connection listener once, when it is created.
     */
    private final Map<String, ShineProfile> profiles = new HashMap<>();
    /**
     * Filled only after a successful link or OTA, so getDeviceProfile may report a null firmware
     * version before either.
     */
    private final Map<String, String> firmwareVersions = new HashMap<>();
    private final Map<String, Integer> batteryLevels = new HashMap<>();
    private BleScanner scanner;
    /**
     * Set at the start of deviceStartSync and cleared first thing in its done callback. It is
     * shared by all serials.
     */
    private boolean syncing;

    /**
     * The same callback instance goes to startScan and stopScan, so the scanner can match the stop
     * to the scan it started.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            onDeviceFound(device, rssi, scanRecord);
        }

        @Override
        public void onScanFailed(ShineAdapter.ScanFailedErrorCode errorCode) {
            MFLogger.e(TAG, "Scan failed: " + errorCode);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The SDK context is set before any scan or profile is created. The log uploader is in
        // place before startLogSession opens any session.
        AppContext.init(this);
        LogManager.getInstance().setUploader(new LogSessionAutomaticUploader());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to restart the service after it is killed. The intent is not read, so a
        // restart with a null intent does no harm.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Scans for watches; each one found goes to the bus as an EvlariaDeviceFoundEvent. */
    public void deviceStartScan() {
        // Throws instead of returning quietly, so callers must be ready for a SecurityException
        // when a permission is missing.
        if (!PermissionUtils.hasBluetoothAdminPermission() || !PermissionUtils.hasLocationPermission()) {
            throw new SecurityException("Scanning needs the Bluetooth admin and location permissions");
        }
        // The scanner is created once and reused. createScanner can give null, which the next
        // check turns into an exception.
        if (scanner == null) {
            scanner = BleFactory.createScanner(this);
        }
        if (scanner == null) {
            throw new IllegalStateException("No Bluetooth LE on this phone");
        }
        scanner.startScan(scanCallback);
    }

    public void deviceStopScan() {
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }

    /**
     * Reads the advertisement: the serial number is the local name (AD type 9), the device family
     * the byte after the company id of the manufacturer data (AD type 0xFF).
     */
    private void onDeviceFound(BluetoothDevice device, int rssi, byte[] record) {
        String serial = null;
        int family = 0;
        // Walks the AD structures as [length][type][data], where length counts the type byte and
        // the data. It stops at a zero length or a structure that would run past the end. For
        // example, 05 09 followed by four bytes gives a 4-byte name, and the next structure starts
        // at 0 + 5 + 1 = 6.
        for (int i = 0; record != null && i + 1 < record.length && record[i] > 0 && i + record[i] < record.length; i += record[i] + 1) {
            int type = record[i + 1] & 0xFF;
            if (type == 0x09) {
                // The name is the length minus the type byte, read from just after the type.
                serial = new String(record, i + 2, record[i] - 1, StandardCharsets.UTF_8);
            } else if (type == 0xFF && record[i] >= 4) {
                // Manufacturer data begins at i + 2 with a 2-byte company id, so the byte at i + 4
                // follows it. The length of at least 4 keeps that byte inside this structure.
                family = record[i + 4] & 0xFF;
            }
        }
        // Advertisements without a local name are neither stored nor posted.
        if (serial == null) {
            return;
        }
        // A later scan overwrites the stored address and family for the same serial. apply()
        // writes in the background.
        getSharedPreferences(DEVICES, MODE_PRIVATE).edit().putString(serial, device.getAddress() + "/" + family).apply();
        PortfolioApp.post(new EvlariaDeviceFoundEvent(new ShineDevice(serial, rssi)));
    }

    /** The profile of a device that a scan found, now or before; null for an unknown serial. */
    private ShineProfile getProfile(final String serial) {
        ShineProfile profile = profiles.get(serial);
        String device = getSharedPreferences(DEVICES, MODE_PRIVATE).getString(serial, null);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A profile is built only when the serial was scanned at some point and the phone has a
        // Bluetooth adapter. Otherwise the result stays null, and every caller answers failure.
        if (profile == null && device != null && adapter != null) {
            String[] addressAndFamily = device.split("/");
            profile = new ShineProfile(this, adapter.getRemoteDevice(addressAndFamily[0]), Integer.parseInt(addressAndFamily[1]));
            profile.setConnectionListener(new ShineProfile.ConnectionListener() {
                @Override
                public void onConnectionStateChange(boolean connected) {
                    // The bus event and the app-wide broadcast (sendBroadcast, not the local
                    // manager) both carry the ConnectionStateChange ordinal.
                    int state = (connected ? ConnectionStateChange.GATT_ON : ConnectionStateChange.GATT_OFF).ordinal();
                    PortfolioApp.post(new DeviceConnectionStateChangedEvent(serial, state));
                    sendBroadcast(new Intent(getPackageName() + ACTION_CONNECTION_STATE_CHANGE)
                            .putExtra("serial_number", serial).putExtra("com.evlaria.fw.connectionstate", state));
                }
            });
            profiles.put(serial, profile);
        }
        return profile;
    }

    /**
     * Runs a device call in turn with the profile's actions, once the link is up; when the link
     * cannot come up, the call runs all the same and finds no device.
     */
    private void whenConnected(ShineProfile profile, final Runnable call) {
        // The action waits in the profile's queue behind earlier actions. start() runs the call
        // and then completes the action, so the next queued action can begin.
        profile.runAction(new BleAction(ShineActionID.SEND_REQUESTS, "deviceCall", profile) {
            private boolean ran;

            @Override
            public void start() {
                ran = true;
                call.run();
                BleRequest.complete(this);
            }

            @Override
            public void onFinished(boolean success) {
                super.onFinished(success);
                // If the action finishes without start() ever running, the call still runs here.
                // Its adapterOf then gives null, so the caller answers failure. The ran flag keeps
                // the call from running twice.
                if (!ran) {
                    call.run();
                }
            }
        });
    }

    /** The device calls without a request frame go to the GATT client, when it takes them. */
    private static BleAdapter adapterOf(ShineProfile profile) {
        // Returns null both when the link is down and when the GATT client is not a BleAdapter.
        // Callers treat either case as failure.
        return profile.isConnected() && profile.getGattClient() instanceof BleAdapter ? (BleAdapter) profile.getGattClient() : null;
    }

    private void runRequests(String serial, ActionID actionId, final Done done, BleRequest... requests) {
        ShineProfile profile = getProfile(serial);
        // An unknown serial answers at once, on the caller's thread, before anything is queued.
        if (profile == null) {
            done.onDone(false);
            return;
        }
        for (BleRequest request : requests) {
            // Encodes requests whose frames are not yet built, after their setters have run. A
            // request that was already built keeps its frame.
            if (request.mRequestData == null) {
                request.buildRequestData();
            }
        }
        // All requests go as one action in the given order. done hears true only when the whole
        // action ends with SUCCEEDED.
        profile.runAction(new MultiPhaseAction(actionId, actionId.toString(), Arrays.asList(requests), profile, new MultiPhaseAction.ResultCallback() {
            @Override
            public void onActionResult(BleAction action, List<BleRequest> list, ShineProfile.ActionResult result) {
                done.onDone(result.resultCode == ShineProfile.ResultCode.SUCCEEDED);
            }
        }));
    }

    /**
     * Turns a Done result into the local response for this serial and mode.
     */
    private Done respond(final String serial, final CommunicateMode mode) {
        return new Done() {
            @Override
            public void onDone(boolean success) {
                send(response(serial, mode, success ? ServiceActionResult.SUCCEEDED : ServiceActionResult.FAILED));
            }
        };
    }

    private Intent response(String serial, CommunicateMode mode, ServiceActionResult result) {
        // Enums travel as ordinals, and the serial travels as a string extra.
        return new Intent(getPackageName() + ACTION_SERVICE_BLE_RESPONSE)
                .putExtra(SERVICE_BLE_PHASE, mode.ordinal())
                .putExtra(SERVICE_ACTION_RESULT, result.ordinal())
                .putExtra(SERVICE_DEVICE_SERIAL, serial);
    }

    private void send(Intent response) {
        // Local broadcasts reach only receivers registered in this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(response);
    }

    /** Links the watch that a scan found: it activates and shows its pairing animation. */
    public void deviceConnectLinkProfile(final String serial, String recognizePattern, boolean isAutoReconnect) {
        // The log session opens before the requests are queued, and endLogSession closes it in
        // onDone. That also sends the LINK response.
        final long startTime = startLogSession(serial, "link");
        runRequests(serial, ShineActionID.SEND_REQUESTS, new Done() {
            @Override
            public void onDone(boolean success) {
                endLogSession(serial, CommunicateMode.LINK, startTime, success);
                // The firmware version is read only after a successful link, and only while the
                // GATT client can take the call.
                BleAdapter adapter = success ? adapterOf(getProfile(serial)) : null;
                if (adapter != null) {
                    firmwareVersions.put(serial, adapter.readFirmwareVersion());
                }
                // The success event carries a ShineDevice with an rssi of 0.
                PortfolioApp.post(success ? new ConnectedDeviceEvent(new ShineDevice(serial, 0)) : new ConnectDeviceFailEvent(serial));
            }
        }, new ActivateRequest(), new DisplayPairAnimationRequest());
    }

    /** Answers with a NamedBooleanResult named by the serial. */
    public void deviceSetVibrationStrength(final String serial, int strength) {
        SetVibeStrengthRequest request = new SetVibeStrengthRequest();
        // Cast to short, so values outside the short range wrap. For example, 70000 becomes 4464.
        request.setVibeStrength((short) strength);
        runRequests(serial, ShineActionID.SEND_REQUESTS, new Done() {
            @Override
            public void onDone(boolean success) {
                PortfolioApp.post(new NamedBooleanResult(serial, success));
            }
        }, request);
    }

    /** Shows a second time zone, offsetMinutes from UTC; answers with a SetSecondTimezoneCompleteEvent. */
    public void deviceSetSecondTimezone(final String serial, int offsetMinutes) {
        SetTimezoneOffsetRequest request = new SetTimezoneOffsetRequest();
        // Cast to short, so an offset such as -300 minutes is sent unchanged.
        request.setTimezoneOffset((short) offsetMinutes);
        runRequests(serial, ShineActionID.SEND_REQUESTS, new Done() {
            @Override
            public void onDone(boolean success) {
                PortfolioApp.post(new SetSecondTimezoneCompleteEvent(serial, success));
            }
        }, request);
    }

    public void deviceResetNotifications(String serial) {
        runRequests(serial, ShineActionID.SEND_REQUESTS, respond(serial, CommunicateMode.RESET_NOTIFICATIONS), new ClearAllHandNotificationsRequest());
    }

    public void deviceSendTextNotification(String serial) {
        runRequests(serial, ShineActionID.SEND_REQUESTS, respond(serial, CommunicateMode.SEND_TEXT_NOTIFICATION), new TextNotificationRequest());
    }

    public void deviceSetExtraAdvDataState(String serial, boolean enable) {
        SetExtraAdvDataStateRequest request = new SetExtraAdvDataStateRequest();
        request.setExtraAdvDataState(enable);
        runRequests(serial, ShineActionID.SEND_REQUESTS, respond(serial, CommunicateMode.SET_EXTRA_ADV_DATA), request);
    }

    /** Ends a calibration: the hands go back to the time after the delay, in seconds. */
    public void deviceReleaseHandsControl(String serial, int delay) {
        SetReleaseHandsControlRequest request = new SetReleaseHandsControlRequest();
        request.setDelayBeforeRelease(delay);
        runRequests(serial, ShineActionID.SEND_REQUESTS, respond(serial, CommunicateMode.RELEASE_HANDS), request);
    }

    /** Clears the alarms of the watch, then sets the given ones. */
    public void deviceSetActiveAlarms(final String serial, final List<Alarm> alarms) {
        // The alarms are set only after clearing succeeds. If the clear fails, nothing more is
        // sent and the answer is FAILED.
        final Done done = respond(serial, CommunicateMode.SET_ALARMS);
        runRequests(serial, ShineActionID.SEND_REQUESTS, new Done() {
            @Override
            public void onDone(boolean success) {
                BleAdapter adapter = success ? adapterOf(getProfile(serial)) : null;
                // The answer is setAlarms' own result, given only while the adapter is reachable.
                done.onDone(adapter != null && adapter.setAlarms(alarms));
            }
        }, new ClearAllAlarmsRequest());
    }

    public int getDeviceState(String serial) {
        // Reads the cache only, so a serial with no profile yet reports STATE_DISCONNECTED.
        return isConnected(serial) ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED;
    }

    public void deviceSetLinkMappings(final String serial, final List<Mapping> mappings) {
        final ShineProfile profile = getProfile(serial);
        final Done done = respond(serial, CommunicateMode.SET_LINK_MAPPING);
        if (profile == null) {
            done.onDone(false);
            return;
        }
        // The session starts inside the queued call, so it runs after earlier actions on this
        // profile.
        whenConnected(profile, new Runnable() {
            @Override
            public void run() {
                BleAdapter adapter = adapterOf(profile);
                if (adapter == null) {
                    done.onDone(false);
                    return;
                }
                BleSession session = new WatchSetLinkMappingsSession(mappings, ButtonService.this, adapter, new BleSession.BleSessionCallback() {
                    @Override
                    public void onStop(BleSession stopped, int failureCode) {
                        // The answer comes when the session stops, and a failure code of 0 counts
                        // as success.
                        done.onDone(failureCode == 0);
                    }
                });
                session.setDevice(new ShineDevice(serial, 0));
                session.start();
            }
        });
    }

    /** Tracks a countdown to endedAt (ms) on the watch, 0 stops it; answers with a CountDownEnableEvent. */
    public void deviceSetCountDown(String serial, final long endedAt) {
        // The countdown answer goes to the bus with no serial in it.
        callAdapter(serial, new AdapterCall() {
            @Override
            public boolean run(BleAdapter adapter) {
                return adapter.setCountDown(endedAt);
            }
        }, new Done() {
            @Override
            public void onDone(boolean success) {
                PortfolioApp.post(new CountDownEnableEvent(success));
            }
        });
    }

    /** What is known of a device that a scan found; null for an unknown serial. */
    public EvlariaDeviceProfile getDeviceProfile(String serial) {
        ShineProfile profile = getProfile(serial);
        // The last value is the first four characters of the serial, or the whole serial if it is
        // shorter. For example, "AB12CD" gives "AB12".
        return profile == null ? null : new EvlariaDeviceProfile(serial, profile.getAddress(), firmwareVersions.get(serial),
                DeviceHelper.getDeviceName(serial), serial.substring(0, Math.min(4, serial.length())));
    }

    /** Whether the link to the device is up. */
    public boolean isConnected(String serial) {
        // Unlike getProfile, this never builds a profile, so a serial that was never requested
        // reads as not connected.
        ShineProfile profile = profiles.get(serial);
        return profile != null && profile.isConnected();
    }

    /** The battery level that the device gave last, 0 before it gave one. */
    public int getBatteryLevel(String serial) {
        Integer level = batteryLevels.get(serial);
        return level == null ? 0 : level;
    }

    /** Answers with a GET_BATTERY_LEVEL response that carries the level as "battery". */
    public void deviceGetBatteryLevel(final String serial) {
        // A one-slot array lets the adapter call store the level for onDone to read later.
        final Integer[] level = new Integer[1];
        callAdapter(serial, new AdapterCall() {
            @Override
            public boolean run(BleAdapter adapter) {
                level[0] = adapter.readBatteryLevel();
                // A null reading counts as failure, and then batteryLevels keeps its old value.
                return level[0] != null;
            }
        }, new Done() {
            @Override
            public void onDone(boolean success) {
                Intent response = response(serial, CommunicateMode.GET_BATTERY_LEVEL, success ? ServiceActionResult.SUCCEEDED : ServiceActionResult.FAILED);
                if (success) {
                    batteryLevels.put(serial, level[0]);
                    response.putExtra("battery", level[0].intValue());
                }
                // The local response also gets "serial_number". A copy of it, extras included,
                // then goes out as an app-wide broadcast.
                send(response.putExtra("serial_number", serial));
                sendBroadcast(new Intent(response));
            }
        });
    }

    private interface AdapterCall {
        boolean run(BleAdapter adapter);
    }

    /** Runs a plain device call once the link is up; done hears whether the device did it. */
    private void callAdapter(String serial, final AdapterCall call, final Done done) {
        final ShineProfile profile = getProfile(serial);
        if (profile == null) {
            done.onDone(false);
            return;
        }
        whenConnected(profile, new Runnable() {
            @Override
            public void run() {
                BleAdapter adapter = adapterOf(profile);
                // call.run is reached only when the adapter is non-null, because of the
                // short-circuit.
                done.onDone(adapter != null && call.run(adapter));
            }
        });
    }

    /** Answers with a BooleanResult. */
    public void deviceStartCalibration(String serial) {
        callAdapter(serial, new AdapterCall() {
            @Override
            public boolean run(BleAdapter adapter) {
                return adapter.startCalibration();
            }
        }, new Done() {
            @Override
            public void onDone(boolean success) {
                PortfolioApp.post(new BooleanResult(success));
            }
        });
    }

    public void deviceStopCalibration(String serial) {
        callAdapter(serial, new AdapterCall() {
            @Override
            public boolean run(BleAdapter adapter) {
                return adapter.stopCalibration();
            }
        }, respond(serial, CommunicateMode.RELEASE_HANDS));
    }

    /** Answers with a ResetHandsCompletedEvent. */
    public void deviceResetHandsToZero(String serial) {
        callAdapter(serial, new AdapterCall() {
            @Override
            public boolean run(BleAdapter adapter) {
                return adapter.resetHands();
            }
        }, new Done() {
            @Override
            public void onDone(boolean success) {
                PortfolioApp.post(new ResetHandsCompletedEvent(success));
            }
        });
    }

    /** Moves one hand (0 hour, 1 minute, 2 sub-eye) by steps; answers with a MovingHandCompletedEvent. */
    public void deviceMoveHand(String serial, final int hand, final int steps) {
        callAdapter(serial, new AdapterCall() {
            @Override
            public boolean run(BleAdapter adapter) {
                return adapter.moveHand(hand, steps);
            }
        }, new Done() {
            @Override
            public void onDone(boolean success) {
                PortfolioApp.post(new MovingHandCompletedEvent(success));
            }
        });
    }

    /** Answers with a GetSecondTimezoneCompleteEvent. */
    public void deviceReadSecondTimezone(final String serial) {
        final ShineProfile profile = getProfile(serial);
        Runnable read = new Runnable() {
            @Override
            public void run() {
                BleAdapter adapter = profile == null ? null : adapterOf(profile);
                final Short offset = adapter == null ? null : adapter.readSecondTimezone();
                // A read is answered later, as the watch's reply, never within the caller's call.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed read reports an offset of 0 along with the false flag.
                        PortfolioApp.post(new GetSecondTimezoneCompleteEvent(serial, offset != null, offset != null ? offset : 0));
                    }
                });
            }
        };
        // With no profile the read runs at once and finds no adapter. It still answers later, on
        // the main thread.
        if (profile == null) {
            read.run();
        } else {
            whenConnected(profile, read);
        }
    }

    public void deviceGetStreamingConfiguration(final String serial) {
        ShineProfile profile = getProfile(serial);
        if (profile == null) {
            send(response(serial, CommunicateMode.GET_STREAMING_CONFIGURATION, ServiceActionResult.FAILED));
            return;
        }
        profile.runAction(new GetStreamingConfigurationAction(profile, new ShineProfile.ConfigurationCallback() {
            @Override
            public void onConfigCompleted(ActionID actionId, ShineProfile.ActionResult result, Hashtable<ShineProperty, Object> values) {
                // The value may be missing from the table. That case fails like a non-SUCCEEDED
                // result.
                ShineStreamingConfiguration configuration = (ShineStreamingConfiguration) values.get(ShineProperty.STREAMING_CONFIGURATION);
                boolean success = result.resultCode == ShineProfile.ResultCode.SUCCEEDED && configuration != null;
                Intent response = response(serial, CommunicateMode.GET_STREAMING_CONFIGURATION, success ? ServiceActionResult.SUCCEEDED : ServiceActionResult.FAILED);
                if (success) {
                    response.putExtra(MAPPED_EVENT_PACKETS, configuration.mNumberOfMappedEventPackets)
                            .putExtra(CONNECTION_HEARTBEAT_INTERVAL, configuration.mConnectionHeartbeatInterval);
                }
                send(response);
            }
        }));
    }

    /** The notifications are played once the link is up and need no answer; nothing plays without a device. */
    private static final Done NO_ANSWER = new Done() {
        @Override
        public void onDone(boolean success) {
        }
    };

    public void devicePlayHands(String serial, final int timeout, final int[] handIds, final int degrees) {
        callAdapter(serial, new AdapterCall() {
            @Override
            public boolean run(BleAdapter adapter) {
                return adapter.playHands(timeout, handIds, degrees);
            }
        }, NO_ANSWER);
    }

    public void deviceSetColor(String serial, final int colorId) {
        callAdapter(serial, new AdapterCall() {
            @Override
            public boolean run(BleAdapter adapter) {
                return adapter.setColor(colorId);
            }
        }, NO_ANSWER);
    }

    public void devicePlayHaptic(String serial, final int type, final int duration) {
        callAdapter(serial, new AdapterCall() {
            @Override
            public boolean run(BleAdapter adapter) {
                return adapter.playHaptic(type, duration);
            }
        }, NO_ANSWER);
    }

    public void playVibration(String serial, int type, int duration, boolean repeat) {
        callAdapter(serial, new AdapterCall() {
            @Override
            public boolean run(BleAdapter adapter) {
                return adapter.playVibration();
            }
        }, NO_ANSWER);
    }

    public boolean isSyncing() {
        return syncing;
    }

    /**
     * Syncs the watch: its battery level, its sync animation, then its activity files (minute step
     * counts, 16-bit little-endian), then today's steps and the step goal back to it and its
     * hardware log erased. A failed sync is tried again, up to retries more times.
     */
    public void deviceStartSync(final String serial, final long stepGoal, final int retries) {
        final ShineProfile profile = getProfile(serial);
        // A second call while any sync is running fails at once. It takes no retry and does not
        // touch the running sync.
        if (profile == null || syncing) {
            PortfolioApp.post(new DeviceSyncFailedEvent(serial));
            return;
        }
        syncing = true;
        final long startTime = startLogSession(serial, "sync");
        // The running total for today. It is seeded from the stored count and grows with each
        // payload.
        final long[] steps = {0};
        final SetCurrentStepsRequest currentSteps = new SetCurrentStepsRequest();
        final SetGoalInStepsRequest goal = new SetGoalInStepsRequest();
        goal.setGoalValue(stepGoal);
        final Done done = new Done() {
            @Override
            public void onDone(boolean success) {
                // syncing is cleared before anything else, so the retry below passes the guard.
                // With retries = 2, a sync is tried at most three times.
                syncing = false;
                if (success) {
                    // Only a successful sync stores the total. A retry reseeds from the stored
                    // count, so steps counted by a failed attempt are dropped.
                    getSharedPreferences(STEPS, MODE_PRIVATE).edit().putLong(todayKey(serial), steps[0]).apply();
                    FitnessHelper.getInstance().saveSampleDay(new SampleDay(new Date(), steps[0], (int) stepGoal, 1));
                    send(new Intent("action.upload.synced.sampeRaw.finished").putExtra("steps", (double) steps[0]));
                }
                endLogSession(serial, CommunicateMode.SYNC, startTime, success);
                if (success) {
                    AppPreferences.getInstance().setLong("lastSyncTimeSuccess", System.currentTimeMillis());
                }
                PortfolioApp.post(success ? new DeviceSyncSucceededEvent(serial) : new DeviceSyncFailedEvent(serial));
                if (!success && retries > 0) {
                    deviceStartSync(serial, stepGoal, retries - 1);
                }
            }
        };
        final ShineProfile.SyncCallback synced = new ShineProfile.SyncCallback() {
            @Override
            public void onSyncCompleted(ShineProfile.ActionResult result) {
                // A failed file read skips the goal, steps and erase requests, so the hardware log
                // is kept.
                if (result.resultCode != ShineProfile.ResultCode.SUCCEEDED) {
                    done.onDone(false);
                    return;
                }
                // The step count is set only now, when the final total is known. Then goal, steps
                // and log erase go as one action whose result ends the sync.
                currentSteps.setCurrentSteps(steps[0]);
                runRequests(serial, ShineActionID.SEND_REQUESTS, done, goal, currentSteps, new FileEraseHardwareLogRequest());
            }
        };
        final SyncOperation.ResponseDispatcher dispatcher = new SyncOperation.ResponseDispatcher() {
            @Override
            public void dispatch(SyncOperation operation, byte[] payload, Bundle extraData, MutableBoolean interrupted, int option) {
                // Each pair of bytes is an unsigned little-endian count. For example, 2C 01 gives
                // 300. A trailing odd byte is ignored.
                ByteBuffer minutes = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
                while (minutes.remaining() >= 2) {
                    steps[0] += minutes.getShort() & 0xFFFF;
                }
                // The progress float comes from the payload's extra data, and Bundle.getFloat
                // gives 0 when the key is absent.
                PortfolioApp.post(new DeviceSyncingEvent(serial, extraData.getFloat(SYNC_PROGRESS_KEY)));
            }
        };
        // The seed is read before any request is queued, so the dispatcher never adds to a stale
        // total.
        steps[0] = getSharedPreferences(STEPS, MODE_PRIVATE).getLong(todayKey(serial), 0);
        // The battery read is queued first and answers on its own. Its result does not affect the
        // sync.
        deviceGetBatteryLevel(serial);
        runRequests(serial, ShineActionID.SYNC, new Done() {
            @Override
            public void onDone(boolean success) {
                if (!success) {
                    done.onDone(false);
                } else if (profile.getDeviceFamily() >= FIRST_EXTENDED_SYNC_FAMILY) {
                    profile.runAction(new ExtendedSyncOperation(profile, synced, dispatcher, true, false, false));
                } else {
                    profile.runAction(new BasicSyncOperation(profile, synced, dispatcher, false, false));
                }
            }
        }, new DisplaySyncAnimationRequest());
    }

    private static String todayKey(String serial) {
        // The date part is yyyyMMdd in the phone's default time zone, so the stored count starts
        // again from 0 after local midnight.
        return serial + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Updates the watch's firmware; answers with OtaProgressEvents, then OtaCompleteEvent or OtaErrorEvent. */
    public void deviceOta(final String serial, byte[] firmware) {
        final ShineProfile profile = getProfile(serial);
        // An unknown serial gets an error event with no log session opened.
        if (profile == null) {
            PortfolioApp.post(new OtaErrorEvent(serial));
            return;
        }
        final long startTime = startLogSession(serial, "ota");
        profile.runAction(new OtaPhase(profile, new ShineProfile.OTACallback() {
            @Override
            public void onOTAProgress(float progress) {
                PortfolioApp.post(new OtaProgressEvent(serial, progress));
            }

            @Override
            public void onOTACompleted(ShineProfile.ActionResult result) {
                boolean success = result.resultCode == ShineProfile.ResultCode.SUCCEEDED;
                endLogSession(serial, CommunicateMode.OTA, startTime, success);
                // The firmware version is read again after a successful update, and only while the
                // adapter is reachable.
                BleAdapter adapter = success ? adapterOf(profile) : null;
                if (adapter != null) {
                    firmwareVersions.put(serial, adapter.readFirmwareVersion());
                }
                PortfolioApp.post(success ? new OtaCompleteEvent(serial) : new OtaErrorEvent(serial));
            }
        }, profile, firmware, profile, profile.getAddress(), false));
    }

    private long startLogSession(String serial, String name) {
        LogManager.getInstance().startSession(serial, name);
        // The returned time identifies the session. It keys the stored summary and goes out as
        // SERVICE_LOG_SESSION.
        return System.currentTimeMillis();
    }

    /** Ends the SDK's log session, keeps the session's summary and tells the app. */
    private void endLogSession(String serial, CommunicateMode mode, long startTime, boolean success) {
        // The event text is the mode's string followed by " succeeded" or " failed".
        LogManager.getInstance().addEvent(new BaseEvent(mode + (success ? " succeeded" : " failed")));
        LogManager.getInstance().endSession();
        try {
            JSONObject summary = new JSONObject().put("serial", serial).put("startTime", startTime)
                    .put("endTime", System.currentTimeMillis()).put("result", success ? 0 : 1);
            // The summary is stored under the session's start time, so summaries with different
            // start times are kept apart.
            DataLogServiceProvider.getInstance(this).save(startTime, summary.toString());
        } catch (JSONException e) {
            MFLogger.e(TAG, "Session summary: " + e);
        }
        // Each ended session sends its mode's response. For link, sync and OTA, this is their only
        // local broadcast.
        send(response(serial, mode, success ? ServiceActionResult.SUCCEEDED : ServiceActionResult.FAILED).putExtra(SERVICE_LOG_SESSION, startTime));
    }
}
