/*
 * Runs the app's OAuth login and profile photo fetch against the local ApiServer under
 * Robolectric. issueCode starts the server and reads an authorization code from the authorize
 * endpoint's redirect. login hands that code to the app's UaManager and waits until the callback
 * has stored its result. The first test checks that a code logs in once and that logout revokes
 * the token at the server. The second checks that a photo fetch needs a token and that creating a
 * photo throws.
 */
package com.ua.zenvenix;

import com.portfolio.platform.AppStart;
import com.portfolio.platform.PortfolioApp;
import com.solrerio.ProfilePhoto;
import com.solrerio.UaManager;
import com.solrerio.UaUser;
import com.solrerio.UserProfile;
import com.solrerio.UserProfilePhotoRequest;
import com.ua.zenvenix.authentication.AuthenticationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FitnessWebApiTest {
    /** The code that the connect page hands back, as the browser gets it. */
    private static String issueCode() throws Exception {
        String baseUrl = ApiServer.start(RuntimeEnvironment.getApplication());
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "/v7.0/oauth2/authorize/?redirect_uri=connected%3A%2F%2Fua").openConnection();
        // Keeps the redirect response itself, so its Location header can be read instead of being
        // followed.
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        return location.substring(location.indexOf("code=") + 5);
    }

    /** Logs in as the settings screen does; returns the user and the error that came back. */
    private static Object[] login(String code) throws Exception {
        // Slot 0 holds the user, slot 1 the error, and slot 2 is set to true once the callback has
        // run; an array lets the anonymous callback write into a final local.
        final Object[] result = new Object[3];
        PortfolioApp.getInstance().getUaManager().login(code, new UaManager.LoginCallback() {
            @Override
            public void onResult(UaUser uaUser, UaException error) {
                result[0] = uaUser;
                result[1] = error;
                result[2] = true;
            }
        });
        // The Callable turns true only after the callback has filled the array, so the returned
        // result is complete.
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[2] != null;
            }
        });
        return result;
    }

    // M1
    @Test
    public void aCodeLogsInOnceAndLogoutRevokesTheToken() throws Exception {
        UaManager manager = PortfolioApp.getInstance().getUaManager();
        String code = issueCode();
        Object[] result = login(code);
        assertTrue(result[0] instanceof UaUser);
        assertNull(result[1]);
        assertTrue(manager.isLoggedIn());
        // Read before logout, so the server's revocation of this exact token can be checked
        // afterwards.
        final String token = new AuthenticationManager(RuntimeEnvironment.getApplication()).getAccessToken();

        manager.logout(new UaManager.LogoutCallback() {
            @Override
            public void onError(UaException error) {
                fail(error.getMessage());
            }
        });
        // The manager reports logged out right away, but the revocation at the server is polled
        // with waitFor until a request with the old token gets 401.
        assertFalse(manager.isLoggedIn());
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                URL photo = new URL(ApiServer.start(RuntimeEnvironment.getApplication()) + "/v7.0/user_profile_photo/42/");
                HttpURLConnection connection = (HttpURLConnection) photo.openConnection();
                connection.setRequestProperty("Authorization", "Bearer " + token);
                return connection.getResponseCode() == 401;
            }
        });

        // A second use of the same code is refused with 400, and the failed login leaves the
        // manager logged out.
        result = login(code);
        assertNull(result[0]);
        assertEquals(400, ((UaException) result[1]).getCode());
        assertFalse(manager.isLoggedIn());
    }

    // M2
    @Test
    public void aProfilePhotoIsFetchedByItsIdWithTheToken() throws Exception {
        ProfilePhoto photo = ProfilePhoto.builder().setPhotoId("42").build();
        assertEquals("42", photo.getId());
        // The photo's name is its resource path, built from the id: "42" gives
        // "/v7.0/user_profile_photo/42/".
        assertEquals("/v7.0/user_profile_photo/42/", photo.getName());
        Ua ua = new Ua(RuntimeEnvironment.getApplication());
        ApiServer.start(RuntimeEnvironment.getApplication());
        // No login has happened yet, so the server answers 401.
        try {
            ua.fetchSleepData(photo);
            fail("fetched without a token");
        } catch (UaException e) {
            assertEquals(401, e.getCode());
        }

        // After logging in through the app's manager, this separately built Ua has a token too, so
        // the same fetch now succeeds.
        login(issueCode());
        UserProfile fetched = ua.fetchSleepData(photo);
        assertEquals("42", fetched.getLink("self").getId());
        try {
            // Creating a photo is not supported, so asking for the create URL throws.
            new UserProfilePhotoRequest(null, ua.getAuthenticationManager(), ua.getUrlProvider(), null).getCreateUrl();
            fail("created a photo");
        } catch (UnsupportedOperationException expected) {
        }
    }
}
