package com.portfolio.platform.activity;

import android.os.Bundle;
import android.view.View;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;

/**
 * Tells the user that the account is set up; continue goes on with navigateNext().
 */
public abstract class BaseSetupCompletedActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_completed);
        findViewById(R.id.bt_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateNext();
            }
        });
    }

    public abstract void navigateNext();
}
