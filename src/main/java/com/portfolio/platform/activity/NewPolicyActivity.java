/*
 * Tells the user which legal text changed and records acceptance when they agree, then closes the
 * screen.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.data.PolicyAndTermsBox;
import com.solrerio.BaseActivity;

/**
 * Tells the user that the privacy policy (type 0), the terms of service (1) or both (2) changed;
 * Agree accepts the new versions.
 */
public class NewPolicyActivity extends BaseActivity {
    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, NewPolicyActivity.class).putExtra("type", type));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_policy);
        // A missing extra defaults to 2, the combined notice, and so does any value other than 0
        // or 1.
        int type = getIntent().getIntExtra("type", 2);
        int text = type == 0 ? R.string.new_privacy_policy : type == 1 ? R.string.new_terms_of_service : R.string.new_policy_and_terms;
        ((TextView) findViewById(R.id.tv_new_policy)).setText(text);
        ((Button) findViewById(R.id.bt_agree)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance is recorded before finishing, so it is kept even though the screen
                // closes immediately after.
                PolicyAndTermsBox.getInstance().accept();
                finish();
            }
        });
    }
}
