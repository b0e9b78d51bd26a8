package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;
import com.solrerio.ErrorGeneralFragment;
import com.solrerio.GeneralNetworkErrorFragment;

/**
 * Shows the screen of one kind of error. Its fragments hand the error back: showError shows another
 * kind, handleError closes the screen with the error as its result.
 */
public class ErrorOnboardingActivity extends BaseActivity {
    public static final String EXTRA_ERROR = "EXTRA_ERROR";

    public enum Error {
        ERROR_GENERAL(R.string.error_general), ERROR_GENERAL_NETWORK(R.string.error_general_network),
        ERROR_BLUETOOTH_CLOSED(R.string.error_bluetooth_closed), ERROR_SET_MAPPING(R.string.error_set_mapping),
        ERROR_DEVICE_PAIRING_CONNECT(R.string.error_device_pairing_connect), ERROR_DEVICE_NOT_FOUND(R.string.error_device_not_found),
        ERROR_SYNC_SUPPORT(R.string.error_sync_support), ERROR_SERVER_MAINTENANCE(R.string.error_server_maintenance),
        ERROR_NOTIFICATION_LISTENER_NOT_ENABLED(R.string.error_notification_listener_not_enabled);

        /** The text that the screen shows. */
        public final int message;

        Error(int message) {
            this.message = message;
        }
    }

    /** Opens the error screen; from a context that is no screen (the app), in a new task. */
    public static void start(Context context, Error error) {
        Intent intent = new Intent(context, ErrorOnboardingActivity.class).putExtra(EXTRA_ERROR, error);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, Error error, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ErrorOnboardingActivity.class).putExtra(EXTRA_ERROR, error), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        if (savedInstanceState == null) {
            showError((Error) getIntent().getSerializableExtra(EXTRA_ERROR));
        }
    }

    public void showError(Error error) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content, error == Error.ERROR_GENERAL_NETWORK
                ? GeneralNetworkErrorFragment.newInstance() : ErrorGeneralFragment.newInstance(error)).commit();
    }

    public void handleError(Error error) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ERROR, error));
        finish();
    }
}
