/*
 * Hosts the device-ownership fragment in a popup-style activity and relays its outcome. start
 * packs the device serial and name as extras, and these become the fragment's arguments unchanged.
 * When the fragment reports confirmation through the listener, the activity returns RESULT_OK and
 * finishes.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;
import com.solrerio.DeviceOwnershipFragment;
import com.solrerio.DeviceOwnershipListener;

public class PopupDeviceOwnershipChangedActivity extends BaseActivity
                                                    implements DeviceOwnershipListener {

    public static void start(Context context, String serial, String name) {
        Intent intent = new Intent(context, PopupDeviceOwnershipChangedActivity.class);
        intent.putExtra("device_serial", serial);
        intent.putExtra("device_name", name);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_goal);

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would put a second copy in the container.
        if (savedInstanceState != null) {
            return;
        }

        Fragment fragment = DeviceOwnershipFragment.newInstance();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit();
    }

    @Override
    public void onOwnershipConfirmed() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onOwnershipError(int status) {

    }
}
