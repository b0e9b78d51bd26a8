package com.solrerio;

import android.support.v4.app.FragmentActivity;

import com.chaps.connected.R;

/**
 * The dialogs that explain what the app lacks.
 */
public class ErrorDialogHelper {
    /** Explains that the notification needs a permission; the tag names which. */
    public static void showPermissionDialog(FragmentActivity activity, String tag) {
        FossilDialogFragment.newInstance(R.string.permission_dialog_message).show(activity.getSupportFragmentManager(), tag);
    }
}
