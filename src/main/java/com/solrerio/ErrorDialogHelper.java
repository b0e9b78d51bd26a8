package com.solrerio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.chaps.connected.R;

/**
 * The error dialogs that the screens share; their buttons come back to the fragment by tag. The
 * general, server and code-601 ones only tell of the error.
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

    /** Explains that the notification needs a permission; the tag names which. OK or Cancel comes back to the activity. */
    public static void showPermissionDialog(FragmentActivity activity, String tag) {
        new FossilDialogFragment.DialogBuilder(R.layout.dialog_fossil)
                .addButton(R.id.ok)
                .addButton(R.id.cancel)
                .show(activity.getSupportFragmentManager(), tag);
    }

    public static void showGeneralErrorDialog(Fragment fragment) {
        show(fragment, R.string.error_general, "ERROR_GENERAL");
    }

    public static void showServerErrorDialog(Fragment fragment) {
        show(fragment, R.string.error_server_maintenance, "ERROR_SERVER");
    }

    public static void showCode601Dialog(Fragment fragment) {
        show(fragment, R.string.error_general_network, "ERROR_601");
    }

    private static void show(Fragment fragment, int message, String tag) {
        new FossilDialogFragment.DialogBuilder(R.layout.fragment_error_general)
                .setText(R.id.tv_message, fragment.getString(message))
                .addButton(R.id.bt_continue)
                .show(fragment.getChildFragmentManager(), tag);
    }

    /** No network: close. */
    public static void showNetworkErrorDialog(Fragment fragment) {
        new FossilDialogFragment.DialogBuilder(R.layout.fragment_error_general_network)
                .addButton(R.id.bt_continue)
                .show(fragment.getChildFragmentManager(), "ERROR_NETWORK");
    }
}
