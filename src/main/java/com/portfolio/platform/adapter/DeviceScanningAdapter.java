/*
 * List adapter for scanned devices. addDevice appends to the shared list and calls
 * notifyDataSetChanged, which sorts the list strongest signal first before refreshing. getView
 * fills each row with the name, serial, image and an RSSI-based proximity label. Except for one
 * brand, it sizes every row so that columnCount rows fill the ListView's height. With exactly one
 * device the count is padded to columnCount and the extra row is hidden.
 */
package com.portfolio.platform.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chaps.connected.R;
import com.solrerio.cloudimagelib.Constants;
import com.solrerio.ImageLoaderHelper;
import com.solrerio.Localization;
import com.evlaria.frameworks.buttonservice.model.ShineDevice;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.helper.DeviceHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeviceScanningAdapter extends BaseAdapter {

    public class ViewHolder {
        public TextView deviceName;
        public TextView deviceSerial;
        public ImageView deviceImage;
        public TextView deviceRssi;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public List<ShineDevice> devices;
    public int columnCount = 2;

    public DeviceScanningAdapter(List<ShineDevice> devices) {
        // The given list is kept and later appended to and sorted in place, so the caller's list
        // changes too.
        this.devices = devices;
    }

    public void addDevice(ShineDevice device) {
        devices.add(device);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: one device and columnCount 2 give a count of 2; row 1 has i >= size and is made
        // invisible, so the single device keeps the height of one of two slots. An empty list
        // gives 0.
        if (devices.size() == 1) {
            return columnCount;
        }
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row binds its holder once and stores it in the tag; recycled rows reuse that
        // holder.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) viewGroup.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.scan_device_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (i < devices.size()) {
            ShineDevice device = devices.get(i);
            // Set back to visible because a recycled row may have been hidden as a padding row.
            view.setVisibility(View.VISIBLE);
            if (device != null) {
                String serial = device.getSerial();
                if (!TextUtils.isEmpty(serial)) {
                    holder.deviceName.setText(DeviceHelper.getDeviceName(serial));
                    holder.deviceSerial.setText(device.getSerial());
                    ImageLoaderHelper.getInstance().loadImage(holder.deviceImage, DeviceHelper.getDeviceImage(serial, DeviceHelper.ImageStyle.NORMAL), serial,
                            DeviceHelper.getDefaultDeviceImage(serial), Constants.DeviceType.TYPE_MID);
                }

                // The proximity label is set even when the serial is empty and the other fields
                // were skipped.
                int rssi = device.getRssi();
                holder.deviceRssi.setText(Localization.getStringFromResource(PortfolioApp.getInstance(), getProximityTextRes(rssi)));
            }
        } else {
            view.setVisibility(View.INVISIBLE);
        }

        if (PortfolioApp.getInstance().getCurrentBrand() != FossilBrand.KATESPADE) {
            // The cast requires the adapter's parent to be a ListView.
            ListView listView = (ListView) viewGroup;
            // We need to know the height of the ListView parent
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Integer math, for example a height of 1000, padding of 20 top and bottom, a divider
            // of 10 and columnCount 2 give 960/2 - 10/2 = 475.
            params.height = ((listView.getHeight()
                    - listView.getPaddingTop()
                    - listView.getPaddingBottom()) / columnCount)
                    - (listView.getDividerHeight() / columnCount);
            view.setLayoutParams(params);
        }

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Sorting before the refresh means every caller of notifyDataSetChanged, including
        // addDevice, sees the list in signal order.
        sortDevices();
        super.notifyDataSetChanged();
    }

    public final void sortDevices() {
        if (devices != null && devices.size() > 1) {
            Collections.sort(devices, new Comparator<ShineDevice>() {
                @Override
                public int compare(ShineDevice first, ShineDevice second) {
                    // Orders by descending RSSI: first -50 and second -70 give -70 - (-50) = -20,
                    // so -50 comes first.
                    return second.getRssi() - first.getRssi();
                }
            });
        }
    }

    public final int getProximityTextRes(int rssi) {
        // Thresholds are strict: -54 is very close, -55 through -79 is nearby, and -80 or lower is
        // close.
        if (rssi > -55) {
            return R.string.proximity_very_close;
        }

        if (rssi > -80) {
            return R.string.proximity_nearby;
        }

        return R.string.proximity_close;
    }
}
