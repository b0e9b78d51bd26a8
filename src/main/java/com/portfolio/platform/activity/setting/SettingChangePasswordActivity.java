/*
 * Lets the user change their password. The save button hides any earlier error and sends the text
 * of the two fields to the profile service. It then closes the activity on success or shows the
 * error line on failure. The fields are looked up once in onCreate and read only when the button
 * is clicked.
 */
package com.portfolio.platform.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chaps.connected.R;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.evlaria.frameworks.profile.MFProfile;
import com.solrerio.BaseActivity;

/**
 * Changes the password: the current one and the new one; a wrong current one shows the error, a
 * change closes the screen.
 */
public class SettingChangePasswordActivity extends BaseActivity {
    public EditText oldPassword;
    public EditText newPassword;
    public TextView error;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingChangePasswordActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_change_password);
        oldPassword = (EditText) findViewById(R.id.et_old_password);
        newPassword = (EditText) findViewById(R.id.et_new_password);
        error = (TextView) findViewById(R.id.tv_error_info);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden first so a message from an earlier failed attempt does not linger while
                // the new request runs.
                error.setVisibility(View.GONE);
                MFProfile.getInstance().changePassword(SettingChangePasswordActivity.this, oldPassword.getText().toString(),
                        newPassword.getText().toString(), new MFProfile.Callback() {
                            @Override
                            public void onSuccess() {
                                finish();
                            }

                            @Override
                            public void onFail(MFResponse response, int serverError) {
                                // Every failure shows the same error view; neither the response
                                // nor the server error code is inspected.
                                error.setVisibility(View.VISIBLE);
                            }
                        });
            }
        });
    }
}
