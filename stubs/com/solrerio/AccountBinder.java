package com.solrerio;

import android.os.IInterface;

/**
 * Stand-in for the sign-in SDK's account accessor, which travels as a binder.
 */
public interface AccountBinder extends IInterface {
}
