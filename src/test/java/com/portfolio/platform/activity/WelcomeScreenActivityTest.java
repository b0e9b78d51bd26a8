package com.portfolio.platform.activity;

import android.app.Activity;
import android.view.View;

import com.chaps.connected.R;
import com.portfolio.platform.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenActivityTest {
    @Test
    public void launcherOpensWelcomeScreenWithoutSignedInUser() {
        assertTrue(AppStart.launch() instanceof WelcomeScreenActivity);
    }

    @Test
    public void loginShowsFormAndSignUpHeaderTurnsItBack() {
        WelcomeScreenActivity screen = (WelcomeScreenActivity) AppStart.launch();
        screen.loginButton.performClick();
        assertEquals(View.VISIBLE, screen.loginContainer.getVisibility());
        assertEquals(View.VISIBLE, screen.loginHeader.getVisibility());
        assertEquals(View.GONE, screen.signUpContainer.getVisibility());
        assertEquals(View.GONE, screen.loginButton.getVisibility());

        screen.findViewById(R.id.rl_top_header_sign_up).performClick();
        assertEquals(View.GONE, screen.loginHeader.getVisibility());
        assertEquals(View.VISIBLE, screen.signUpContainer.getVisibility());
        assertEquals(View.VISIBLE, screen.loginButton.getVisibility());
    }

    @Test
    public void socialLoginsAreFacebookAndGoogle() {
        assertSocial(AppStart.launch(), View.VISIBLE, View.GONE);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void socialLoginsAreWeChatAndWeiboInSimplifiedChinese() {
        assertSocial(AppStart.launch(), View.GONE, View.VISIBLE);
    }

    private static void assertSocial(Activity screen, int facebookAndGoogle, int weChatAndWeibo) {
        assertEquals(facebookAndGoogle, screen.findViewById(R.id.group_facebook).getVisibility());
        assertEquals(facebookAndGoogle, screen.findViewById(R.id.group_google).getVisibility());
        assertEquals(weChatAndWeibo, screen.findViewById(R.id.group_wechat).getVisibility());
        assertEquals(weChatAndWeibo, screen.findViewById(R.id.group_weibo).getVisibility());
    }
}
