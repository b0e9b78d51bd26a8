/*
 * Wires the welcome screen's sign-up, email login and four social sign-in buttons to one listener
 * that dispatches on the view id. Every sign-in path ends in MFProfile with the shared
 * signInCallback. On success the user goes to the next onboarding step, or to the dashboard when
 * onboarding is done; on failure an error text is shown under the form.
 */
package com.solrerio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chaps.connected.R;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.evlaria.frameworks.profile.MFProfile;
import com.portfolio.platform.activity.SignUpActivity;
import com.portfolio.platform.activity.WelcomeScreenActivity;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.UUID;

import signin.SocialSignIn;

/**
 * The welcome screen: sign up, log in with email and password, or sign in with Facebook, Google,
 * WeChat or Weibo. A signed-in user whose onboarding is not done goes on to its next step.
 */
public abstract class BaseWelcomeActivity extends BaseActivity {
    public Button loginButton;
    public View loginContainer;
    public View loginHeader;
    public View signUpContainer;
    public EditText loginEmail;
    public EditText loginPassword;
    public TextView loginError;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // This must run before any click, because the listener and signInCallback read loginEmail,
        // loginPassword and loginError.
        bindViews();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.bt_sign_up) {
                    SignUpActivity.start(BaseWelcomeActivity.this);
                } else if (id == R.id.bt_submit_login) {
                    // Only the email is trimmed; the password is sent exactly as typed, spaces
                    // included.
                    MFProfile.getInstance().login(BaseWelcomeActivity.this, loginEmail.getText().toString().trim(),
                            loginPassword.getText().toString(), signInCallback);
                } else if (id == R.id.group_facebook) {
                    signInWith("facebook", SocialSignIn.token(BaseWelcomeActivity.this, "facebook"));
                } else if (id == R.id.group_google) {
                    signInWith("google", SocialSignIn.token(BaseWelcomeActivity.this, "google"));
                } else if (id == R.id.group_wechat) {
                    // A fresh random UUID string is passed on each tap, so no two WeChat requests
                    // share one.
                    WxAuthResponse response = new WxAuthResponse(SocialSignIn.weChatAuth(BaseWelcomeActivity.this, UUID.randomUUID().toString()));
                    signInWith("wechat", response.token);
                } else {
                    SocialSignIn.weiboAuthorize(BaseWelcomeActivity.this, weiboLoginListener);
                }
            }
        };
        // One listener serves all six views, so a new button needs its id both here and in the
        // dispatch above.
        for (int id : new int[]{R.id.bt_sign_up, R.id.bt_submit_login, R.id.group_facebook, R.id.group_google, R.id.group_wechat, R.id.group_weibo}) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    public void bindViews() {
        loginButton = (Button) findViewById(R.id.bt_login);
        loginContainer = findViewById(R.id.login_container);
        loginHeader = findViewById(R.id.login_header);
        signUpContainer = findViewById(R.id.sign_up_container);
        loginEmail = (EditText) findViewById(R.id.et_login_email);
        loginPassword = (EditText) findViewById(R.id.et_login_password);
        loginError = (TextView) findViewById(R.id.tv_login_error);
    }

    public abstract void updateSocialLoginVisibility();

    /**
     * Facebook, Google, WeChat and Weibo all sign in through this method and share the callback
     * used by email login.
     */
    private void signInWith(String service, String token) {
        MFProfile.getInstance().loginWithSocial(this, service, token, signInCallback);
    }

    /**
     * A field initializer, so it exists before onCreate can wire the Weibo button. A cancel leaves
     * the screen unchanged.
     */
    private final WeiboLoginListener weiboLoginListener = new WeiboLoginListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Bundle bundle) {
            // The token is read from the Weibo result under "access_token".
            signInWith("weibo", bundle.getString("access_token"));
        }

        @Override
        public void onWeiboException(WeiboException weiboException) {
            showLoginError(R.string.error_login_failed);
        }
    };

    private final MFProfile.Callback signInCallback = new MFProfile.Callback() {
        @Override
        public void onSuccess() {
            loginError.setVisibility(View.GONE);
            // Only the dashboard branch finishes this screen.
            if (!MFProfile.getInstance().getCurrentUser().isAllOnboardingComplete()) {
                BaseOnboardingActivity.start(BaseWelcomeActivity.this);
            } else {
                startActivity(new Intent(BaseWelcomeActivity.this, com.portfolio.platform.activity.DashboardActivity.class).putExtra("key_start_from_login", true));
                finish();
            }
        }

        @Override
        public void onFail(MFResponse response, int serverError) {
            // A server code of 401 shows the wrong-credentials text. Any other code, for example
            // 500, shows the generic failure text.
            showLoginError(serverError == 401 ? R.string.error_wrong_login : R.string.error_login_failed);
        }
    };

    /**
     * message is a string resource id, not literal text.
     */
    private void showLoginError(int message) {
        loginError.setText(message);
        loginError.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the welcome screen as the only screen of a new task, as after signing out.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, WelcomeScreenActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every earlier screen of the task, so Back from
        // the welcome screen leaves the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
