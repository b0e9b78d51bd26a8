package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;

/**
 * The get-started screen at the end of the account setup; it goes on to the notification access step.
 */
public class BaseGetStartActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, BaseGetStartActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_start);
        findViewById(R.id.bt_get_started).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaseGetStartActivity.this, StayMotivatedActivity.class));
            }
        });
    }
}
