package com.portfolio.platform.activity.goal.add;

import android.content.Context;
import android.content.Intent;

import com.solrerio.BaseActivity;

/**
 * The screen that creates a goal to track (its content comes with goal tracking).
 */
public class GoalAddActivity extends BaseActivity {
    public static void start(Context context, String userId, String deviceId, boolean fromLink) {
        context.startActivity(new Intent(context, GoalAddActivity.class)
                .putExtra("USER_ID", userId)
                .putExtra("DEVICE_ID", deviceId)
                .putExtra("FROM_LINK", fromLink));
    }
}
