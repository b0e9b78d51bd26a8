/*
 * Each write is answered in a task posted to the main looper, as Android also delivers GATT
 * callbacks later rather than inside the call, while the plain device calls (mappings, alarms,
 * hands, readings) act on the watch object directly and give false or null while it is unlinked or
 * out of range.
 */
package com.evlaria.ble.obfuscated;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evlaria.ble.shine.ShineFeature;
import com.evlaria.frameworks.buttonservice.communite.ble.BleAdapter;
import com.evlaria.frameworks.buttonservice.model.Alarm;
import com.evlaria.frameworks.buttonservice.model.Mapping;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import watch.WatchStandIn;

/**
 * Stand-in for the platform GATT link, which needs a Bluetooth radio and a watch, neither of which
 * is here: BleFactory picks this client, and it carries each write to the watch stand-in and the
 * watch's answers back as notifications, on the main thread as the platform's callbacks come. Its
 * service and characteristics are platform objects behind the SDK's wrappers; notifications flow
 * once the app has written the client configuration descriptor. The device calls that have no
 * request frame reach the watch as plain calls (BleAdapter).
 */
public class NativeGattClient implements GattClient, BleAdapter {
    private static final String SERVICE_UUID = "3dda0001-957f-7d4a-34a6-74696673696d";

    private final WatchStandIn watch;
    private final boolean isWatch;
    private final BluetoothGattService service = new BluetoothGattService(UUID.fromString(SERVICE_UUID), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private boolean connected;

    public NativeGattClient(Context context, BluetoothDevice device) {
        watch = WatchStandIn.get();
        isWatch = WatchStandIn.ADDRESS.equals(device.getAddress());
        for (String uuid : Arrays.asList(WatchStandIn.CONTROL, WatchStandIn.FILE_CONTROL, WatchStandIn.FILE_DATA)) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(uuid),
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
            characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(CLIENT_CONFIGURATION_UUID), BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(characteristic);
        }
    }

    @Override
    public boolean connect(Callback callback) {
        this.callback = callback;
        if (isWatch) {
            watch.linkDropListeners.add(new Runnable() {
                @Override
                public void run() {
                    if (connected) {
                        disconnect();
                    }
                }
            });
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                connected = isWatch && watch.inRange;
                NativeGattClient.this.callback.onConnectionStateChange(connected);
            }
        });
        return true;
    }

    @Override
    public void disconnect() {
        connected = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onConnectionStateChange(false);
            }
        });
    }

    @Override
    public List<BleService> getServices() {
        // Android's BluetoothGatt returns services only after service discovery has finished, but
        // here they are there as soon as the link is up, with no discovery step.
        if (!connected) {
            return Collections.emptyList();
        }
        return Collections.<BleService>singletonList(new BleService() {
            @Override
            public BleCharacteristic getCharacteristic(String uuid) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(uuid));
                return characteristic == null ? null : GattCharacteristicWrapper.wrap(characteristic);
            }

            @Override
            public List<BleCharacteristic> getCharacteristics() {
                List<BleCharacteristic> characteristics = new ArrayList<>();
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    characteristics.add(GattCharacteristicWrapper.wrap(characteristic));
                }
                return characteristics;
            }

            @Override
            public String getUuid() {
                return SERVICE_UUID;
            }
        });
    }

    @Override
    public boolean setCharacteristicNotification(BleCharacteristic characteristic, boolean enable) {
        BleDescriptor configuration = characteristic.getDescriptor(CLIENT_CONFIGURATION_UUID);
        // Only the local descriptor value is set, and that alone lets later answers through,
        // whereas Android's setCharacteristicNotification leaves the descriptor on the device
        // unwritten.
        return connected && configuration != null && configuration.setValue(enable
                ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
    }

    @Override
    public boolean writeCharacteristic(final BleCharacteristic characteristic) {
        if (!reachable()) {
            return false;
        }
        final List<Object[]> answers = watch.write(characteristic.getUuid(), characteristic.getValue());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Status 0 is Android's GATT success, and no write here ever reports another
                // status; the watch's answers follow in the same task.
                callback.onCharacteristicWrite(characteristic, 0);
                for (Object[] answer : answers) {
                    BluetoothGattCharacteristic notifying = service.getCharacteristic(UUID.fromString((String) answer[0]));
                    byte[] configuration = notifying.getDescriptor(UUID.fromString(CLIENT_CONFIGURATION_UUID)).getValue();
                    if (connected && Arrays.equals(configuration, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                        notifying.setValue((byte[]) answer[1]);
                        callback.onCharacteristicChanged(GattCharacteristicWrapper.wrap(notifying));
                    }
                }
            }
        });
        return true;
    }

    /** A watch that left the range takes nothing more, though the link is not down yet. */
    private boolean reachable() {
        return connected && watch.inRange;
    }

    @Override
    public boolean isSupportedFeature(ShineFeature feature) {
        return reachable() && feature == ShineFeature.UNMAP_ONE_BUTTON && watch.unmapOneButton;
    }

    @Override
    public List<Mapping> getLinkMappings() {
        return reachable() ? new ArrayList<>(watch.mappings) : null;
    }

    @Override
    public boolean clearAllMappings() {
        return reachable() && watch.setLinkMappings(new ArrayList<Mapping>());
    }

    @Override
    public boolean setLinkMappings(List<Mapping> mappings) {
        return reachable() && watch.setLinkMappings(mappings);
    }

    @Override
    public boolean setStreaming(boolean enable) {
        if (reachable()) {
            watch.streaming = enable;
        }
        return reachable();
    }

    @Override
    public boolean setHidConnected(boolean hidConnected) {
        if (reachable()) {
            watch.hidConnected = hidConnected;
        }
        return reachable();
    }

    @Override
    public Short readSecondTimezone() {
        return reachable() ? watch.timezoneOffset : null;
    }

    @Override
    public boolean setAlarms(List<Alarm> alarms) {
        return reachable() && watch.setAlarms(alarms);
    }

    @Override
    public boolean setCountDown(long endedAt) {
        return reachable() && watch.setCountDown(endedAt);
    }

    public boolean startCalibration() {
        return reachable() && watch.startCalibration();
    }

    @Override
    public boolean stopCalibration() {
        if (reachable()) {
            watch.stopCalibration();
        }
        return reachable();
    }

    @Override
    public boolean resetHands() {
        return reachable() && watch.resetHands();
    }

    @Override
    public boolean moveHand(int hand, int steps) {
        return reachable() && watch.moveHand(hand, steps);
    }

    @Override
    public Integer readBatteryLevel() {
        return reachable() ? watch.batteryLevel : null;
    }

    @Override
    public String readFirmwareVersion() {
        return reachable() ? watch.firmwareVersion : null;
    }

    public boolean playHands(int timeout, int[] handIds, int degrees) {
        return reachable() && watch.playHands(handIds, degrees);
    }

    @Override
    public boolean setColor(int colorId) {
        return reachable() && watch.setColor(colorId);
    }

    @Override
    public boolean playHaptic(int type, int duration) {
        return reachable() && watch.playHaptic(type, duration);
    }

    @Override
    public boolean playVibration() {
        return reachable() && watch.playHaptic(1, 500);
    }
}
