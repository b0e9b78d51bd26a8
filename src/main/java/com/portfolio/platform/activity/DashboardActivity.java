package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;

/**
 * The app's home screen once the user is set up; its dashboard comes with the dashboard's part
 * (BaseDashboardActivity), until then it is an empty screen.
 */
public class DashboardActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, DashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
    }

    /** Opens the dashboard on the given tab. */
    public static void start(Context context, com.portfolio.platform.enums.DashboardTab tab) {
        context.startActivity(new Intent(context, DashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("TAB", tab));
    }
}
