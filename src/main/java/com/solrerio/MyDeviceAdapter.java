/*
 * Binds MyDeviceData items to rows inflated from item_my_device. Each row shows the device image,
 * name, a connection label and colour, and a battery indicator; disconnected devices are dimmed
 * and marked with a red status circle. Only the row whose serial matches the app's active device
 * shows the detail layout and the battery indicator. The device list and activity come from
 * BaseRecyclerAdapter.
 */
package com.solrerio;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chaps.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.MyDeviceData;
import com.portfolio.platform.view.BatteryIndicatorAsset;

import java.util.List;

public class MyDeviceAdapter extends BaseRecyclerAdapter<MyDeviceAdapter.MyDeviceViewHolder> {

    public MyDeviceAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public MyDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_device, parent, false);
        return new MyDeviceViewHolder(view, activity);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onBindViewHolder(MyDeviceViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        List<MyDeviceData> devices = this.devices;
        // With no list loaded, the row keeps whatever the base class bound.
        if (devices == null) {
            return;
        }
        MyDeviceData deviceData = devices.get(position);
        // This one flag drives the status text, colour, battery state, opacity and status circle
        // below.
        boolean isConnected = deviceData.isConnected();
        holder.deviceImage.setImageResource(DeviceHelper.getDeviceImage(deviceData.getSerialNumber(), DeviceHelper.ImageStyle.NORMAL));
        holder.deviceName.setText(deviceData.getDeviceName());
        holder.deviceStatus.setText(DeviceHelper.getConnectionStateTextRes(isConnected));
        holder.deviceStatus.setTextColor(DeviceHelper.getConnectionStateColor(holder.deviceStatus.getContext(), isConnected));
        holder.batteryIndicator.setBatteryPercentage(deviceData.getBatteryPercentage());
        holder.batteryIndicator.setDeviceConnected(isConnected);
        if (isConnected) {
            holder.deviceImage.setAlpha(1.0f);
            holder.batteryIndicator.setAlpha(1.0f);
            holder.circleStatus.setBackgroundResource(R.drawable.circle_green_background);
        } else {
            // Disconnected rows fade the image and battery to 30% opacity.
            holder.deviceImage.setAlpha(0.3f);
            holder.batteryIndicator.setAlpha(0.3f);
            holder.circleStatus.setBackgroundResource(R.drawable.circle_red_background);
        }
        holder.device = deviceData;
        holder.itemLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.colorItemDevice));
        // The comparison starts from the active serial, so a device whose serial is null simply
        // does not match.
        if (PortfolioApp.getInstance().getActiveDeviceSerial().equals(deviceData.getSerialNumber())) {
            holder.deviceItemLayout.setVisibility(View.VISIBLE);
            holder.batteryIndicator.setVisibility(View.VISIBLE);
            return;
        }
        // INVISIBLE keeps the battery indicator's space, while GONE removes the detail layout from
        // the row entirely.
        holder.deviceItemLayout.setVisibility(View.GONE);
        holder.batteryIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * Looks up the battery indicator, active-device layout and status circle; the other views used
     * in binding are provided by BaseViewHolder.
     */
    public class MyDeviceViewHolder extends BaseViewHolder implements View.OnTouchListener {
        public BatteryIndicatorAsset batteryIndicator;
        public View circleStatus;
        public LinearLayout deviceItemLayout;

        public MyDeviceViewHolder(View itemView, Activity activity) {
            super(itemView, activity);
            this.batteryIndicator = (BatteryIndicatorAsset) itemView.findViewById(R.id.bi_battery);
            this.deviceItemLayout = (LinearLayout) itemView.findViewById(R.id.ll_active_device_item_device);
            this.circleStatus = itemView.findViewById(R.id.v_circle_status);
        }
    }
}
