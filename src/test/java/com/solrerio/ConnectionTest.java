/*
 * Exercises the client connection manager without a real service. disconnect returns false and
 * cancels the work while a task is pending, and returns true and clears the stored connection
 * result otherwise. Calls are routed to the client registered under the call's name: they run
 * while that client is healthy, and fail with status 17 once it is marked failed. StatusExceptions
 * turns a Status into an ApiException, choosing the resolvable kind only when the Status carries a
 * resolution.
 */
package com.solrerio;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    /**
     * No-op callbacks, shared by every owner in these tests.
     */
    private static final ConnectionListener CALLBACKS = new ConnectionListener() {
        @Override
        public void onConnected(Bundle bundle) {
        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {
        }

        @Override
        public void onConnectionSuspended(int cause, boolean disconnecting) {
        }
    };

    /** A call that reads the signed-in account's name from its client. */
    private static final class AccountCall extends ApiCall<ApiActivityResult, GoogleApi.Client> {
        AccountCall() {
            // "signin" is the key the manager uses to find this call's client.
            super("signin");
        }

        @Override
        public ApiActivityResult execute(GoogleApi.Client client) {
            // Returns a fixed result whose result code the test expects to be 0.
            return new ApiActivityResult(2, 0, null);
        }
    }

    // L13
    @Test
    public void disconnectWithPendingWorkCancelsItAndReturnsFalse() {
        ClientState client = new ClientState();
        ConnectionTask pending = new ConnectionTask();
        client.pendingTasks.add(pending);
        ConnectionManager manager = new ConnectionManager(new ClientOwner(client, CALLBACKS));
        // The pending task is canceled and disconnect reports false; a second call also reports
        // false.
        assertFalse(manager.disconnect());
        assertTrue(pending.canceled);
        assertFalse(manager.disconnect());

        ClientOwner idle = new ClientOwner(new ClientState(), CALLBACKS);
        idle.setConnectionResult(new ConnectionResult(ConnectionResult.SUCCESS));
        // With nothing pending, disconnect succeeds and the stored connection result is cleared.
        assertTrue(new ConnectionManager(idle).disconnect());
        assertNull(idle.connectionResult);
    }

    // L13
    @Test
    public void aCallOnAFailedClientFailsWithStatus17() {
        ClientState client = new ClientState();
        client.clients.put("signin", new SimpleClientAdapter(null));
        ClientOwner owner = new ClientOwner(client, CALLBACKS);
        ConnectionManager manager = new ConnectionManager(owner);
        AccountCall ok = manager.executeRequest(new AccountCall());
        assertEquals(0, ok.result.resultCode);
        assertNull(ok.failure);

        // Marking the "signin" client failed makes the next call fail with status 17 and no
        // result.
        owner.failedClients.put("signin", new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
        AccountCall failed = manager.executeRequest(new AccountCall());
        assertNull(failed.result);
        assertEquals(17, failed.failure.getStatusCode());
    }

    // L13
    @Test
    public void statusExceptionsGiveAResolvableOneWhenThereIsAResolution() {
        PendingIntent resolution = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("sign.in"), PendingIntent.FLAG_IMMUTABLE);
        // RESOLUTION_REQUIRED with a pending intent gives a ResolvableApiException.
        ApiException resolvable = StatusExceptions.toApiException(new Status(ConnectionResult.RESOLUTION_REQUIRED, "resolve", resolution));
        assertTrue(resolvable instanceof ResolvableApiException);
        // Without a resolution the exception is a plain ApiException that keeps the status code.
        ApiException plain = StatusExceptions.toApiException(new Status(ConnectionResult.NETWORK_ERROR));
        assertFalse(plain instanceof ResolvableApiException);
        assertEquals(ConnectionResult.NETWORK_ERROR, plain.getStatusCode());
    }
}
