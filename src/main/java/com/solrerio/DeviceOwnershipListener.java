package com.solrerio;

/**
 * The screen that shows DeviceOwnershipFragment: the user read that the watch went to another
 * account.
 */
public interface DeviceOwnershipListener {
    void onOwnershipConfirmed();

    void onOwnershipError(int status);
}
