package com.solrerio;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.portfolio.platform.PortfolioApp;

/**
 * The phone's Bluetooth: whether it is on, turning it on, and one listener for it going off or on.
 */
public final class BluetoothUtils2 {
    public interface BluetoothStateListener {
        void onBluetoothOff();

        void onBluetoothOn();
    }

    public static boolean bluetoothEnabled;
    private static BroadcastReceiver stateReceiver;
    private static Context receiverContext;

    private BluetoothUtils2() {
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Asks the user to turn Bluetooth on. */
    public static void enableBluetooth(Activity activity) {
        activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
    }

    public static void openBluetoothSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    /** Tells the listener when Bluetooth goes off or on, until unregisterBluetoothStateListener. */
    public static void registerBluetoothStateListener(final BluetoothStateListener listener) {
        unregisterBluetoothStateListener();
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_OFF) {
                    listener.onBluetoothOff();
                } else if (state == BluetoothAdapter.STATE_ON) {
                    listener.onBluetoothOn();
                }
            }
        };
        receiverContext = PortfolioApp.getInstance();
        receiverContext.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public static void unregisterBluetoothStateListener() {
        // A receiver of an application that has since gone went with it.
        if (stateReceiver != null && receiverContext == PortfolioApp.getInstance()) {
            receiverContext.unregisterReceiver(stateReceiver);
        }
        stateReceiver = null;
    }
}
