package com.solrerio;

import android.os.IInterface;

/**
 * Stand-in for the sign-in SDK's callbacks binder, which travels with a sign-in request.
 */
public interface SignInCallbacks extends IInterface {
}
