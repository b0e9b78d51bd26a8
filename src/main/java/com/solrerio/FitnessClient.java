package com.solrerio;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

import googlefit.GoogleFit;

/**
 * The app's link to Google Fit: connects with the account that the user signed in with, signs in
 * (the account picker of Google Fit) and disables the link.
 */
public class FitnessClient {
    public interface FitnessConnectionListener {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    private final GoogleFit googleFit;
    private final FitnessConnectionListener listener;
    private boolean connected;

    public FitnessClient(Context context, FitnessConnectionListener listener) {
        this.googleFit = new GoogleFit(context);
        this.listener = listener;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Connects when an account was signed in before; else stays unconnected. */
    public void connect() {
        if (googleFit.hasSignedInAccount()) {
            connected = true;
            listener.onConnected(new Bundle());
        }
    }

    public void disconnect() {
        if (connected) {
            connected = false;
            listener.onConnectionSuspended(0);
        }
    }

    /** Lets the user pick an account, then connects with it. */
    public void signIn(BaseActivity.GoogleFitLoginCallback callback) {
        boolean signedIn = googleFit.signIn();
        if (signedIn) {
            connected = true;
        }
        callback.onResult(signedIn);
    }

    /** Stops the app's use of Google Fit and forgets the account. */
    public void disableFit(StatusCallback<Status> callback) {
        callback.onResult(googleFit.disableFit() ? Status.RESULT_SUCCESS : new Status(8));
    }
}
