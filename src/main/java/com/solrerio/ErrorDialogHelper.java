package com.solrerio;

import android.support.v4.app.Fragment;

import com.chaps.connected.R;

/**
 * The error dialogs that the screens share; their buttons come back to the fragment by tag.
 */
public final class ErrorDialogHelper {
    private ErrorDialogHelper() {
    }

    /** Bluetooth is off: open its settings, or close. */
    public static void showBluetoothErrorDialog(Fragment fragment) {
        new FossilDialogFragment.DialogBuilder(R.layout.fragment_error_bluetooth_closed)
                .addButton(R.id.bt_settings)
                .addButton(R.id.iv_close)
                .show(fragment.getChildFragmentManager(), "ERROR_BLUETOOTH_CLOSED");
    }

    /** The watch did not take the mappings: call support, or close. */
    public static void showSetMappingsErrorDialog(Fragment fragment) {
        new FossilDialogFragment.DialogBuilder(R.layout.fragment_error_set_mappings)
                .addButton(R.id.bt_continue)
                .addButton(R.id.iv_close)
                .show(fragment.getChildFragmentManager(), "ERROR_SET_MAPPINGS");
    }

    /** No network: close. */
    public static void showNetworkErrorDialog(Fragment fragment) {
        new FossilDialogFragment.DialogBuilder(R.layout.fragment_error_general_network)
                .addButton(R.id.bt_continue)
                .show(fragment.getChildFragmentManager(), "ERROR_NETWORK");
    }
}
