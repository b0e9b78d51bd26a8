package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;

/**
 * The get-started screen at the end of the account setup.
 */
public class BaseGetStartActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, BaseGetStartActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_start);
    }
}
