package com.solrerio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.chaps.connected.R;
import com.portfolio.platform.activity.WelcomeScreenActivity;

/**
 * The welcome screen's layout: the sign-up part, the login button and form, and the social logins.
 */
public abstract class BaseWelcomeActivity extends BaseActivity {
    public Button loginButton;
    public View loginContainer;
    public View loginHeader;
    public View signUpContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        bindViews();
    }

    public void bindViews() {
        loginButton = (Button) findViewById(R.id.bt_login);
        loginContainer = findViewById(R.id.login_container);
        loginHeader = findViewById(R.id.login_header);
        signUpContainer = findViewById(R.id.sign_up_container);
    }

    public abstract void updateSocialLoginVisibility();

    /**
     * Opens the welcome screen as the only screen of a new task, as after signing out.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, WelcomeScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
