/*
 * Shows the ownership-change message from the fragment's arguments and tells the hosting activity
 * when the user presses OK.
 */
package com.solrerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chaps.connected.R;

/**
 * Tells the user that a watch (arguments "device_serial", "device_name") is now another account's;
 * OK hands that on to the screen, a DeviceOwnershipListener.
 */
public class DeviceOwnershipFragment extends Fragment {
    /**
     * Sets no arguments. Before the view is created, the caller must supply "device_name" and
     * "device_serial", because onCreateView reads both.
     */
    public static DeviceOwnershipFragment newInstance() {
        return new DeviceOwnershipFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The message's format arguments take the device name first and the serial second.
        View view = inflater.inflate(R.layout.fragment_device_ownership, container, false);
        ((TextView) view.findViewById(R.id.tv_message)).setText(getString(R.string.device_ownership_changed,
                getArguments().getString("device_name"), getArguments().getString("device_serial")));
        // The host activity must implement DeviceOwnershipListener, or the cast in the click
        // handler fails.
        view.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DeviceOwnershipListener) getActivity()).onOwnershipConfirmed();
            }
        });
        return view;
    }
}
