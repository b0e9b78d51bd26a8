/*
 * Welcome screen that toggles between the login and sign-up forms and shows social login options
 * by locale. onCreate wires the two toggle handlers and the back button, and bindViews adds the
 * four social groups to the base class's views. Every onResume re-runs
 * updateSocialLoginVisibility, so a locale change shows when the user returns. That method uses
 * the four group fields, so bindViews must have run first.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chaps.connected.R;
import com.solrerio.BackButtonHelper;
import com.solrerio.DrawableHelper;
import com.solrerio.BaseWelcomeActivity;

import java.util.Locale;

public class WelcomeScreenActivity extends BaseWelcomeActivity {
    public RelativeLayout facebookGroup;
    public RelativeLayout googleGroup;
    public RelativeLayout weiboGroup;
    public RelativeLayout wechatGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar color is set here only below API 21.
        if (Build.VERSION.SDK_INT < 21) {
            setStatusBarColor(DrawableHelper.getColor(this, R.color.darkIndigo));
        }
        // Opens the login form and hides sign-up. The sign-up header below reverses this.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginContainer.setVisibility(View.VISIBLE);
                loginButton.setVisibility(View.GONE);
                loginHeader.setVisibility(View.VISIBLE);
                signUpContainer.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.rl_top_header_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginContainer.setVisibility(View.GONE);
                loginHeader.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);
                signUpContainer.setVisibility(View.VISIBLE);
            }
        });
        View buttonBack = findViewById(R.id.bt_login_back);
        BackButtonHelper.setup((ImageView) buttonBack, this);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        this.facebookGroup = (RelativeLayout) findViewById(R.id.group_facebook);
        this.googleGroup = (RelativeLayout) findViewById(R.id.group_google);
        weiboGroup = (RelativeLayout) findViewById(R.id.group_weibo);
        wechatGroup = (RelativeLayout) findViewById(R.id.group_wechat);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSocialLoginVisibility();
    }

    @Override
    public void updateSocialLoginVisibility() {
        // Builds language_country and compares it ignoring case. A zh-CN default gives "zh_CN",
        // which matches Locale.SIMPLIFIED_CHINESE and shows only WeChat and Weibo; "en_US" shows
        // only Facebook and Google. A locale with no country gives "zh_" and falls to the else
        // branch.
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        String locale = language + "_" + country;
        if (locale.equalsIgnoreCase(Locale.SIMPLIFIED_CHINESE.toString())) {
            facebookGroup.setVisibility(View.GONE);
            googleGroup.setVisibility(View.GONE);
            wechatGroup.setVisibility(View.VISIBLE);
            weiboGroup.setVisibility(View.VISIBLE);
        } else {
            facebookGroup.setVisibility(View.VISIBLE);
            googleGroup.setVisibility(View.VISIBLE);
            wechatGroup.setVisibility(View.GONE);
            weiboGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Launcher that puts no extras on the Intent.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, WelcomeScreenActivity.class));
    }
}
