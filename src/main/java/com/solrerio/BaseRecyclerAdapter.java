/*
 * Holds the device list that rows show and hands each bound row its device. BaseViewHolder's click
 * listener reads that device when the row is tapped.
 */
package com.solrerio;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.portfolio.platform.model.MyDeviceData;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the user's devices: each row opens the device's detail when tapped.
 */
public abstract class BaseRecyclerAdapter<VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    public final Activity activity;
    public List<MyDeviceData> devices = new ArrayList<>();

    public BaseRecyclerAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setDevices(List<MyDeviceData> devices) {
        // The list is kept as given, not copied, and may be null; getItemCount then reports zero
        // rows.
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Rows are reused, so this runs on every bind to point the row at its current device.
        holder.device = devices.get(position);
    }
}
