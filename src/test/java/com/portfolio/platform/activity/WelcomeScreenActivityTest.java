/*
 * Checks the welcome screen. It is what the launcher opens with nobody signed in, and its login
 * and sign-up forms swap in place. Its social buttons depend on the locale. An email login refuses
 * a wrong password before accepting the right one, and each social button signs in its own user on
 * the server. Sign-ins are followed with AppStart.awaitNext, and the signed-in user is read from
 * MFProfile.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.view.View;

import com.chaps.connected.R;
import com.evlaria.frameworks.profile.MFProfile;
import com.portfolio.platform.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenActivityTest {
    @Test
    public void launcherOpensWelcomeScreenWithoutSignedInUser() {
        // No account is signed in, so the launch stops at the welcome screen.
        assertTrue(AppStart.launch() instanceof WelcomeScreenActivity);
    }

    @Test
    public void loginShowsFormAndSignUpHeaderTurnsItBack() {
        WelcomeScreenActivity screen = (WelcomeScreenActivity) AppStart.launch();
        // Showing the login form hides the sign-up form and the login button; the sign-up header
        // reverses all four.
        screen.loginButton.performClick();
        assertEquals(View.VISIBLE, screen.loginContainer.getVisibility());
        assertEquals(View.VISIBLE, screen.loginHeader.getVisibility());
        assertEquals(View.GONE, screen.signUpContainer.getVisibility());
        assertEquals(View.GONE, screen.loginButton.getVisibility());

        screen.findViewById(R.id.rl_top_header_sign_up).performClick();
        assertEquals(View.GONE, screen.loginContainer.getVisibility());
        assertEquals(View.GONE, screen.loginHeader.getVisibility());
        assertEquals(View.VISIBLE, screen.signUpContainer.getVisibility());
        assertEquals(View.VISIBLE, screen.loginButton.getVisibility());
    }

    @Test
    public void socialLoginsAreFacebookAndGoogle() {
        assertSocial(AppStart.launch(), View.VISIBLE, View.GONE);
    }

    /**
     * The zh-rCN resource qualifier swaps the pairs: in simplified Chinese the first pair is
     * hidden and the second shown.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void socialLoginsAreWeChatAndWeiboInSimplifiedChinese() {
        assertSocial(AppStart.launch(), View.GONE, View.VISIBLE);
    }

    @Test
    public void loginWithEmailAndPasswordRefusesAWrongPassword() throws Exception {
        // createAccount returns the new account's email; its password is secret-1, so secret-2
        // below is wrong.
        String email = AppStart.createAccount("secret-1", "{\"firstName\":\"Ada\",\"lastName\":\"L\",\"birthday\":\"1990-01-01\"}");
        final WelcomeScreenActivity screen = (WelcomeScreenActivity) AppStart.launch();
        screen.loginButton.performClick();
        screen.loginEmail.setText(email);
        screen.loginPassword.setText("secret-2");
        screen.findViewById(R.id.bt_submit_login).performClick();
        // The login is checked against the server, so the test waits for the error view to appear.
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.loginError.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(screen.getString(R.string.error_wrong_login), screen.loginError.getText().toString());
        // A refused login signs nobody in and starts no screen.
        assertNull(MFProfile.getInstance().getCurrentUser());
        assertNull(shadowOf(screen).peekNextStartedActivity());

        screen.loginPassword.setText("secret-1");
        screen.findViewById(R.id.bt_submit_login).performClick();
        // With the right password the same screen moves on to unit setup, and the profile holds
        // this account.
        assertTrue(AppStart.awaitNext(screen) instanceof SetupUnitsActivity);
        assertEquals(email, MFProfile.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void socialButtonsSignInOnTheServer() throws Exception {
        // Social sign-in needs the test server running.
        AppStart.startServer();
        WelcomeScreenActivity screen = (WelcomeScreenActivity) AppStart.launch();
        String facebookUser = signIn(screen, R.id.group_facebook);
        String googleUser = signIn(screen, R.id.group_google);
        String weChatUser = signIn(screen, R.id.group_wechat);
        String weiboUser = signIn(screen, R.id.group_weibo);
        // Four distinct ids: each button makes its own user, and signing in again through the
        // first button returns the same id.
        assertEquals(4, new HashSet<>(Arrays.asList(facebookUser, googleUser, weChatUser, weiboUser)).size());
        assertEquals(facebookUser, signIn(screen, R.id.group_facebook));
    }

    /**
     * Clicks a social button, waits for the user-info setup screen that a social sign-in leads to,
     * and returns the signed-in user's id.
     */
    private static String signIn(WelcomeScreenActivity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        assertTrue(AppStart.awaitNext(screen) instanceof SetupUserInfoActivity);
        return MFProfile.getInstance().getCurrentUser().getUserId();
    }

    /**
     * Asserts the expected visibility for each pair of social buttons.
     */
    private static void assertSocial(Activity screen, int facebookAndGoogle, int weChatAndWeibo) {
        assertEquals(facebookAndGoogle, screen.findViewById(R.id.group_facebook).getVisibility());
        assertEquals(facebookAndGoogle, screen.findViewById(R.id.group_google).getVisibility());
        assertEquals(weChatAndWeibo, screen.findViewById(R.id.group_wechat).getVisibility());
        assertEquals(weChatAndWeibo, screen.findViewById(R.id.group_weibo).getVisibility());
    }
}
