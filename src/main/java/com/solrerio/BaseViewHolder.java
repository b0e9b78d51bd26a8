/*
 * Binds one row's views and wires its touch and click handling. The adapter sets device on each
 * bind, and a tap reads it then, so a reused row always opens the device it shows now.
 */
package com.solrerio;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.model.MyDeviceData;

/**
 * A row of a device list: picture, name and link status; a tap opens the device's detail, and the
 * row dims while it is pressed.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
    /**
     * Set by BaseRecyclerAdapter on bind and read only when the row is clicked.
     */
    public MyDeviceData device;
    public ImageView deviceImage;
    public TextView deviceName;
    public TextView deviceStatus;
    public View itemLayout;

    public BaseViewHolder(View itemView, final Activity activity) {
        super(itemView);
        deviceImage = (ImageView) itemView.findViewById(R.id.iv_device_image);
        deviceName = (TextView) itemView.findViewById(R.id.tv_device_name);
        deviceStatus = (TextView) itemView.findViewById(R.id.tv_connected);
        itemLayout = itemView;
        itemLayout.setOnTouchListener(this);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The detail screen gets the device as a Serializable under the key
                // "my_device_data".
                bundle.putSerializable("my_device_data", device);
                DeviceDetailActivity.openDeviceDetail(activity, bundle);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            view.setAlpha(0.6f);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.setAlpha(1.0f);
        }
        // Returning false leaves the event unconsumed, so the click listener still fires;
        // returning true would stop taps from opening the detail.
        return false;
    }
}
