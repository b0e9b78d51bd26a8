/*
 * Binds the four views of a scan list row to the holder's fields when constructed and clears them
 * on unbind. Each lookup requires its id in the row layout. unbind works only once: the second
 * call finds target null and throws.
 */
package com.portfolio.platform.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.chaps.connected.R;
import butterknife.internal.Utils;

public class DeviceScanningAdapter$ViewHolder_ViewBinding<T extends DeviceScanningAdapter.ViewHolder> implements Unbinder {
  public T target;

  public DeviceScanningAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the quoted field, if the id is missing from the row or the view is not of the
    // requested class.
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.scan_item_name, "field 'deviceName'", TextView.class);
    target.deviceSerial = Utils.findRequiredViewAsType(source, R.id.scan_item_serial, "field 'deviceSerial'", TextView.class);
    target.deviceImage = Utils.findRequiredViewAsType(source, R.id.scan_item_image, "field 'deviceImage'", ImageView.class);
    target.deviceRssi = Utils.findRequiredViewAsType(source, R.id.scan_item_rssi, "field 'deviceRssi'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.deviceName = null;
    target.deviceSerial = null;
    target.deviceImage = null;
    target.deviceRssi = null;

    // Clearing target is what marks the binding as released for the guard above.
    this.target = null;
  }
}
