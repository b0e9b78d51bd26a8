package com.solrerio;

import android.support.v4.app.Fragment;

import com.chaps.connected.R;

/**
 * The error dialogs of a fragment: the general one, the server's, and the one of code 601.
 */
public final class ErrorDialogHelper {
    private ErrorDialogHelper() {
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
}
