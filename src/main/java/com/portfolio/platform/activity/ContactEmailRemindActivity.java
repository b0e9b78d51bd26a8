/*
 * Shows the email reminder screen, which can only close itself: the OK button and an optional
 * close icon both finish the activity, and each resume sets the status bar color and logs a screen
 * view. ButterKnife.bind must run before initViews, because it fills btnOk through the generated
 * binding class.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.chaps.connected.R;
import com.solrerio.AnalyticsTracker;
import com.solrerio.BaseActivity;

public class ContactEmailRemindActivity extends BaseActivity implements View.OnClickListener {
    public Button btnOk;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactEmailRemindActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_email_remind);
        ButterKnife.bind(this);
        initViews();
    }

    public final void initViews() {
        btnOk.setOnClickListener(this);
        View ivClose = findViewById(R.id.iv_close);
        // The close icon may be absent from the layout, so it is wired up only when found.
        if (ivClose != null) {
            ivClose.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // OK and close both end the screen; other view ids are ignored.
        switch (v.getId()) {
            case R.id.btn_ok:
                // fall through
            case R.id.iv_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.status_color_activity_contact_email_remind));
        AnalyticsTracker.getInstance(this).logScreenView("Notification_People_Remind");
    }
}
