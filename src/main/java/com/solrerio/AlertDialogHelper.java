package com.solrerio;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * A plain dialog: a title, a message and one button that closes it.
 */
public final class AlertDialogHelper {
    private AlertDialogHelper() {
    }

    public static AlertDialog showDialog(Context context, int title, int message, int button) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(button, null).show();
    }
}
